/*
 * Extends ExpandableListView so that vertical finger drags are reported, per move event, to an
 * optional OnPullListener. The last raw Y is stored on ACTION_DOWN in both the intercept and touch
 * paths. Each ACTION_MOVE in onTouchEvent compares the new raw Y with it, calls the listener with
 * a direction flag and the delta, and then stores the new Y. Nested-scroll stopping goes to a
 * helper that is created on first use. Every event is still passed to the superclass, so normal
 * list scrolling and group expansion are unchanged.
 */
package com.melsafen.cn.daily;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

import app.log.AppLog;
import scroll.ScrollingChild;
import scroll.ScrollingChildHelper;

/**
 * 自定义的ExpandableListView
 */
public class ExpandableListViewCustom extends ExpandableListView implements ScrollingChild {

    /**
     * 自定义滑动监听
     */
    public interface OnPullListener {
        /**
         * 滑动告知
         *
         */
        void onPull(int flag, float distance);
    }

    private String logTag = "ExpandableListViewCustom ";

    public ExpandableListViewCustom(Context context) {
        super(context);
    }

    public ExpandableListViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableListViewCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Created lazily by getScrollingChildHelper(), so read this field only through that getter.
     */
    private ScrollingChildHelper scrollingChildHelper;
    private ScrollingChildHelper getScrollingChildHelper() {
        if (scrollingChildHelper == null) {
            scrollingChildHelper = new ScrollingChildHelper(this);
        }
        return scrollingChildHelper;
    }

    @Override
    public void stopNestedScroll(int type) {
        getScrollingChildHelper().stopNestedScroll(type);
    }

    /**
     * Null until setOnScrollListenerCustom is called; while null, drags are measured but nothing
     * is reported.
     */
    private OnPullListener scrollListener;
    // 自定义滑动
    private int lastY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recording the down position here means the first MOVE in onTouchEvent measures
                // from the real touch-down point, even when a child row consumed ACTION_DOWN and
                // the list's own onTouchEvent never saw it.
                lastY = (int) ev.getRawY();
                AppLog.logDebug(String.format("onScrollh 动作：%s%n RawY:%s%n Y:%s%n", "ACTION_DOWN", ev.getRawY(),
                        ev.getY()));
                break;
            case MotionEvent.ACTION_MOVE:
                AppLog.logDebug(String.format("onScrollh 动作：%s%n RawY:%s%n Y:%s%n", "ACTION_MOVE", ev.getRawY(),
                        ev.getY()));
                break;
            case MotionEvent.ACTION_UP:
                AppLog.logDebug(String.format("onScrollh 动作：%s%n RawY:%s%n Y:%s%n", "ACTION_UP", ev.getRawY(),
                        ev.getY()));
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Raw coordinates are used so the delta stays correct while the list content itself
        // scrolls under the finger.
        final int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                AppLog.logDebug("onScrollh", "ACTION_DOWN " + "y=" + y + " lastY=" + lastY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Worked example: lastY 500 and y 480 give yDelta -20, so onPull(1, -20) is called
                // for an upward drag; y 530 gives +30 and onPull(0, 30). A delta of zero calls
                // nothing.
                int yDelta = y - lastY;
                AppLog.logDebug("onScrollh", "ACTION_MOVE y=" + y + " lastY=" + lastY);
                if (yDelta < 0) {
                    AppLog.logDebug("onScrollh", "上拉 offsetY=" + yDelta);
                    // 这里就是给回调
                    if (scrollListener != null) {// 上拉
                        scrollListener.onPull(1, yDelta);
                    }
                } else if (yDelta > 0) {
                    AppLog.logDebug("onScrollh", "下拉 offsetY=" + yDelta);// 下拉
                    if (scrollListener != null) {
                        scrollListener.onPull(0, yDelta);
                    }
                }
                // Resetting the baseline on every move makes each callback report only the step
                // since the previous event, not the total drag.
                lastY = y;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 设置自定义滑动监听
     *
     */
    public void setOnScrollListenerCustom(OnPullListener sl) {
        scrollListener = sl;
    }

}
