/*
 * A FrameLayout subclass with no behaviour of its own; its three constructors pass straight to
 * FrameLayout's, so it can be created in code or inflated from XML.
 */
package com.melsafen.cn.daily;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DailyFrameLayout extends FrameLayout {
    public DailyFrameLayout(Context context) {
        super(context);
    }

    public DailyFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
