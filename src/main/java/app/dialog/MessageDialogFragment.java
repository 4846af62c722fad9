/*
 * Shows a message with an optional image, one button and a close icon, built from a DlgModel.
 * DialogBuilder.build stores the model under "key_data" in the arguments, and bindView reads it
 * back, so the fragment needs those arguments before its view is bound. onCreateDialog blocks
 * touches outside and consumes every key, so only the button or the close icon can close it. The
 * button calls ConfirmListener when one is set, and the default implementation simply dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsafen.cn.core.R;
import com.melsafen.cn.core.widget.dialog.DlgModel;

public class MessageDialogFragment extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base onCreateDialog is not called, so context is assigned here too.
        context = getContext();
        Dialog mDialog = new Dialog(context, R.style.team_dlg);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes every key event, back included, on top of
                // setCancelable(false).
                return true;
            }
        });
        return mDialog;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dlg_layout_img_core, null);
    }

    @Override
    protected void bindView(View v, Bundle savedInstanceState) {
        // Without arguments, getArguments() returns null and this line throws.
        DlgModel model = (DlgModel) getArguments().getSerializable("key_data");
        ImageView imgv = (ImageView) v.findViewById(R.id.dlg_img);
        TextView content = (TextView) v.findViewById(R.id.dlg_content);
        TextView btn = (TextView) v.findViewById(R.id.dlg_btn);
        ImageView note = (ImageView) v.findViewById(R.id.dlg_close);

        content.setText(model.getMsg());
        btn.setText(model.getRightBtnString());
        // -1 means there is no title image, and the image view is hidden.
        if (model.getTitleImg() != -1) {
            imgv.setBackgroundResource(model.getTitleImg());
        } else {
            imgv.setVisibility(View.GONE);
        }

        //设置叉号是否可见
        note.setVisibility(model.isVisibleBottomCancel()?View.VISIBLE:View.GONE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once a listener is set, closing the dialog is up to it. The default onConfirm
                // dismisses, so an override must dismiss itself if the dialog should close.
                if (listener == null) {
                    dismiss();
                } else {
                    listener.onConfirm(MessageDialogFragment.this);
                }
            }
        });
        note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon always dismisses and never calls the listener.
                dismiss();
            }
        });
    }

    /**
     * The listener is held only in this field, not in the arguments bundle.
     */
    private ConfirmListener listener;

    /**
     * Returns this so the call can be chained, as in
     * DialogBuilder.create(model).build().setListener(l).
     */
    public MessageDialogFragment setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public static class ConfirmListener {
        public void onConfirm(MessageDialogFragment dialog) {
            dialog.dismiss();
        }
    }

    public static class DialogBuilder {
        private DialogBuilder(DlgModel model) {
            this.model = model;
        }

        public static DialogBuilder create(DlgModel model) {
            return new DialogBuilder(model);
        }

        private DlgModel model;

        public MessageDialogFragment build() {
            MessageDialogFragment dlg = new MessageDialogFragment();

            Bundle args = new Bundle();
            // putSerializable requires DlgModel to be Serializable.
            args.putSerializable("key_data", model);
            dlg.setArguments(args);

            return dlg;
        }
    }

    /**
     *  当点击了叉号时
     */
    public static abstract class CloseHandler{
        //默认空实现
    }
}
