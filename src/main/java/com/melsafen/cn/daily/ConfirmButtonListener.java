/*
 * Handles the confirm button of the invoice dialog: it always dismisses the dialog first, and only
 * when the dialog's message is the set_warehouse_admin string does it go on to open
 * SetInvoiceEmailActivity so invoice emails can be set.
 */
package com.melsafen.cn.daily;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.dialog.DialogItem;

import com.melsafen.cn.setting.SetInvoiceEmailActivity;

class ConfirmButtonListener implements DialogItem.ActionCallback{

    final InvoiceConfirmDialog dialog;

    ConfirmButtonListener(InvoiceConfirmDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onAction(View view, DialogFragment dialogFragment) {
        dialogFragment.dismiss();
        // An exact match against the same string resource that the activity shows when no manage
        // emails come back, so any other message just closes the dialog.
        if(dialog.message.equals(dialog.activity.getString(R.string.set_warehouse_admin))){
            try{
                dialog.activity.startActivity(new Intent(dialog.activity,
                        Class.forName(SetInvoiceEmailActivity.class.getName())));
            }catch (ClassNotFoundException cin){
                cin.printStackTrace();
            }
        }
    }
}
