/*
 * Contract for a header or footer view driven by a refresh layout. The kernel is handed over at
 * initialization, and later callbacks report pull percent, offsets, heights, release, animation
 * start and finish. onFinish returns an int to the layout, and the component also exposes its
 * view, spinner style and colors.
 */
package app.refresh;

import android.view.View;

import style.SpinnerStyle;

import listener.RefreshComponentBase;

public interface RefreshComponent extends RefreshComponentBase {

    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);

    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight);

    public void onPullDistance(float percent, int offset, int height);

    public void onPullChanged(boolean downPull, float percent, int offset, int height, int maxDragHeight);


    public void onReleased(RefreshLayout layout, int height, int maxDragHeight);


    public int onFinish(RefreshLayout layout, boolean success);

    public boolean isSupportHorizontalDrag();

    public SpinnerStyle getSpinnerStyle();

    public View getView();

    public void setPrimaryColors(int... colors);
}
