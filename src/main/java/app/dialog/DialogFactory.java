/*
 * Builds and shows ready-made dialogs. Each static method fills a DialogItem with texts, callbacks
 * and a body view, hands it to a UboxDialogFragment, and shows that fragment under its own tag in
 * the activity's support fragment manager. The fragment is returned so the caller can dismiss it
 * later. The fragment reads getHint as its header, getTitle as the cancel button label and
 * getSubtitle as the confirm button label, so those methods carry button texts rather than titles.
 * Three builders make a fresh fragment per call; the progress builder uses the shared one from
 * getInstance.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.imageloader.ImageLoaderFactory;
import com.melsafen.cn.core.R;

public class DialogFactory {

    public static UboxDialogFragment showAlertDialog(final FragmentActivity activity,
                                                     final String title,
                                                     final String message,
                                                     final String cancelText,
                                                     final String confirmText,
                                                     final DialogItem.ActionCallback cancelAction,
                                                     final DialogItem.ActionCallback confirmAction) {
        // A fresh fragment per call, so two alerts shown together keep their own content and
        // callbacks.
        UboxDialogFragment dlg = UboxDialogFragment.newInstance();
        dlg.setContent(new DialogItem() {

            @Override
            public android.view.View createView() {
                View view = View.inflate(activity, R.layout.dialog_adapter_msg_view, null);
                TextView t = (TextView) view.findViewById(R.id.dialog_adapter_view_msg);
                t.setText(message);
                return view;
            }

            @Override
            public String getHint() {
                return title;
            }

            // The fragment uses this as the cancel button label. An empty cancelText leaves only
            // the confirm button, and when both labels are empty the whole button bar is hidden.
            @Override
            public String getTitle() {
                return cancelText;
            }

            @Override
            public String getSubtitle() {
                return confirmText;
            }

            @Override
            public ActionCallback getCancelAction() {
                return cancelAction;
            }

            @Override
            public ActionCallback getConfirmAction() {
                return confirmAction;
            }

            // The fragment's onCreateDialog passes this value to the dialog's setCancelable.
            @Override
            public boolean isEnabled() {
                return false;
            }
        });
        // The tag names this dialog in the fragment manager. show commits a fragment transaction,
        // so the view is built after this method has returned.
        dlg.show(activity.getSupportFragmentManager(), "alertUboxDialog");
        return dlg;
    }

    /**
     * The image dialog has a single confirm button labelled with the sure string. imageUrl must
     * not be null because it is compared with equals. An empty string skips loading, so the
     * ImageView keeps whatever the layout gives it.
     */
    public static UboxDialogFragment showImageDialog(final FragmentActivity activity,
                                                     final String title,
                                                     final String name,
                                                     final String imageUrl,
                                                     final DialogItem.ActionCallback actionCallback) {
        UboxDialogFragment dlg = UboxDialogFragment.newInstance();
        // applyStyle stores style 2 together with a translucent theme. Because that theme is
        // non-zero, onCreateDialog passes both to setStyle before the dialog is built.
        dlg.setContent(new DialogItem() {
            @Override
            public String getHint() {
                return title;
            }

            // An empty cancel label with a null cancel action makes the fragment show only the
            // confirm button.
            @Override
            public String getTitle() {
                return "";
            }

            @Override
            public String getSubtitle() {
                return activity.getString(R.string.sure);
            }

            @Override
            public DialogItem.ActionCallback getCancelAction() {
                return null;
            }

            @Override
            public DialogItem.ActionCallback getConfirmAction() {
                // When actionCallback is null, the fragment gives the confirm button a listener
                // that only dismisses the dialog.
                return actionCallback;
            }

            @Override
            public View createView() {
                View view = activity.getLayoutInflater().inflate(R.layout.dialog_image, null);
                TextView dialog_image_name = (TextView) view.findViewById(R.id.dialog_image_name);
                ImageView dialog_image_url = (ImageView) view.findViewById(R.id.dialog_image_url);
                dialog_image_name.setText(name);
                if (!imageUrl.equals("")) {
                    ImageLoaderFactory.fromActivity(activity).load(imageUrl).into(dialog_image_url);
                }
                return view;
            }
        }).applyStyle(2, R.style.Progress_Dialog_Translucent_NoTitle)
                .show(activity.getSupportFragmentManager(), "imageUboxDialog");
        return dlg;
    }

    /**
     * Shows items as a plain list with no buttons. ListDialogContent passes each tap, together
     * with this fragment, to listener, and the dialog stays open unless the listener dismisses it.
     */
    public static UboxDialogFragment showListDialog(final FragmentActivity activity,
                                                    final String title,
                                                    final String[] items,
                                                    final DialogItem.ItemClickListener listener) {
        // Final because the same fragment is handed to ListDialogContent, which passes it on to
        // every item click.
        final UboxDialogFragment dialog = UboxDialogFragment.newInstance();
        dialog.setContent(new ListDialogContent(title, activity, items, listener, dialog))
                .show(activity.getSupportFragmentManager(), "listUboxDialog");
        return dialog;
    }

    /**
     * Uses the shared fragment from getInstance rather than a new one. While an earlier shared
     * fragment is still added or being removed, getInstance makes a new one instead.
     */
    @Deprecated
    public static UboxDialogFragment showProgressDialog(final FragmentActivity activity) {
        final UboxDialogFragment dialog = UboxDialogFragment.getInstance();
        // Makes onCreateView paint the frame transparent instead of white, so only the inflated
        // progress layout shows.
        dialog.setTransparent(true);
        dialog.setContent(new DialogItem() {
            @Override
            public String getHint() {
                // All texts are empty and both actions are null, so the fragment hides its header
                // and the whole button bar.
                return "";
            }

            @Override
            public View createView() {
                return View.inflate(activity, R.layout.new_dialog_progress, null);
            }

            @Override
            public String getTitle() {
                return "";
            }

            @Override
            public String getSubtitle() {
                return "";
            }

            @Override
            public DialogItem.ActionCallback getCancelAction() {
                return null;
            }

            @Override
            public ActionCallback getConfirmAction() {
                return null;
            }

        }).applyStyle(2, R.style.team_dlg)
                .show(activity.getSupportFragmentManager(), "progressUboxDialog");
        return dialog;
    }
}
