/*
 * Binds status rows (icon, label, count) into a RecyclerView, and selectItem leaves only one row
 * checked. Taps on a row, or simulated ones from performItemClick, go to a single
 * OnItemClickListener with the row's position. The checked row can be read back as an index or as
 * its status string.
 */
package com.melsafen.cn.daily;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.melsafen.cn.core.widget.view.CheckableLinearLayout;
import com.melsafen.cn.daily.bean.DailyMainStatusBean;

import java.util.List;

public class DailyStatusAdapter extends BaseQuickAdapter<DailyMainStatusBean, BaseViewHolder> {
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public DailyStatusAdapter(int resId, List<DailyMainStatusBean> data) {
        super(resId, data);
    }

    public DailyStatusAdapter.OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Returns the first checked position, or 0 when nothing is checked or there is no data.
     */
    public int getCheckedIndex() {
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).isChecked()) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Simulates a tap at position. The view passed on is null when that row has no laid-out
     * holder, and nothing is sent for positions past the end of the data or when there is no
     * listener.
     */
    public void performItemClick(RecyclerView recyclerView, int position) {
        if (recyclerView == null)
            return;
        RecyclerView.ViewHolder clickHolder = recyclerView.findViewHolderForAdapterPosition(position);
        View clickChild =
                (clickHolder == null ? null : clickHolder.itemView);
        if (mData != null && position < mData.size() && getItemClickListener() != null) {
            getItemClickListener().onItemClick(clickChild, position);
        }
    }

    public void setClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Unchecks every row before checking the one at index, then redraws all rows, so only that row
     * stays checked; negative indexes are ignored.
     */
    public void selectItem(int index) {
        if (index < 0) return;
        if (mData == null || mData.size() == 0) return;
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setChecked(false);
        }
        mData.get(index).setChecked(true);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(final BaseViewHolder holder, DailyMainStatusBean item) {
        CheckableLinearLayout rootLayout = (CheckableLinearLayout) holder.getView(R.id.daily_status_item);
        rootLayout.setChecked(item.isChecked());
        holder.setImageResource(R.id.status_item_vm_loss_product_im, item.getImgId());
        holder.setText(R.id.status_item_text,
                item.getText());
        holder.setText(R.id.status_item_vm_loss_product_num,
                String.valueOf(item.getCount()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the adapter position at click time, so the listener gets the row's current
                // position even after items shift.
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    public String getCheckedStatus() {
        if (mData == null) return "";

        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isChecked()) {
                return mData.get(i).getStatus();
            }
        }
        // Fallback status when the list exists but no row is checked; a null list yields an empty
        // string instead.
        return "status_replenishment";
    }
}
