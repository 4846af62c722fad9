/*
 * Wraps a caller-supplied view that contains a GridView in an AlertDialog whose buttons depend on
 * which click listeners were given. The view, adapter and listeners only arrive through the
 * four-argument constructor. A fragment built by the no-argument constructor, as on restore,
 * therefore dismisses itself in onCreate instead of building a dialog.
 */
package com.melsafen.cn.daily;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

@SuppressLint("ValidFragment")
public class GridDialogFragment extends DialogFragment {
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener positiveListener;
    private BaseAdapter adapter;
    private View view;
    private GridView gridView;

    public GridDialogFragment() {
    }

    public GridDialogFragment(DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener, BaseAdapter adapter, View view) {
        this.negativeListener = negativeListener;
        this.positiveListener = positiveListener;
        this.adapter = adapter;
        this.view = view;
    }

    /**
     * A copy the system re-creates after a restart has neither the view nor the listeners, so it
     * closes instead of showing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (view == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    /**
     * 创建AlertDialog
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //getActivity()获取当前的Activity
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The grid is looked up inside the supplied view, so view must be non-null by the time the
        // dialog is built.
        gridView = (GridView) view.findViewById(R.id.dialog_gridview);
        gridView.setAdapter(adapter);
        // With no negative listener only the confirm button is added, and with no positive
        // listener only cancel; otherwise both are added. If both are null the first branch wins
        // and a confirm button with a null listener is shown.
        if (negativeListener == null) {
            builder.setView(view)
                    .setPositiveButton(getString(R.string.sure), positiveListener);
        } else if (positiveListener == null) {
            builder.setView(view)
                    .setNegativeButton(getString(R.string.cancel), negativeListener);
        } else {
            builder.setView(view)
                    .setPositiveButton(getString(R.string.sure), positiveListener)
                    .setNegativeButton(getString(R.string.cancel), negativeListener);
        }
        return builder.create();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

}
