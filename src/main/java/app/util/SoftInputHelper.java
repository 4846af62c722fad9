/*
 * Hides or shows the on-screen keyboard through InputMethodManager. Each hide method needs a
 * window token, taken from the focused view, a given view or the window's decor view.
 * showSoftInput forces the keyboard up, and the flag-0 hide calls can still close it.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftInputHelper {

    public static void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no token to pass, so nothing is hidden.
        if (imm.isActive()&&activity.getCurrentFocus()!=null){
            if (activity.getCurrentFocus().getWindowToken()!=null) {
                // Flag 0 hides however the keyboard was shown, including with SHOW_FORCED, as
                // showSoftInput below does.
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        0);
            }
        }
    }


    public static void hideSoftInputForView(View v) {
        if (v == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's own token, so the view need not have focus, but it must be attached to a
        // window.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Deprecated
    public static void hideSoftInputForActivity(Activity activity, int flags) {
        InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's token, so it works without a focused view.
        if (mgr.isActive())
            mgr.hideSoftInputFromWindow(activity.getWindow().getDecorView()
                            .getWindowToken(),
                    flags);
    }


    @Deprecated
    public static void hideSoftInputForEditText(EditText editType, Context context) {
        InputMethodManager mgr = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The EditText must be attached to a window to have a token.
        mgr.hideSoftInputFromWindow(editType.getWindowToken(), 0);
    }

    /**
     * 在一个editView 上弹出键盘
     */
    public static void showSoftInput(View view, Context context) {
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Both calls use SHOW_FORCED; hideSoftInput passes flag 0, so it still closes this
        // keyboard.
        inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        // If the first call already showed the keyboard, the toggle's hide side is
        // HIDE_IMPLICIT_ONLY and leaves a forced keyboard up. If it did not, for example because
        // the view could not yet take input, the toggle shows the keyboard.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);

    }


}
