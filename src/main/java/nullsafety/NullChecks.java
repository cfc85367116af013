/*
 * Static forwarders with no logic of their own: each method passes its arguments unchanged to the
 * matching NullSafety method and returns that method's result, if any.
 */
package nullsafety;

import checks.NullSafety;

/** Kotlin's null checks under ServiceHolder's names; the same checks as NullSafety. */
public final class NullChecks {
    private NullChecks() {
    }

    public static void checkExpressionValue(Object value, String expression) {
        NullSafety.checkNotNullValue(value, expression);
    }

    public static void checkParameter(Object value, String name) {
        NullSafety.checkNotNullParameter(value, name);
    }

    public static void checkNotNull(Object value) {
        NullSafety.checkNotNull(value);
    }

    public static boolean areEqual(Object a, Object b) {
        return NullSafety.areEqual(a, b);
    }
}
