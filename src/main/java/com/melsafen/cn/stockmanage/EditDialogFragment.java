/*
 * Shows an AlertDialog with a single EditText and passes the typed text to a TextInputListener
 * when the positive button is pressed. The constructor arguments decide which of two layouts is
 * inflated and which buttons exist. Button labels fall back to the sure/cancel string resources.
 * Touches outside the dialog do not close it.
 */
package com.melsafen.cn.stockmanage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * //自定义修改数量dialogfragment
 */

@SuppressLint("ValidFragment")
public class EditDialogFragment extends DialogFragment {
    private String initialText;
    private TextInputListener inputListener;
    private String positiveText,negativeText;
    /**
     * A value of 0 inflates dialog_msg_board_layout and any other value inflates
     * dialog_edit_count_layout. The three-argument constructor leaves it at 0.
     */
    private int layoutType;
    private EditText editText;
    private String inputText;
    private AlertDialog dialog;
    private DialogInterface.OnClickListener negativeListener;

    public EditDialogFragment() {
    }
    public EditDialogFragment(String initialText, TextInputListener inputListener, DialogInterface.OnClickListener negativeListener, int layoutType) {
        this.initialText = initialText;
        this.inputListener = inputListener;
        this.negativeListener = negativeListener;
        this.layoutType = layoutType;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View view;
        if(layoutType==0) {
            view = inflater.inflate(R.layout.dialog_msg_board_layout, null);
        }else{
            view = inflater.inflate(R.layout.dialog_edit_count_layout, null);
        }
        // Both layouts must contain a view with id edit_msg_board, or the cast and the later
        // getText calls fail.
        editText = (EditText) view.findViewById(R.id.edit_msg_board);
        // A value of "0" becomes a hint, so the field starts empty. Any other non-empty value, for
        // example "12", is filled in with the cursor placed after its last character (selection
        // 2). Null or empty leaves the field blank.
        if(!TextUtils.isEmpty(initialText)){
            if(!initialText.equals("0")) {
                editText.setText(initialText);
                editText.setSelection(initialText.length());
            }else{
                editText.setHint("0");
            }
        }
        if(positiveText==null||positiveText.equals("")){
            positiveText = getString(R.string.sure);
        }
        if(negativeText==null||negativeText.equals("")){
            negativeText = getString(R.string.cancel);
        }
        //设置positiveButton的点击事件
        if(inputListener==null){
            // negativeListener may be null here; AlertDialog then just dismisses when the button
            // is pressed.
            builder.setView(view)
                    .setNegativeButton(negativeText,negativeListener);
        }else if(negativeListener==null){
            builder.setView(view)
                    .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The text is read when the button is clicked, not when the dialog is
                            // built, and is kept in inputText as well as passed to the listener.
                            inputText = editText.getText().toString();
                            inputListener.onTextConfirmed(dialog, which, inputText);
                        }
                    });
        }else{
            builder.setView(view)
                    .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            inputText = editText.getText().toString();
                            inputListener.onTextConfirmed(dialog, which, inputText);
                        }
                    })
                    .setNegativeButton(negativeText,negativeListener);
        }

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    /**
     * Returns null until onCreateDialog has run, and after re-creation it refers to the newest
     * inflated view.
     */
    public EditText getEditText() {
        return editText;
    }

    /**
     * Leaves layoutType at 0, so this form always uses dialog_msg_board_layout.
     */
    public EditDialogFragment(String initialText, TextInputListener inputListener, DialogInterface.OnClickListener negativeListener) {
        this.initialText = initialText;
        this.inputListener = inputListener;
        this.negativeListener = negativeListener;
    }

    public interface TextInputListener {
        void onTextConfirmed(DialogInterface dialog, int which, String text);
    }
}
