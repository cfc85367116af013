/*
 * Tests a package name by asking the PackageManager passed as target to resolve the Custom Tabs
 * service action within that package only. The kind argument is ignored.
 */
package functions;

import android.content.Intent;
import android.content.pm.PackageManager;

import kotlin.jvm.functions.Function1;

/** Kind 1: true for a package with a Custom Tabs service. */
public final class PackageFilter implements Function1<Object, Boolean> {
    private final Object target;

    public PackageFilter(int kind, Object target) {
        this.target = target;
    }

    @Override
    public Boolean invoke(Object pkg) {
        Intent intent = new Intent("android.support.customtabs.action.CustomTabsService").setPackage((String) pkg);
        return ((PackageManager) target).resolveService(intent, 0) != null;
    }
}
