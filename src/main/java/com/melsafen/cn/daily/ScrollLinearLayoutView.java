/*
 * A LinearLayout that turns vertical finger drags into offsets for a listener. A DOWN seen by
 * either touch method records the raw screen position. Every ACTION_MOVE is intercepted, so the
 * drag reaches onTouchEvent, which reports the Y distance from that down point through
 * OnScrollListener.onScrolled and consumes the move. Other actions are logged, or passed straight
 * to LinearLayout.
 */
package com.melsafen.cn.daily;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import app.log.AppLog;

public class ScrollLinearLayoutView extends LinearLayout {

    private OnScrollListener scrollListener;

    public ScrollLinearLayoutView(Context context) {
        super(context);
    }

    public ScrollLinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollLinearLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Raw screen coordinates of the last ACTION_DOWN; they are not updated while moving, so
     * offsets are measured from where the finger first landed.
     */
    private int lastX;
    private int lastY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        AppLog.logDebug("onInterceptTouchEvent");
        StringBuilder result = new StringBuilder();

        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                result.append("ACTION_DOWN");
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                result.append("ACTION_MOVE");
                AppLog.logDebug(String.format("动作：%s%n RawY:%s%n Y:%s%n", result,
                        ev.getRawY(), ev.getY()));
                return true;
            case MotionEvent.ACTION_UP:  // 猜测指端抬起、
                result.append("ACTION_UP");
                break;
            default:
                return super.onInterceptTouchEvent(ev);
        }
        AppLog.logDebug(String.format("动作：%s%n RawY:%s%n Y:%s%n", result,
                ev.getRawY(), ev.getY()));
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        StringBuilder result = new StringBuilder();
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                result.append("ACTION_DOWN");
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                result.append("ACTION_MOVE");
                // The offset is cumulative since the down, not per move: down at raw Y 500 then
                // moves to 460 and 450 report -40 and then -50; negative means the finger moved
                // up.
                int offsetY = y - lastY;
                AppLog.logDebug(String.format("动作：%s%n RawY:%s%n Y:%s%n", result,
                        event.getRawY(), event.getY()));
                AppLog.logDebug("y==" + y + "  -  lastY==" + lastY + " = offsetY==" + offsetY);

                if (scrollListener != null) {
                    scrollListener.onScrolled(offsetY);
                }
                // Returning true consumes each move, so LinearLayout never handles it.
                return true;
            case MotionEvent.ACTION_UP:  // 猜测指端抬起、
                result.append("ACTION_UP");
                break;
            default:
                return super.onTouchEvent(event);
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
        /**
         * Receives the cumulative Y offset in pixels from the gesture's down point on every move.
         */
        void onScrolled(int offsetY);
    }
}
