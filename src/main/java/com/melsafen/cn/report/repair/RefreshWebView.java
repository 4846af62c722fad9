/*
 * WebView that, on each touch event from KitKat on, evaluates window.android.openStat() in the
 * page and passes the returned value to the registered StatListener. The touch is then handled by
 * the normal WebView handling. The listener is set through setPicKerViewListener.
 */
package com.melsafen.cn.report.repair;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.melsafen.cn.core.log.LogUtil;

public class RefreshWebView extends WebView {
    /**
     * null until set; results are then only logged.
     */
    private StatListener statListener;
    public RefreshWebView(Context context) {
        super(context);
    }

    public RefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public RefreshWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // evaluateJavascript is available only from KitKat, so older devices skip the script call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Runs for every touch event, including each move of a gesture; the result string
            // arrives later through the callback.
            evaluateJavascript("javascript:window.android.openStat()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    LogUtil.log("mWebView", "OnPicKerViewListener1=" + value);
                    if (statListener != null) {
                        statListener.onStat(value);
                    }
                }
            });
        }
        // The event still goes to the WebView so scrolling and taps keep working.
        return super.onTouchEvent(ev);
    }

    public void setPicKerViewListener(StatListener statListener) {
        this.statListener = statListener;
    }

    /**
     * onStat receives the raw result string of evaluateJavascript.
     */
    public interface StatListener {
        void onStat(String json);
    }
}
