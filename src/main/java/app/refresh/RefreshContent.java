/*
 * Wraps the content view of a refresh layout. It moves the view by offsets, forwards touch events,
 * tracks nested scrolling and load-more state, and takes a kernel and a ScrollBoundary for scroll
 * limits.
 */
package app.refresh;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

public interface RefreshContent {

    View getView();

    View getScrollableView();

    void moveContent(int y, int duration, int delay);

    ValueAnimator.AnimatorUpdateListener createScrollListener(int duration);

    void dispatchTouchEvent(MotionEvent ev);

    void setScrollBoundary(ScrollBoundary b);

    boolean isNestedScrolling();

    boolean isLoadMoreEnabled();

    void setNestedScrolling(boolean b);

    void attachKernel(RefreshKernel kernel, View l, View r);
}
