/*
 * Describes the message dialog that NextDayInvoiceActivity shows through UboxDialogFragment.
 * createView inflates one message view, getHint carries the caller's title, and getTitle and
 * getSubtitle return the cancel and confirm strings. Confirming hands this object to
 * ConfirmButtonListener, which reads its message and activity fields; no cancel callback is
 * supplied.
 */
package com.melsafen.cn.daily;

import android.view.View;
import android.widget.TextView;

import app.dialog.DialogItem;

class InvoiceConfirmDialog extends DialogItem{

    final String message;
    final String title;
    final NextDayInvoiceActivity activity;

    InvoiceConfirmDialog(NextDayInvoiceActivity activity, String title,String message){
        this.activity = activity;
        this.title = title;
        this.message = message;
    }

    @Override
    public View createView() {

        View view = View.inflate(activity, R.layout.dialog_adapter_msg_view,null);
        ((TextView)view.findViewById(R.id.dialog_adapter_view_msg)).setText(message);
        return view;
    }

    @Override
    public String getHint() {
        return title;
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.cancel);
    }

    @Override
    public String getSubtitle() {
        return activity.getString(R.string.sure);
    }

    @Override
    public ActionCallback getCancelAction() {
        return null;
    }

    @Override
    public ActionCallback getConfirmAction() {
        // A new listener is built on each call and holds this dialog, so it can compare message
        // and start activities from activity.
        return new ConfirmButtonListener(this);
    }
}
