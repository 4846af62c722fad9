/*
 * A renderer variant that maps values through maxViewport instead of the current viewport, so the
 * whole data range always fills the content area, while the current viewport is still tracked and
 * constrained.
 */
package chartrender;

import lecho.lib.hellocharts.model.Viewport;

/*
 * 根据Viewport，画布的尺寸大小，提供数据点的换算关系。
 */
public class PreviewRenderer extends ChartRenderer {

    @Override
    public float computeRawX(float viewport) {

        float ratio = (viewport - maxViewport.left)
                * (contentRect.width() / maxViewport.width());

        return contentRect.left + ratio;
    }

    @Override
    public float computeRawY(float viewport) {
        float ratio = (viewport - maxViewport.bottom)
                * (contentRect.height() / maxViewport.height());

        return contentRect.bottom - ratio;
    }

    @Override
    public void constrainCurrentViewport(float left, float top, float right, float bottom) {
        // super already notifies the listener, so each change reaches it twice.
        super.constrainCurrentViewport(left, top, right, bottom);
        viewportListener.onViewportChanged(currentViewport);
    }

    /*
     * 画图的时候，使用最大范围
     */
    @Override
    public Viewport getDisplayViewport() {
        return maxViewport;
    }
}
