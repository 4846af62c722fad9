/*
 * Builds the dialog shown when a revoke or change-line request fails. It shows the failure text
 * and offers a retry that calls back into VmChannelActivity.
 */
package com.melsafen.cn.daily;

import android.view.View;
import android.widget.TextView;

import app.dialog.DialogItem;

class RevokeFailedDialog extends DialogItem
{
    final VmChannelActivity activity;
    /**
     * 0 makes the retry resend the revoke request; any other value resends the change-line
     * request.
     */
    final int mode;

    RevokeFailedDialog(VmChannelActivity activity, int mode)
    {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public View createView()
    {
        View v = View.inflate(activity, R.layout.dialog_adapter_msg_view, null);
        TextView textView = v.findViewById(R.id.dialog_adapter_view_msg);
        textView.setText(activity.getString(R.string.revoke_failed));
        return v;
    }

    @Override
    public String getTitle()
    {
        return activity.getString(R.string.cancel);
    }

    @Override
    public String getSubtitle()
    {
        return activity.getString(R.string.retry);
    }

    @Override
    public ActionCallback getConfirmAction()
    {
        // Each call returns a new action bound to this dialog, which reads activity and mode only
        // when tapped.
        return new RevokeFailedRetryAction(this);
    }

    @Override
    public String getHint()
    {
        return activity.getString(R.string.revoke_failed);
    }

    @Override
    public ActionCallback getCancelAction()
    {
        return null;
    }
}
