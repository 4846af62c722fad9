package android.support.v4.view;

import android.view.View;

/**
 * Stand-in for the old support library's ViewCompat (com.android.support:support-v4, not served
 * here), which HelloCharts 1.5.8 calls; the app itself uses AndroidX. Only the member HelloCharts
 * calls, on the platform's own method.
 */
public class ViewCompat {
    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
