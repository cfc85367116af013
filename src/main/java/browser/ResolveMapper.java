package browser;

import kotlin.jvm.functions.Function1;

/** True for a package that is not Chrome. */
public final class ResolveMapper implements Function1<Object, Boolean> {
    public static final ResolveMapper INSTANCE = new ResolveMapper();

    @Override
    public Boolean invoke(Object pkg) {
        // A null package throws NullPointerException, since Set.of sets reject null lookups.
        return !BrowserConstants.SUPPORTED.contains(pkg);
    }
}
