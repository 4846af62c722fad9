/*
 * Binds a list of machine tasks awaiting verification to rows of the wait_verify_task_item layout.
 * Each row shows a version label and colour picked from customer_type, an icon picked from
 * machine_modal, the node, line and machine type, and the deploy time cut at its first space.
 * onCreateViewHolder inflates a row and ItemViewHolder looks up its views once. onBindViewHolder
 * fills them and sends taps on both the row and its verify button to the one OnItemClickListener.
 * setItems swaps the backing list and redraws.
 */
package com.melsafen.cn.telraro.operate;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.datamodel.telraro.LayRevokeVmBodyOfNew;
import com.melsafen.cn.telraro.R;

import app.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * 等待审核的任务适配器
 */
public class WaitVerifyTaskAdapter extends BaseRecyclerAdapter<WaitVerifyTaskAdapter.ItemViewHolder> {

    /**
     * Receives the bound item on a tap of the row or of its verify button; it is read at tap time,
     * so it must be set before the first tap.
     */
    private OnItemClickListener clickListener;

    private Context context;

    private List<LayRevokeVmBodyOfNew> items;

    /**
     * Shared by every bind and overwritten each time, so after a pass it holds only the label of
     * the last row bound.
     */
    private String versionText = "";

    public WaitVerifyTaskAdapter(Context context, List<LayRevokeVmBodyOfNew> items) {
        super(context);
        this.context = context;
        this.items = items;
    }

    public interface OnItemClickListener {
        void onItemClick(LayRevokeVmBodyOfNew item);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before data arrives.
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final LayRevokeVmBodyOfNew item = items.get(position);
        // Only customer_type "0" gives "1.0" with the 5EBFD4 colour; any other value, null
        // included, gives "2.0" with the other colour.
        if("0".equals(item.getCustomer_type())){
            versionText = "1.0";
            holder.versionText.setText(versionText);
            holder.versionText.setBackgroundColor(ContextCompat.getColor(context,R.color.color_5EBFD4));

        }else {
            versionText = "2.0";
            holder.versionText.setText(versionText);
            holder.versionText.setBackgroundColor(ContextCompat.getColor(context,R.color.color_33FF6600));
        }
        //根据机器类型给相应的图标
        if ("0".equals(item.getMachine_modal())) {
            // machine_modal codes "0" through "5" each pick their own icon; any other value, null
            // included, falls to the mac_yz_ico branch.
            holder.machineIcon.setBackgroundResource(R.drawable.mac_vm_ico);
        } else if ("1".equals(item.getMachine_modal())) {
            holder.machineIcon.setBackgroundResource(R.drawable.mac_box_ico);
        } else if ("2".equals(item.getMachine_modal())) {
            holder.machineIcon.setBackgroundResource(R.drawable.mac_music_ico);
        } else if ("3".equals(item.getMachine_modal())) {
            holder.machineIcon.setBackgroundResource(R.drawable.ic_coco);
        } else if ("4".equals(item.getMachine_modal())) {
            holder.machineIcon.setBackgroundResource(R.drawable.ic_coffee);
        } else if ("5".equals(item.getMachine_modal())) {
            holder.machineIcon.setBackgroundResource(R.drawable.ic_juice);
        }else{
            holder.machineIcon.setBackgroundResource(R.drawable.mac_yz_ico);
        }

        holder.nodeNameText.setText(item.getNode_name());
        holder.lineNameText.setText(item.getLine());
        holder.modelNameText.setText(item.getMachine_type());

        String deployTime = item.getDeploy_time();
        // Keeps the text before the first space, so a value like "<day> <time>" shows only
        // "<day>"; a value with no space is shown whole, and null or empty shows blank.
        if (!TextUtils.isEmpty(deployTime)) {
            int index = deployTime.indexOf(" ");
            if (index != -1) {
                deployTime = deployTime.substring(0, index);
            }
        } else {
            deployTime = "";
        }
        holder.doneDateText.setText(deployTime);
        // item is final and captured per bind, so a recycled holder reports the item of its latest
        // bind, not an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(item);
            }
        });
        holder.verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(item);
            }
        });
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false takes layout params from the RecyclerView but leaves attaching
        // the row to it.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wait_verify_task_item, parent, false);
        return new ItemViewHolder(v);
    }

    /**
     * Swaps in the new list by reference before calling notifyDataSetChanged().
     */
    public void setItems(List<LayRevokeVmBodyOfNew> items) {
        // getItemCount reads this field, so passing null empties the list on the next layout.
        this.items = items;
        notifyDataSetChanged();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView machineIcon;
        private TextView verifyButton;
        private TextView doneDateText;
        private TextView versionText;
        private TextView nodeNameText;
        private TextView lineNameText;
        private TextView modelNameText;

        /**
         * Resolves each child view once per inflated row so binds reuse the references.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            machineIcon = itemView.findViewById(R.id.imag_ico);//图标
            doneDateText = itemView.findViewById(R.id.tv_done_date);
            versionText = itemView.findViewById(R.id.tv_version);
            nodeNameText = itemView.findViewById(R.id.tv_node_name);
            lineNameText = itemView.findViewById(R.id.tv_line_name);
            modelNameText = itemView.findViewById(R.id.tv_model_name);
            verifyButton = itemView.findViewById(R.id.tv_verify_);
        }
    }
}
