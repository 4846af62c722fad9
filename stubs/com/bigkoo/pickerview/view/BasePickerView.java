/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, com.contrarywind), which no Maven
 * registry serves in the form the app uses. Written from the app's callers: only the members the
 * app calls.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.lib.WheelView;

/**
 * The dialog every picker shows: a bar with cancel and confirm, then a row of wheels. Confirm
 * hands the choice to the picker's listener and closes the dialog.
 */
public abstract class BasePickerView {

    protected final Context context;
    private final Dialog dialog;
    private final LinearLayout container;
    private final LinearLayout wheels;

    protected BasePickerView(Context context, boolean outSideCancelable, int bgColor, boolean centered) {
        this.context = context;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        if (bgColor != 0) {
            container.setBackgroundColor(bgColor);
        }
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setTag("btnCancel");
        View gap = new View(context);
        final Button submit = new Button(context);
        submit.setText("确定");
        submit.setTag("btnSubmit");
        bar.addView(cancel);
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        container.addView(bar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(wheels, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(container);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(centered ? Gravity.CENTER : Gravity.BOTTOM);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit(v);
                dismiss();
            }
        });
    }

    /** Adds one wheel to the row, tagged so that it can be found. */
    protected WheelView addWheel(String tag) {
        WheelView wheel = new WheelView(context);
        wheel.setTag(tag);
        wheel.setCyclic(false);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** Hands the wheels' current choice to the listener. */
    protected abstract void onSubmit(View v);

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    public void show() {
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
