/*
 * Answers, for a content view, whether it can still scroll up and whether it can still scroll
 * down.
 */
package app.refresh;

import android.view.View;

public interface ScrollBoundary {
    public boolean canScrollUp(View content);
    public boolean canScrollDown(View content);
}
