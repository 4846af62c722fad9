package com.melsafen.cn.daily.pointgroup;

import android.os.Bundle;

import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.daily.R;

/**
 * Detail screen of a point group; PointGroupCreateFragment's create button opens it.
 */
public class GroupDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detils);
        enableHomeUp();
    }
}
