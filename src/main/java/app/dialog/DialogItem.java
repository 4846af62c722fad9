/*
 * Base for one item shown in a dialog. Subclasses must provide createView and getTitle. The other
 * hooks default to not selectable, enabled, an empty subtitle and hint, and no cancel or confirm
 * action. ActionCallback receives the clicked view and the hosting DialogFragment.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.DialogFragment;

public abstract class DialogItem {
    /**
     * 是否可选，默认不可选
     */
    public  boolean isSelectable() {
        return false;
    }

    /**
     * 自定义item
     */
    public abstract View createView();

    /**
     * 标题
     */
    public abstract String getTitle();

    public ActionCallback getCancelAction() {
        // null means the item offers no cancel action; getConfirmAction below does the same for
        // confirm.
        return null;
    }

    public String getSubtitle() {
        return "";
    }

    public ActionCallback getConfirmAction() {
        return null;
    }

    public String getHint() {
        return "";
    }

    ;

    /**
     * item是否可点击
     */
    public boolean isEnabled() {
        return true;
    }

    ;

    // touch callback/

    public interface ActionCallback {
        void onAction(View v, androidx.fragment.app.DialogFragment dialog);
    }

    public interface ItemClickListener {
        void onItemClick(AdapterView<?> parent, View v, int position, long id, androidx.fragment.app.DialogFragment dialog);
    }

}
