/*
 * Handler that drops messages once an attached lifecycle is below CREATED and otherwise reads the
 * RequestBean under "request_bean" and the text under "response", branching on whether what equals
 * 200.
 */
package com.melsafen.cn.core.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

public class NetHandler extends Handler implements LifecycleObserver {
    private Lifecycle lifecycle;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // With no lifecycle every message counts as active; with one, CREATED, STARTED and RESUMED
        // pass while INITIALIZED and DESTROYED drop the message.
        boolean active = lifecycle == null || lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED);
        if (lifecycle != null && !active){
           return;
        }
        if (msg.what != 200) {
            Bundle bundle = msg.getData();
            RequestBean requestBean = (RequestBean) bundle.getSerializable("request_bean");
            String errorMsg  = bundle.getString("response");

        } else {
            Bundle bundle = msg.getData();
            String response = bundle.getString("response");
            RequestBean requestBean = (RequestBean) bundle.getSerializable("request_bean");

        }
    }
}
