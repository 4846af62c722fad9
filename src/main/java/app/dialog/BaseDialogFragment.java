/*
 * Base for dialog fragments that split view work into two steps. createView inflates the view, and
 * onCreateView stores it in rootView. After that, onViewCreated passes rootView to bindView.
 * onCreateDialog records context and builds a plain Dialog without a title bar.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {
    protected Context context;

    protected final String tag = "";

    /**
     * 创建并返回视图层次结构的View
     */
    @SuppressLint("InflateParams")
    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 构建View，初始化数据
     */
    protected abstract void bindView(View v, Bundle savedInstanceState);

    /**
     * 当第一次画出DialogFragment的View时保存的View
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // bindView always receives the view that createView returned, so it runs after inflation.
        bindView(rootView, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // context is set only here. Subclasses that override this method must assign it
        // themselves.
        context = getContext();
        Dialog mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return mDialog;
    }
}
