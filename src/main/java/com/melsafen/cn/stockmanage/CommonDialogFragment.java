/*
 * Builds an AlertDialog-based fragment in one of two shapes: a plain item list, or the base_dialog
 * layout, where the title, message, custom content view and up to two buttons each appear only
 * when set. Settings come either from CommonDialogBuilder through the private constructor or from
 * the chained setters on an instance. onCreateDialog delegates to buildDialog. show runs the show
 * callback and the content-view listener before the inherited show, and onDismiss calls the
 * optional DismissListener before the inherited handling.
 */
package com.melsafen.cn.stockmanage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import app.widget2.VoidCallback;

/**
 * 通用Dialog
 */
@SuppressLint("ValidFragment")
public class CommonDialogFragment extends DialogFragment {

    /**
     * The custom view placed into the dialog_view container; it is reattached on every buildDialog
     * call.
     */
    private View contentView;
    private ContentViewListener viewListener;
    private CharSequence[] items;
    /**
     * An empty string means hidden: buildDialog checks each of these with TextUtils.isEmpty and
     * leaves the matching view at its layout default.
     */
    private String cancelText = "", ensureText = "", titleText = "", messageText = "";

    private DialogInterface.OnClickListener itemClickListener;
    private DialogButtonListener ensureListener;
    private DialogButtonListener cancelListener;
    private VoidCallback showCallback;
    /**
     * Null when the public no-arg constructor is used; buildDialog then builds with getActivity()
     * instead.
     */
    private Context context;
    /**
     * Applied only in the custom-layout branch of buildDialog, because the item-list branch
     * returns before setCanceledOnTouchOutside is called.
     */
    private boolean cancelableOnTouchOutside;
    private DismissListener dismissListener;

    public CommonDialogFragment setViewListener(ContentViewListener viewListener) {
        this.viewListener = viewListener;
        return this;
    }

