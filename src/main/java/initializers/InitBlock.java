/*
 * Builds the share FileProvider authority: the package name of the holder's second context, or of
 * its first when the second is null, followed by ".flutter.share_provider".
 */
package initializers;

import android.content.Context;

import app.share.ServiceHolder;

import kotlin.jvm.functions.Function0;

/** Kind 2: the share plugin's FileProvider authority. */
public final class InitBlock implements Function0 {
    private final Object target;

    public InitBlock(int kind, Object target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        ServiceHolder h = (ServiceHolder) target;
        return (h.second != null ? (Context) h.second : (Context) h.first).getPackageName() + ".flutter.share_provider";
    }
}
