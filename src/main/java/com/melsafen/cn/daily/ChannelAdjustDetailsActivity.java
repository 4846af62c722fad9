package com.melsafen.cn.daily;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.melsafen.cn.core.ui.BaseActivity;

/**
 * 货道详情页面，将详情Fragment加入到content_frame容器中
 */
public class ChannelAdjustDetailsActivity extends BaseActivity {

    public void showFragment(Fragment fragment) {
        // A null fragment is ignored and nothing is shown.
        if (null == fragment) {
            return;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_adjust_details);
        enableHomeUp();
        getSupportActionBar().setTitle(getString(R.string.channel_details));
        // The incoming "bundle" extra is nested under the same "bundle" key of a new Bundle. A
        // missing extra is stored there as null.
        Bundle args = getIntent().getBundleExtra("bundle");
        Bundle param = new Bundle();
        param.putBundle("bundle", args);

        Fragment fragment = new ChannelTabsFragment();
        fragment.setArguments(param);
        if (savedInstanceState == null) {
            showFragment(fragment);
        }
    }
}
