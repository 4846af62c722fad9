/*
 * Runs the page script window.android.openStat() on every touch event and passes the result to an
 * optional JsValueListener, then lets normal WebView touch handling go on. The three constructors
 * only pass their arguments to WebView.
 */
package com.melsafen.cn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.log.AppLog;

public class RefreshWebView extends WebView{

    public RefreshWebView(Context context) {
        super(context);
    }

    public RefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private JsValueListener jsValueListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs for every MotionEvent, including each move of a drag. The script result arrives
        // asynchronously in the callback, after this method has returned.
        this.evaluateJavascript("javascript:window.android.openStat()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                AppLog.logDebug("mWebView","OnPicKerViewListener1="+value);
                // With no listener set, the result is only logged.
                if (jsValueListener != null) {
                    jsValueListener.onValueReceived(value);
                }
            }
        });
        // Returning the base result keeps scrolling and taps on the page working.
        return super.onTouchEvent(event);
    }

    public void setJsValueListener(JsValueListener jsValueListener) {
        this.jsValueListener = jsValueListener;
    }

    public interface JsValueListener{
        void onValueReceived(String Value);
    }

}
