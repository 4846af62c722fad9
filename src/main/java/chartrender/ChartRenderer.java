/*
 * Keeps the mapping between a chart's pixel area and its data viewport, where viewport y grows
 * upward. setChartSize and the inset setters lay out the pixel rectangles, and setMaximumViewport
 * fixes the full data range and, with minZoom, the smallest allowed viewport size. Every change to
 * the current viewport passes through constrainCurrentViewport, which enforces those limits and
 * then notifies the listener. The compute methods convert between pixels and viewport values using
 * contentRect and currentViewport.
 */
package chartrender;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import lecho.lib.hellocharts.model.Viewport;

import listener.NoOpViewportListener;
import listener.ViewportListener;

/*
 * 根据画布的尺寸大小，确定最大位移及缩放后的尺寸，数据区域的大小
 */
public class ChartRenderer {

    protected int contentWidth;

    protected int contentHeight;

    /**
     * Largest zoom factor: the current viewport may shrink to the maxViewport size divided by this
     * value, so with the default 20 a range 100 wide allows a viewport 5 wide.
     */
    protected float minZoom = 20;
    protected float minViewportWidth;
    protected float minViewportHeight;

    protected Rect contentRect = new Rect(); // 数据区域的大小

    /**
     * chartRect takes only the chart insets, while contentRect takes both chart and content
     * insets; fullRect keeps the padded area that reset restores.
     */
    protected Rect chartRect = new Rect();
    protected Rect fullRect = new Rect();

    protected Viewport currentViewport = new Viewport(); // 缩放区域viewport

    protected Viewport maxViewport = new Viewport(); // 最大viewport

    protected ViewportListener viewportListener = new NoOpViewportListener();

    /**
     * Has to run whenever maxViewport or minZoom changes, or the minimum sizes stay stale.
     */
    private void updateMinViewport() {
        minViewportWidth = maxViewport.width() / minZoom;
        minViewportHeight = maxViewport.height() / minZoom;
    }

    public void setViewportListener(ViewportListener viewportListener) {
        // A null listener is replaced by a NoOpViewportListener, so the field is never null and
        // callers notify without checks.
        if (null == viewportListener) {
            this.viewportListener = new NoOpViewportListener();
        } else {
            this.viewportListener = viewportListener;
        }
    }

    /*
     * 移动Viewport
     */
    public void moveViewport(float left, float top) {
        // 设置viewport高和宽，定左上角点的坐标，计算右边的坐标，和底部的边界
        float currWidth = currentViewport.width();
        float currHeight = currentViewport.height();
        // Clamps the corner so the unchanged width and height fit inside maxViewport: with max x
        // from 0 to 100 and width 20, a left of 90 becomes 80; y grows upward, so top must stay at
        // least bottom plus height.
        left = Math.max(maxViewport.left, Math.min(left, maxViewport.right - currWidth));
        top = Math.max(maxViewport.bottom + currHeight, Math.min(top, maxViewport.top));

        constrainCurrentViewport(left, top, left + currWidth, top - currHeight);
    }

    public float computeDeltaX(float pixLen) {
        // The ratio is pixels per viewport unit: content 500 px wide showing 50 units gives 10, so
        // a length of 3 becomes 30.
        float ratio = contentRect.width() / currentViewport.width();
        return pixLen * ratio;
    }

    public float computeDeltaY(float pixLen) {
        float ratio = contentRect.height() / currentViewport.height();
        return pixLen * ratio;
    }

    public float computeRawX(float viewport) {
        float ratio = (viewport - currentViewport.left)
                * (contentRect.width() / currentViewport.width());
        return contentRect.left + ratio;
    }

    public float computeRawY(float viewport) {
        // Screen y grows downward, so the scaled offset from the viewport bottom is subtracted
        // from contentRect.bottom.
        float ratio = (viewport - currentViewport.bottom)
                * (contentRect.height() / currentViewport.height());
        return contentRect.bottom - ratio;
    }

    public void computeMaxPixels(Point dest) {
        // Pixel size the whole max viewport would have at the current zoom: content 500 px, max
        // width 100 and current width 20 give 2500.
        float width = contentRect.width() * maxViewport.width() / currentViewport.width();
        float height = contentRect.height() * maxViewport.height() / currentViewport.height();
        dest.set((int) width, (int) height);
    }

