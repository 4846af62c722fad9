/*
 * Supplies a message-entry dialog body: createView inflates an EditText, applies the hint, and
 * requests focus and the soft keyboard. The fragment shows title as the header, with cancel and
 * sure buttons. Confirm reads the text at click time and hands it to the listener from
 * setListener, which must be set before the tap. Cancel hides the keyboard and dismisses.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import app.util.SoftInputHelper;
import com.melsafen.cn.core.R;

public class MsgBoardContent extends DialogItem {

    private Context context;
    private String title;
    private String hint;
    private MsgBoardListener listener;
    /**
     * Null until createView runs. getInput and both actions read it, so they need the view built
     * first.
     */
    private EditText input;

    public MsgBoardContent(Context context, String title, String hint) {
        this.context = context;
        this.title = title;
        this.hint = hint;
    }

    public interface MsgBoardListener {
        void onConfirm(String msg);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.dialog_msg_board_layout, null);
        input = (EditText) view.findViewById(R.id.edit_msg_board);
        if (!TextUtils.isEmpty(hint)) {
            input.setHint(hint);
        }
        SoftInputHelper.showSoftInput(input, context);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        return view;
    }

    @Override
    public String getTitle() {
        // The fragment uses this as the cancel button label, not as a title.
        return context.getString(R.string.cancel);
    }

    @Override
    public String getSubtitle() {
        return context.getString(R.string.sure);
    }

    @Override
    public String getHint() {
        return title;
    }

    @Override
    public ActionCallback getCancelAction() {
        return new ActionCallback() {
            @Override
            public void onAction(View view, DialogFragment dialog) {
                SoftInputHelper.hideSoftInputForEditText(input, context);
                dialog.dismiss();
            }
        };
    }

    @Override
    public ActionCallback getConfirmAction() {
        return new ActionCallback() {
            @Override
            public void onAction(View view, DialogFragment dialog) {
                // The dialog stays open after confirm; the listener decides whether to dismiss it.
                String msg = input.getText().toString();
                listener.onConfirm(msg);
            }
        };
    }

    public EditText getInput() {
        return input;
    }

    public void setListener(MsgBoardListener listener) {
        this.listener = listener;
    }
}
