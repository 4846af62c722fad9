package com.melsafen.cn.repair;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Infers keyboard visibility from changes in the decor view's visible frame height. The layout
 * listener is never removed.
 */
public class KeyboardHelper {

    public interface KeyboardHeightListener {
        void onKeyboardHidden(int height);

        void onKeyboardShown(int height);
    }

    private View rootView;
    /**
     * 0 means no baseline yet. The baseline moves only on a change above 200px, so smaller steps
     * add up against the old value. E.g. 1800, then 1700 ignored, then 1550 reports shown(250).
     */
    int lastHeight;
    private KeyboardHeightListener listener;

    public KeyboardHelper(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Rect receives the visible area of the window
                        Rect currentRect = new Rect();
                        rootView.getWindowVisibleDisplayFrame(currentRect);
                        int currentHeight = currentRect.height();
                        if (lastHeight == 0) {
                            // First layout pass: remember the initial height
                            lastHeight = currentHeight;
                            return;
                        }
                        if (lastHeight == currentHeight) {
                            // Ignore no difference
                            return;
                        }
                        // A change of more than 200px is taken to be the
                        // software input
                        int heightDifference = lastHeight - currentHeight;
                        if (heightDifference > 200) {
                            // The screen got smaller, this means the
                            // software input got shown
                            if (listener != null) {
                                listener.onKeyboardShown(heightDifference);
                            }
                            lastHeight = currentHeight;
                            return;
                        }
                        heightDifference = currentHeight - lastHeight;
                        if (heightDifference > 200) {
                            // The screen got bigger, this means the
                            // software input got hidden
                            if (listener != null) {
                                listener.onKeyboardHidden(heightDifference);
                            }
                            lastHeight = currentHeight;
                        }
                    }
                });
    }

    private void setListener(KeyboardHeightListener listener) {
        this.listener = listener;
    }

    /**
     * The only way to set the listener; the instance isn't returned. Layout passes before it is
     * set are skipped by the null checks.
     */
    public static void attach(Activity activity, KeyboardHeightListener listener) {
        new KeyboardHelper(activity).setListener(listener);
    }
}
