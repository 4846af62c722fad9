/*
 * Hosts every DialogItem-based dialog: the fragment frames the item's view with a header, optional
 * cancel and confirm buttons and an optional close cross, all chosen from what the item returns.
 * setContent, setTransparent and applyStyle must be called before show, because onCreateDialog and
 * onCreateView read them when the dialog is built. Content lives only in a field, so a fragment
 * the system recreates has no content and shows just the empty frame. getInstance hands out one
 * shared fragment, which onDestroy releases.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.melsafen.cn.core.R;

public class UboxDialogFragment extends DialogFragment {

    /**
     * Shared by every caller of getInstance while it is not shown or being removed. Content,
     * transparency and style set by one caller stay in place for the next until then.
     */
    private static UboxDialogFragment instance;

    /**
     * A new fragment replaces the shared one once that one is added or being removed, so callers
     * do not receive a fragment already added or on its way out.
     */
    public static UboxDialogFragment getInstance() {
        if (instance == null || instance.isAdded() || instance.isRemoving()) {
            instance = new UboxDialogFragment();
        }
        return instance;
    }

    @Deprecated
    public static UboxDialogFragment newInstance() {
        return new UboxDialogFragment();
    }

    private DialogItem content;
    private boolean transparent = false;
    private int style;
    private int theme;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_dlg, container, false);
        // The background is chosen before the content check, so even an empty frame gets it.
        if (transparent) {
            view.setBackgroundColor(getResources().getColor(R.color.color_transparent));
        } else {
            view.setBackgroundColor(getResources().getColor(R.color.color_FFFFFF));
        }
        if (content == null) {
            return view;
        }
        DialogItem dialogItem = this.content;
        // A null or empty hint hides the header view.
        String hint = dialogItem.getHint();
        TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
        if (!TextUtils.isEmpty(hint)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(dialogItem.getHint());
        } else {
            titleView.setVisibility(View.GONE);
        }

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.dialog_view);
        // createView runs on every onCreateView, so the item builds a new body each time the
        // fragment's view is created.
        linearLayout.addView(dialogItem.createView());

        LinearLayout button_layout = (LinearLayout) view.findViewById(R.id.dialog_bt_layout);
        TextView cancel_bt = (TextView) view.findViewById(R.id.dialog_cancel);
        TextView ensure_bt = (TextView) view.findViewById(R.id.dialog_ensure);
        TextView dialog_line = (TextView) view.findViewById(R.id.dialog_linec);
        // getTitle is the cancel label and getSubtitle the confirm label. Each action receives
        // this fragment and decides whether to dismiss; a null action gets ButtonClickListener,
        // which only dismisses.
        final String cancelText = dialogItem.getTitle();
        final DialogItem.ActionCallback cancelAction = dialogItem.getCancelAction();
        final String confirmText = dialogItem.getSubtitle();
        final DialogItem.ActionCallback confirmAction = dialogItem.getConfirmAction();
        if (!TextUtils.isEmpty(cancelText)) {
            cancel_bt.setText(cancelText);
            if (cancelAction != null) {
                cancel_bt.setVisibility(View.VISIBLE);
                cancel_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelAction.onAction(v, UboxDialogFragment.this);
                    }
                });
            } else {
                cancel_bt.setOnClickListener(new ButtonClickListener());
            }
            // When both labels are present, the divider between the two buttons is shown as well.
            if (!TextUtils.isEmpty(confirmText)) {
                dialog_line.setVisibility(View.VISIBLE);
                ensure_bt.setVisibility(View.VISIBLE);
                ensure_bt.setText(confirmText);
                if (confirmAction != null) {
                    ensure_bt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmAction.onAction(v, UboxDialogFragment.this);
                        }
                    });
                } else {
                    ensure_bt.setOnClickListener(new ButtonClickListener());
                }
            } else {
                ensure_bt.setVisibility(View.GONE);
            }
        } else {
            // With no cancel label, confirm shows alone, without the divider. With neither label,
            // the bar and its line are hidden, as in the list and progress dialogs.
            if (!TextUtils.isEmpty(confirmText)) {
                ensure_bt.setVisibility(View.VISIBLE);
                ensure_bt.setText(dialogItem.getSubtitle());
                if (confirmAction != null) {
                    ensure_bt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmAction.onAction(v, UboxDialogFragment.this);
                        }
                    });
                } else {
                    ensure_bt.setOnClickListener(new ButtonClickListener());
                }
            } else {
                view.findViewById(R.id.dialog_bt_line).setVisibility(View.GONE);
                button_layout.setVisibility(View.GONE);
            }
        }

        // isSelectable decides whether the close cross is shown; tapping it dismisses without
        // calling any action.
        if (dialogItem.isSelectable()) {
            View cancel_x = view.findViewById(R.id.dialog_cancel_x);
            cancel_x.setVisibility(View.VISIBLE);
            cancel_x.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            View cancel_x = view.findViewById(R.id.dialog_cancel_x);
            cancel_x.setVisibility(View.GONE);
        }

        return view;
    }

    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only if it still points here, so a newer shared fragment is
        // not dropped.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle must run before super.onCreateDialog, which builds the dialog with the theme
        // set here. A zero theme keeps the fragment's current style.
        if (theme != 0) {
            setStyle(style, theme);
        }

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the window title bar; the header comes from the layout's title view instead.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 点击外部不会消失
        dialog.setCanceledOnTouchOutside(false);

        // Without content, the dialog's cancelable flag is left as it is.
        if (content != null) {
            dialog.setCancelable(content.isEnabled());
        }
        return dialog;
    }

    public UboxDialogFragment setContent(DialogItem content) {
        this.content = content;
        return this;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    public UboxDialogFragment applyStyle(int style, int theme) {
        this.style = style;
        this.theme = theme;
        return this;
    }

}
