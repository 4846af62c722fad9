/*
 * Posts the channel-adjust process-list request through a BaseFragment, so the reply reaches that
 * fragment's onSuccessMessage.
 */
package com.melsafen.cn.daily;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.api.AdjustChannelApi;
import app.net.BaseFragment;

public class ProgressHelper {

    private BaseFragment fragment;
    private Activity activity;

    public ProgressHelper(Fragment fragment) {
        // The cast fails for any fragment that is not a BaseFragment; the activity is read at
        // construction, so the fragment should already be attached.
        this.fragment = (BaseFragment) fragment;
        this.activity = fragment.getActivity();
    }

    public void requestProcessList(String channelConfigId) {
        fragment.postRequestDefault(0, new AdjustChannelApi(activity).getRecordProcessList(channelConfigId));
    }
}
