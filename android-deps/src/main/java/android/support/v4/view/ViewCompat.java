package android.support.v4.view;

import android.view.View;

/**
 * Shim for the two support-v4 methods Iconify 2.2.2's IconTextView calls; in an Android build Jetifier rewrites them to
 * androidx.core.view.ViewCompat, which these pass through to.
 */
public class ViewCompat {
    public static boolean isAttachedToWindow(View view) {
        return androidx.core.view.ViewCompat.isAttachedToWindow(view);
    }

    public static void postOnAnimation(View view, Runnable action) {
        androidx.core.view.ViewCompat.postOnAnimation(view, action);
    }
}
