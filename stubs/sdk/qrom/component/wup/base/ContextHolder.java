// Stand-in for Tencent's QRom WUP client, which is not served: holds the application context for the WUP component.
package qrom.component.wup.base;

import android.content.Context;

public final class ContextHolder {

    private static volatile Context applicationContext;

    private ContextHolder() {
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    /** Throws when no context has been set yet. */
    public static Context getApplicationContextForSure() {
        Context context = applicationContext;
        if (context == null) {
            throw new IllegalStateException("ContextHolder: application context not set");
        }
        return context;
    }
}
