/*
 * A plain RecyclerView adapter for search results. It renders rows with the same layout and field
 * mapping as FaultBackAdapter, but keeps its own list of items.
 */
package com.melsafen.cn.daily.faultBack;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.daily.R;
import com.melsafen.cn.datamodel.daily.FaultBackBean;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FaultSearchAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Changed only by setItems, which copies into it, so clearing it never alters the caller's
     * list such as allItems.
     */
    private ArrayList<FaultBackBean.Body> items = new ArrayList<>();

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates into the parent without attaching, so the row's layout params apply.
        // BaseViewHolder supplies the setText and setTextColor helpers used when binding.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fault_back, parent, false);
        return new BaseViewHolder(view);
    }

    /**
     * Replaces every row and redraws the whole list, with no item-level change notices.
     */
    public void setItems(List<FaultBackBean.Body> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        FaultBackBean.Body fault = items.get(position);
        baseViewHolder.setText(R.id.tv_machine_ID, String.valueOf(fault.getVmCode()));
        baseViewHolder.setText(R.id.tv_point_na, fault.getNodeName());
        baseViewHolder.setText(R.id.tv_point_posi, fault.getNodeAddress());
        baseViewHolder.setText(R.id.tv_fault_id, fault.getErrorCode());
        baseViewHolder.setText(R.id.tv_fault_cause, fault.getErrorName());
        // Status 0 is the only value shown as recovered, in the first color. Any other value shows
        // the unrecovered label.
        if (fault.getStatus()==0){
            baseViewHolder.setText(R.id.tv_fault_state,"已恢复");
            baseViewHolder.setTextColor(R.id.tv_fault_state, Color.parseColor("#72CB89"));
        }else {
            baseViewHolder.setText(R.id.tv_fault_state,"未恢复");
            baseViewHolder.setTextColor(R.id.tv_fault_state, Color.parseColor("#F54952"));
        }
        baseViewHolder.setText(R.id.tv_start_date,"起："+fault.getCts());
        // An empty restore time is shown as a dash; any other value is printed as it is.
        if ("".equals(fault.getRestoreAt())){
            baseViewHolder.setText(R.id.tv_end_date,"止："+"-");
        }else {
            baseViewHolder.setText(R.id.tv_end_date,"止："+fault.getRestoreAt());
        }
    }


}