    public CommonDialogFragment setContentView(View view) {
        this.contentView = view;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only custom-layout dialogs get a fully transparent window background (ColorDrawable(0)
        // is ARGB 0), so only the inflated layout is visible. Item lists keep the default window
        // background.
        if (items == null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs before the inherited dismissal handling, and only if one was set.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
        super.onDismiss(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return buildDialog();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Both callbacks run before the inherited show. onContentViewShown receives
        // contentView as it was set, which may be null.
        if (showCallback != null) {
            showCallback.call();
        }
        if (viewListener != null) {
            viewListener.onContentViewShown(contentView);
        }
        super.show(manager, tag);
    }

    /**
     * Item-list mode is chosen whenever items is non-null, and in that mode every other text and
     * listener is ignored. Otherwise base_dialog is inflated and each section is turned visible
     * only when its value is set. The result is the dialog itself, with the inflated layout
     * attached through setView.
     */
    public AlertDialog buildDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context != null ? context : getActivity());
        AlertDialog dialog;
        if (items != null) {
            // The wrapper reads itemClickListener at click time, so a null listener is tolerated
            // and the tap just ends in the list's default dismiss.
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(dialog, which);
                    }
                }
            });
            dialog = builder.create();
            return dialog;
        } else {
            dialog = builder.create();
        }
        // This inflation uses getActivity() even when a context was supplied, so the fragment must
        // already be attached when this runs.
        View rootLayout = getActivity().getLayoutInflater().inflate(R.layout.base_dialog, null);
        // A view can have only one parent, so contentView is first detached from any layout from
        // an earlier build.
        if (contentView != null) {
            LinearLayout contentLayout = (LinearLayout) rootLayout.findViewById(R.id.dialog_view);
            contentLayout.setVisibility(View.VISIBLE);
            // Clears any children the layout file declares in dialog_view, so the container holds
            // only contentView.
            contentLayout.removeAllViews();
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            contentLayout.addView(contentView);
        }
        if (!TextUtils.isEmpty(titleText)) {
            TextView titleTextView = (TextView) rootLayout.findViewById(R.id.dialog_title);
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(titleText);
        }
        // The message TextView is added to the same dialog_view container after contentView. When
        // both are set they stack, with the content view first.
        if (!TextUtils.isEmpty(messageText)) {
            LinearLayout contentLayout = (LinearLayout) rootLayout.findViewById(R.id.dialog_view);
            contentLayout.setVisibility(View.VISIBLE);
            TextView textView = new TextView(context);
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);
            textView.setText(messageText);
            textView.setGravity(Gravity.CENTER);
            contentLayout.addView(textView);
        }
        // The button bar appears if either label is set. The divider between the buttons appears
        // only when both are set.
        if (!TextUtils.isEmpty(cancelText) || !TextUtils.isEmpty(ensureText)) {
            LinearLayout buttonLayout = (LinearLayout) rootLayout.findViewById(R.id.dialog_bt_layout);
            buttonLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(cancelText) && !TextUtils.isEmpty(ensureText)) {
            TextView divider = ((TextView) rootLayout.findViewById(R.id.dialog_linec));
            divider.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            TextView cancelTextView = (TextView) rootLayout.findViewById(R.id.dialog_cancel);
            cancelTextView.setVisibility(View.VISIBLE);
            cancelTextView.setText(cancelText);
            // With a listener, the click does not close the dialog by itself. The listener gets
            // the current dialog, BUTTON_NEGATIVE and null data, and must dismiss if needed.
            // Without a listener the click cancels the dialog.
            if (cancelListener != null) {
                cancelTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelListener.onButtonClick(getDialog(), DialogInterface.BUTTON_NEGATIVE, null);
                    }
                });
            } else {
                cancelTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDialog().cancel();
                    }
                });
            }
        }
        if (!TextUtils.isEmpty(ensureText)) {
            TextView ensureTextView = (TextView) rootLayout.findViewById(R.id.dialog_ensure);
            ensureTextView.setVisibility(View.VISIBLE);
            ensureTextView.setText(ensureText);
            // Same pattern as the cancel button, but with BUTTON_POSITIVE. With no ensure
            // listener, this button also cancels the dialog instead of confirming anything.
            if (ensureListener != null) {
                ensureTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ensureListener.onButtonClick(getDialog(), DialogInterface.BUTTON_POSITIVE, null);
                    }
                });
            } else {
                ensureTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDialog().cancel();
                    }
                });
            }
        }
        dialog.setView(rootLayout);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        return dialog;
    }

    public CommonDialogFragment setShowCallback(VoidCallback showCallback){
        this.showCallback = showCallback;
        return this;
    }

    /**
     * The fragment framework re-creates fragments through this constructor. Nothing here is saved
     * to a Bundle, so a re-created instance has every field at its default and shows an empty
     * custom layout.
     */
    public CommonDialogFragment(){}

    /**
     * Copies the builder's values. contentView, viewListener, showCallback and dismissListener are
     * not carried over; they are set through the instance setters after build().
     */
    private CommonDialogFragment(CommonDialogBuilder builder) {
        this.context = builder.context;
        this.titleText = builder.title;
        this.messageText = builder.message;
        this.items = builder.items;
        this.itemClickListener = builder.itemClickListener;
        this.cancelText = builder.cancelText;
        this.ensureText = builder.ensureText;
        this.cancelListener = builder.cancelListener;
        this.ensureListener = builder.ensureListener;
        this.cancelableOnTouchOutside = builder.cancelable;
    }

    /**
     * Starts with empty title, message and button texts. Fields without a setter keep their
     * defaults: items stays null, which means custom-layout mode, and cancelable stays false.
     */
    public static class CommonDialogBuilder {
        private String title, message;
        private Context context;
        private CharSequence[] items;
        private DialogInterface.OnClickListener itemClickListener;
        private String cancelText = "", ensureText = "";
        private DialogButtonListener ensureListener;
        private DialogButtonListener cancelListener;
        private boolean cancelable;

        public CommonDialogBuilder(Context context){
            this.title = "";
            this.message = "";
            this.cancelText = "";
            this.ensureText = "";
            this.context = context;
        }

        public CommonDialogFragment build(){
            return new CommonDialogFragment(this);
        }

        /**
         * An empty cancelText hides the button, even when a listener is passed.
         */
        public CommonDialogBuilder setCancelButton(String cancelText, DialogButtonListener cancelListener) {
            this.cancelText = cancelText;
            this.cancelListener = cancelListener;
            return this;
        }

        public CommonDialogBuilder setEnsureButton(String ensureText, DialogButtonListener ensureListener) {
            this.ensureText = ensureText;
            this.ensureListener = ensureListener;
            return this;
        }
    }

    /**
     * which is DialogInterface.BUTTON_NEGATIVE or BUTTON_POSITIVE, and CommonDialogFragment always
     * passes null as data.
     */
    public interface DialogButtonListener {
        void onButtonClick(DialogInterface dialog, int which, Object data);
    }

    public interface ContentViewListener {
        void onContentViewShown(View contentView);
    }

    public interface DismissListener{
        void onDismiss(DialogInterface dialog);
    }
}