    /*
     * viewport调整，保证最小宽高, viewport的范围一直保持在max viewport内。
     */
    public void constrainCurrentViewport(float left, float top,
                                         float right, float bottom) {
        // viewport的范围一直保持在max viewport内

        if (right - left < minViewportWidth) {
            // Too narrow: widen to the minimum from the left edge, then shift the window back
            // inside if it crossed either side; with minimum 5, left 97 and right 98 first give
            // right 102, then right 100 and left 95.
            right = left + minViewportWidth;

            if (left < maxViewport.left) { // 左侧超出
                left = maxViewport.left;
                right = left + minViewportWidth;
            } else if (right > maxViewport.right) { // 右侧超出
                right = maxViewport.right;
                left = right - minViewportWidth;
            }
        }
        if (top - bottom < minViewportHeight) {
            bottom = top - minViewportHeight;

            if (top > maxViewport.top) { // 上面超出
                top = maxViewport.top;
                bottom = top - minViewportHeight;
            } else if (bottom < maxViewport.bottom) {
                bottom = maxViewport.bottom;
                top = bottom + minViewportHeight;
            }
        }

        // Final clamp of every edge into maxViewport, which also covers inputs wide enough to skip
        // the checks above.
        currentViewport.left = Math.max(maxViewport.left, left);
        currentViewport.top = Math.min(maxViewport.top, top);
        currentViewport.right = Math.min(maxViewport.right, right);
        currentViewport.bottom = Math.max(maxViewport.bottom, bottom);

        // The listener is called on every call, even when nothing changed.
        viewportListener.onViewportChanged(currentViewport);
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public Rect getContentRect() {
        return contentRect;
    }

    public Rect getChartRect() {
        return chartRect;
    }

    public Viewport getCurrentViewport() {
        return currentViewport;
    }

    public float getMinZoom() {
        return minZoom;
    }

    public Viewport getMaximumViewport() {
        return maxViewport;
    }

    public Viewport getDisplayViewport() {
        return currentViewport;
    }

    /*
     * 内边距
     */

    public void setChartInsets(int left, int top, int right, int bottom) {
        // Insets accumulate: each call shrinks the rects further, and only reset or setChartSize
        // undo it.
        chartRect.left += left;
        chartRect.top += top;
        chartRect.right -= right;
        chartRect.bottom -= bottom;
        setContentInsets(left, top, right, bottom);
    }

    public void setContentInsets(int left, int top, int right, int bottom) {
        contentRect.left += left;
        contentRect.top += top;
        contentRect.right -= right;
        contentRect.bottom -= bottom;
    }

    public boolean isWithinContentRect(float x, float y, float precision) {
        if (x >= contentRect.left - precision && x <= contentRect.right + precision
                && y <= contentRect.bottom + precision && y >= contentRect.top - precision) {
            return true;
        }

        return false;
    }

    /*
     * viewport的定位
     */
    public boolean computePointToViewport(float x, float y, PointF dest) {
        // Coordinates are truncated to int, and Rect.contains excludes the right and bottom edges;
        // for points outside, dest is left unchanged.
        if (!contentRect.contains((int) x, (int) y)) {
            return false;
        } else {
            // Inverse of computeRawX and computeRawY; the negated height flips screen y to
            // viewport y.
            dest.set(currentViewport.left + (x - contentRect.left) * currentViewport.width() / contentRect.width(),
                    currentViewport.bottom + (y - contentRect.bottom) * currentViewport.height() / -contentRect.height());
            return true;
        }
    }

    /*
     * 恢复到完整区域
     */
    public void reset() {
        chartRect.set(fullRect);
        contentRect.set(fullRect);
    }

    /*
     * 画布布局尺寸
     */
    public void setChartSize(int width, int height, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        contentWidth = width;
        contentHeight = height;
        fullRect.set(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);
        chartRect.set(fullRect);
        contentRect.set(fullRect);
    }

    public void setCurrentViewportRaw(float left, float top, float right, float bottom) {
        constrainCurrentViewport(left, top, right, bottom);
    }

    public void setCurrentViewport(Viewport viewport) {
        constrainCurrentViewport(viewport.left, viewport.top, viewport.right, viewport.bottom);
    }

    public void setMaximumViewport(float left, float top, float right, float bottom) {
        maxViewport.set(left, top, right, bottom);
        updateMinViewport();
    }

    public void setMaximumViewport(Viewport maxViewport) {
        setMaximumViewport(maxViewport.left, maxViewport.top, maxViewport.right, maxViewport.bottom);
    }

    public void setMinZoom(float zoom) {
        // A zoom below 1 is raised to 1, so the minimum viewport never exceeds the max viewport.
        minZoom = zoom < 1.0f ? 1.0f : zoom; // 最小

        updateMinViewport();
        // Reapplies the current viewport so that it grows to the new minimum if it is now too
        // small.
        setCurrentViewport(currentViewport);
    }
}
