/*
 * Retry action for RevokeFailedDialog: it closes the dialog and resends the failed request through
 * VmChannelActivity.
 */
package com.melsafen.cn.daily;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.dialog.DialogItem;

class RevokeFailedRetryAction implements DialogItem.ActionCallback
{
    final RevokeFailedDialog dialog;

    RevokeFailedRetryAction(RevokeFailedDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onAction(View v, DialogFragment dialogFragment)
    {
        dialogFragment.dismiss();
        // Mode is 0 for a failed revoke and 1 for a failed change line, as set by onNetError.
        if (dialog.mode != 0)
        {
            dialog.activity.submitChangeLine();
        }
        else
        {
            dialog.activity.submitRevokeVm();
        }
    }
}
