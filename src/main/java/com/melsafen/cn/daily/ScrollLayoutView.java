/*
 * A FrameLayout that logs touches and takes over a gesture as soon as the finger moves:
 * onInterceptTouchEvent returns true on every ACTION_MOVE, so children keep only the down and the
 * events that follow go to this view's onTouchEvent. onTouchEvent only logs and defers to
 * FrameLayout. The scroll listener can be set, but its interface declares no callbacks.
 */
package com.melsafen.cn.daily;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.log.AppLog;

public class ScrollLayoutView extends FrameLayout {

    private OnScrollListener scrollListener;

    public ScrollLayoutView(Context context) {
        super(context);
    }

    public ScrollLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        AppLog.logDebug("onInterceptTouchEvent");
        StringBuilder result = new StringBuilder();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                result.append("ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:  // 猜测指端抬起、
                result.append("ACTION_UP");
                break;
        }
        AppLog.logDebug(String.format("动作：%s%n RawY:%s%n Y:%s%n", result,
                ev.getRawY(), ev.getY()));
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        StringBuilder result = new StringBuilder();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                result.append("ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:  // 猜测指端抬起、
                result.append("ACTION_UP");
                break;
        }
        AppLog.logDebug(String.format("动作：%s%n RawY:%s%n Y:%s%n", result,
                event.getRawY(), event.getY()));
        return super.onTouchEvent(event);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        AppLog.logDebug(disallowIntercept + "");
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface OnScrollListener {
    }
}
