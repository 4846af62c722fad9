/*
 * Lists filter choices in the bottom sheet by title and reports each tap to a single listener. The
 * callback carries the row position, the choice, and an int set beforehand through
 * setSelectedPosition, which FaultBackstageActivity uses as its filter type.
 */
package com.melsafen.cn.daily.faultBack;

import android.view.View;

import com.melsafen.cn.daily.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FaultFilterAdapter extends BaseQuickAdapter<FilterData, BaseViewHolder> {
    private FilterItemClickListener itemClickListener;
    /**
     * Stored as given and echoed unchanged in every click callback. It is not compared with row
     * positions.
     */
    private int selectedPosition;
    public FaultFilterAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    public void setItemClickListener(FilterItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public interface FilterItemClickListener {
        void onItemClick(int position, FilterData item, int selectedPosition);
    }
    @Override
    protected void convert(BaseViewHolder holder, FilterData filter) {
        holder.setText(R.id.bottom_item_tv, filter.title);
        // A listener is attached on each bind, and getAdapterPosition is read at click time. If no
        // listener is set, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getAdapterPosition(), filter, selectedPosition); // 自动回调数据
                }
            }
        });
    }
}
