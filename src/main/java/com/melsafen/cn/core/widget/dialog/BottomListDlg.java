/*
 * Shows a list of text rows in a bottom sheet and reports a tapped row to one listener. show
 * builds a new dialog first and then inflates the content view, whose cancel button captures that
 * dialog. The adapter is attached after the dialog is shown, and it also captures the dialog
 * current at its creation. Tapping a row calls the listener, if one is set, with the row's
 * position and data, then dismisses the sheet. Cancel only dismisses.
 */
package com.melsafen.cn.core.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melsafen.cn.core.R;

import java.io.Serializable;
import java.util.List;

public class BottomListDlg {

    private FragmentActivity activity;
    private View contentView;
    /**
     * Reassigned on every show call. The cancel handler and the adapter each keep their own copy,
     * so a row tap dismisses the sheet that row belongs to.
     */
    private BottomSheetDialog dialog;
    private RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;

    public BottomListDlg(FragmentActivity activity) {
        this.activity = activity;
    }

    private View createContentView(Context context, List<BottomData> dataList) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dlg_list_layout, null);
        recyclerView = contentView.findViewById(R.id.rv_bottom_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Read when the view is built, so show must assign dialog before calling this method.
        final BottomSheetDialog owner = dialog;
        TextView editText = contentView.findViewById(R.id.bottom_tv_cancel);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // owner is the dialog this view was built for; the check covers a view built
                // without one.
                if (owner != null)
                    owner.dismiss();
            }
        });
        return contentView;
    }

    /**
     * May be set before or after show, because the row handler reads the field at tap time.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void show(List<BottomData> dataList) {
        dialog = new BottomSheetDialog(activity);
        View contentView = createContentView(activity, dataList);
        dialog.setContentView(contentView);
        dialog.show();
        // Setting the adapter after show still fills the list, because rows are bound when layout
        // runs.
        recyclerView.setAdapter(new BottomItemAdapter(R.layout.bottom_dlg_list_item, dataList));

    }

    protected class BottomItemAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<BottomData, com.chad.library.adapter.base.BaseViewHolder> {
        private final BottomSheetDialog owner = dialog;

        public BottomItemAdapter(int layoutResId, List<BottomData> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final com.chad.library.adapter.base.BaseViewHolder holder, final BottomData item) {
            holder.setText(R.id.bottom_item_tv, item.text);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != itemClickListener)
                        itemClickListener.onItemClick(holder.getAdapterPosition(), item);
                    owner.dismiss();
                }
            });
        }
    }


    /**
     * Row data: text is shown, while id and tag are handed back to the listener unchanged. tag
     * stays null when the two-argument constructor is used.
     */
    public static class BottomData implements Serializable {
        public int id;
        public String tag;
        public String text;

        public BottomData(int id, String text) {
            this.id = id;
            this.text = text;
        }

        public BottomData(int id, String text, String tag) {
            this.id = id;
            this.text = text;
            this.tag = tag;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, BottomData item);
    }

}
