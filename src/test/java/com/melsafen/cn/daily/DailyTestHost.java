package com.melsafen.cn.daily;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.melsafen.cn.core.ui.BaseActivity;

/**
 * Test helper: the BaseActivity that hosts a daily fragment, as MainActivity's tab does.
 */
public class DailyTestHost extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.custom);
        setContentView(content);
    }
}
