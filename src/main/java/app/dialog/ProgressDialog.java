/*
 * Shows a blocking loading popup: a spinning image with an optional message line.
 * ProgressDialogBuilder stores the message and creates the dialog with the progress_dlg style when
 * no style was chosen; show then displays it. onCreate lays out the view and starts the spin, and
 * dismiss stops the animation before closing.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsafen.cn.core.R;

public class ProgressDialog extends Dialog {

    private String message;
    private ImageView spinner;

    /**
     * Protected, so code outside this package goes through ProgressDialogBuilder.
     */
    protected ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    private void setupView(Context context) {
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.new_dialog_progress);

        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);

        spinner = (ImageView) findViewById(R.id.pb_load);
        // Turns from 0 to 360 degrees about the image's own centre (0.5, 0.5 of its size). With
        // 600 ms per turn, a linear interpolator and infinite RESTART repeats, it spins at a
        // steady 600 degrees per second.
        RotateAnimation rotateAnimation = new RotateAnimation(
                0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        rotateAnimation.setDuration(600);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        spinner.startAnimation(rotateAnimation);

        TextView tv = (TextView) findViewById(R.id.pb_text);
        // A null or empty message hides the text view, leaving only the spinner.
        if (!TextUtils.isEmpty(message)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(message);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Read once in onCreate, so it must be set before the first show; a later call does not update
     * an open dialog.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void dismiss() {
        // spinner is null if the dialog was never shown, since setupView has not run.
        if (spinner != null)
            spinner.clearAnimation();
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView(getContext());
    }

    public static class ProgressDialogBuilder {
        private Context context;
        private String message;
        private int styleRes;

        public ProgressDialogBuilder(Context context) {
            this.context = context;
        }

        public ProgressDialog build() {
            // A zero styleRes falls back to the progress_dlg style.
            if (styleRes == 0)
                styleRes = R.style.progress_dlg;
            ProgressDialog dialog = new ProgressDialog(context, styleRes);
            dialog.setMessage(message);
            return dialog;
        }

        public ProgressDialog show() {
            ProgressDialog dialog = build();
            dialog.show();
            return dialog;
        }

        public ProgressDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }
    }
}
