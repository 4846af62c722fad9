/*
 * TabLayout whose constructors all apply fixed colours: a white background, the app colour for the
 * indicator and the selected text, and grey for unselected text.
 */
package com.melsafen.cn.core.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.melsafen.cn.core.R;

public class NewTabLayout extends TabLayout {
    /**
     * These fields hold colour resource ids until initColors replaces each one with its resolved
     * colour value.
     */
    private int indicatorColor = R.color.color_app;
    /**
     * Copies the resource id, so the selected text and the indicator share one colour.
     */
    private int selectedTextColor = indicatorColor;
    private int unselectedTextColor = R.color.color_9F9F9F;


    @SuppressLint("ResourceAsColor")
    private void initColors(Context context) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_FFFFFF));
        indicatorColor = ContextCompat.getColor(context, indicatorColor);
        setSelectedTabIndicatorColor(indicatorColor);//设置下划线颜色
        unselectedTextColor = ContextCompat.getColor(context, unselectedTextColor);
        selectedTextColor = ContextCompat.getColor(context, selectedTextColor);
        // Must run after both values are resolved, because setTabTextColors expects colour values,
        // not resource ids.
        setTabTextColors(unselectedTextColor, selectedTextColor);
    }

    public NewTabLayout(Context context) {
        super(context);
        initColors(context);
    }

    public NewTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public NewTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors(context);
    }
}
