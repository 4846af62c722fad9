/*
 * Confirm-button handler of the temperature dialog. It closes the dialog and asks the activity to
 * set the chosen state, passing a TempChangeResultHandler that reads the state and activity back
 * from this listener.
 */
package com.melsafen.cn.daily;

import android.view.View;

import app.dialog.DialogItem;

class TempChangeConfirmListener implements DialogItem.ActionCallback {
    final int state;
    final IceboxChangeStatusActivity activity;

    TempChangeConfirmListener(IceboxChangeStatusActivity activity, int state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void onAction(View v, androidx.fragment.app.DialogFragment dialog) {
        dialog.dismiss();
        activity.setTempState(state, new TempChangeResultHandler(this));
    }
}
