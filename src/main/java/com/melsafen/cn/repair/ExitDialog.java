/*
 * Shows a centred popup over an activity and dims the window behind it while the popup is open.
 * The status string passed in chooses an icon, a title and whether the close button shows, and the
 * same string becomes the body text. Closing restores full window alpha and reports onDismissed.
 * With btnType 1, tapping the title reports onPrimaryAction. setListener must be called before the
 * user taps either view, because both handlers call the listener directly.
 */
package com.melsafen.cn.repair;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melsafen.cn.core.ui.BaseActivity;

public class ExitDialog {

    public interface ExitDialogCallback {
        void onPrimaryAction();

        void onDismissed();
    }

    /**
     * Receives the popup's two events; it is only assigned through setListener.
     */
    private ExitDialogCallback listener;

    /**
     * Changes the whole activity window's alpha: 0.7 while the popup is up and 1.0 after closing.
     * FLAG_DIM_BEHIND is added on every call, including the restore.
     */
    private void setBackgroundAlpha(BaseActivity activity, Float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Compares status with two string resources. The first match shows one icon and title and
     * keeps the close button visible. The second match shows another pair and hides the button.
     * Any other status leaves these views as they were inflated.
     */
    private void bindStatusView(ImageView closeBtn, TextView titleView,
                                ImageView iconView, String status, BaseActivity activity) {
        if (activity.getResources().getString(2131689573).equals(status)) {
            iconView.setImageResource(2131230834);
            titleView.setText(activity.getResources().getString(2131689596));
            closeBtn.setVisibility(View.VISIBLE);
        } else if (activity.getResources().getString(2131690278)
                .equals(status)) {
            iconView.setImageResource(2131230981);
            titleView.setText(activity.getResources().getString(2131689595));
            closeBtn.setVisibility(View.GONE);
        }
    }

    public void showPopup(BaseActivity activity, int footerResId, int btnType, String message) {
        View contentView = View.inflate(activity, footerResId, null);
        TextView titleView = contentView.findViewById(R.id.tv_repair_status);
        TextView contentContentView = contentView.findViewById(R.id.tv_no_data_content);
        ImageView closeBtn = contentView.findViewById(R.id.exit_close);
        ImageView iconView = contentView.findViewById(R.id.iv_no_data_status);

        // The message acts both as the key for the icon and title and as the visible body text.
        bindStatusView(closeBtn, titleView, iconView, message, activity);
        contentContentView.setText(message);

        final PopupWindow popupWindow = new PopupWindow(contentView,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Touches outside the popup do not dismiss it, so the close button is the way out when it
        // is visible.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(
                activity.getResources().getDrawable(android.R.color.transparent));

        // The window is dimmed before the popup is shown, so both appear together.
        setBackgroundAlpha(activity, 0.7f);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);

        // Runs in order: dismiss, restore alpha, then notify, so the callback sees the window
        // already back at full alpha.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setBackgroundAlpha(activity, 1.0f);
                listener.onDismissed();
            }
        });

        // Only btnType 1 makes the title clickable. The primary action does not dismiss the popup
        // or restore the alpha.
        if (btnType == 1) {
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPrimaryAction();
                }
            });
        }
    }

    public void setListener(ExitDialogCallback listener) {
        this.listener = listener;
    }
}
