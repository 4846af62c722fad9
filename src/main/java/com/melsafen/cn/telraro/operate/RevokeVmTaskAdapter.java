/*
 * Shows revoke tasks in a RecyclerView list, one row per LayRevokeVmBodyOfNew. Each row shows a
 * version badge chosen from the customer type, an icon chosen from the machine model, the node,
 * line and model, an optional required-completion time, and a bottom line whose content depends on
 * the mode given to the constructor. A tap hands the bound item to the click listener, and a long
 * press hands over the row's current adapter position. updateItems swaps in a new list and redraws
 * every row.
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

import app.adapter.BaseRecyclerAdapter;

import com.melsafen.cn.datamodel.telraro.LayRevokeVmBodyOfNew;
import com.melsafen.cn.telraro.R;

import java.util.List;

public class RevokeVmTaskAdapter extends BaseRecyclerAdapter<RevokeVmTaskAdapter.RevokeViewHolder> {
    private Context context;
    private List<LayRevokeVmBodyOfNew> items;
    /**
     * Must be set before rows are tapped, because the tap handler calls it directly.
     */
    public RevokeVmTaskAdapter.RevokeItemClickListener clickListener;
    private RevokeVmTaskAdapter.RevokeItemLongClickListener longClickListener;
    /**
     * Scratch value that each bind overwrites; it holds no state between rows.
     */
    private String version = "";
    /**
     * Modes 2, 3 and 4 each pick a bottom-line text; any other value leaves dateText untouched.
     */
    private int mode;

    public RevokeVmTaskAdapter(Context context, List<LayRevokeVmBodyOfNew> items, int mode) {
        super(context);
        this.context=context;
        this.items = items;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        // A null list counts as an empty list.
        return items == null ? 0 : items.size();
    }
    public List<LayRevokeVmBodyOfNew> getItems(){
      return  items;
    }

    public class RevokeViewHolder extends RecyclerView.ViewHolder {
        private TextView version;
        public ImageView icon;
        private TextView nodeName;
        private TextView line;
        private TextView modelName;
        private TextView dateText;
        public TextView checkedText,preTime;

        public RevokeViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imag_ico);
            version = itemView.findViewById(R.id.tv_version);
            nodeName = itemView.findViewById(R.id.tv_node_name);
            line = itemView.findViewById(R.id.tv_line);
            modelName = itemView.findViewById(R.id.tv_model_name);
            dateText = itemView.findViewById(R.id.tv_wait_laymachine_date);
            checkedText = itemView.findViewById(R.id.is_checked);
            preTime = itemView.findViewById(R.id.tv_wait_laymachine_pre_time);

        }
    }

    @Override
    public void onBindViewHolder(final RevokeViewHolder holder, int position) {
        if (items == null || items.size() == 0) {
            return;
        }
        final LayRevokeVmBodyOfNew item = items.get(position);

        // Customer type "0" gives a "1.0" badge; any other value, including null, gives "2.0".
        if ("0".equals(item.getCustomer_type())) {
            version = "1.0";
            holder.version.setText(version);
            holder.version.setBackgroundColor(ContextCompat.getColor(context,R.color.color_5EBFD4));
        } else {
            version = "2.0";
            holder.version.setText(version);
            holder.version.setBackgroundColor(ContextCompat.getColor(context,R.color.color_33FF6600));
        }
        // Machine models "0" to "5" each map to their own icon; anything else, including null,
        // gets the default icon.
        if ("0".equals(item.getMachine_modal())) {
            holder.icon.setBackgroundResource(R.drawable.mac_vm_ico);
        } else if ("1".equals(item.getMachine_modal())) {
            holder.icon.setBackgroundResource(R.drawable.mac_box_ico);
        } else if ("2".equals(item.getMachine_modal())) {
            holder.icon.setBackgroundResource(R.drawable.mac_music_ico);
        } else if ("3".equals(item.getMachine_modal())) {
            holder.icon.setBackgroundResource(R.drawable.ic_coco);
        } else if ("4".equals(item.getMachine_modal())) {
            holder.icon.setBackgroundResource(R.drawable.ic_coffee);
        } else if ("5".equals(item.getMachine_modal())) {
            holder.icon.setBackgroundResource(R.drawable.ic_juice);
        } else {
            holder.icon.setBackgroundResource(R.drawable.mac_yz_ico);
        }

        holder.nodeName.setText(item.getNode_name());
        holder.line.setText(item.getLine());
        holder.modelName.setText(item.getMachine_type());
        // The required time is hidden when it is null or empty.
        if (!TextUtils.isEmpty(item.pre_time)) {
            holder.preTime.setVisibility(View.VISIBLE);
            holder.preTime.setText("要求完成时间："+item.pre_time);
        } else {
            holder.preTime.setVisibility(View.GONE);
        }
        if (mode==2){//已撤机列表
            holder.dateText.setText(context.getString(R.string.revoke_vm_done_time_,item.getWithdraw_time()));
        }else if (mode==3){//负责人
            // Assignee names are joined with commas and no trailing comma, e.g. ["A","B","C"]
            // becomes "A,B,C"; a null list leaves only the label.
            List<String> assign_emp = item.getAssign_emp();
            StringBuilder sb=new StringBuilder();
            if (assign_emp != null) {
                int cou = assign_emp.size();
                for (int i = 0; i < cou; i++) {
                    sb.append(assign_emp.get(i));
                    if (cou-1!=i){
                        sb.append(",");
                    }
                }
            }
            holder.dateText.setText("撤机负责人："+sb.toString());
        }else if (mode==4){//预约单
            holder.dateText.setText(context.getString(R.string.wait_revoke_vm_date_, item.getAppointment_withdraw_time()));
        }

        // The item is captured at bind time, so a tap reports the object this row last displayed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v,item);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener!=null){
                    // The position is read when the press happens, so it follows later moves; it
                    // is RecyclerView.NO_POSITION if the row is being removed.
                    longClickListener.onItemLongClick(v, holder.getAdapterPosition());
                    return true;
                }
                return false;  //返回true 表示消耗了事件 事件不会继续传递
            }
        });
    }

    /**
     * 更新数据
     */
    public void updateItems(List<LayRevokeVmBodyOfNew> items) {
        // Replaces the list reference itself and rebinds every row.
        this.items = items;
        notifyDataSetChanged();
    }


    public void setClickListener(RevokeVmTaskAdapter.RevokeItemClickListener clickListener){
        this.clickListener=clickListener;
    }
    public void setLongClickListener(RevokeVmTaskAdapter.RevokeItemLongClickListener longClickListener){
        this.longClickListener=longClickListener;
    }
    public interface RevokeItemClickListener{
        void onItemClick(View v, LayRevokeVmBodyOfNew item);
    }

    public interface RevokeItemLongClickListener{
        void onItemLongClick(View v, int position);
    }
    @Override
    public RevokeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.revoke_vm_task_item, parent, false);
        return  new RevokeViewHolder(view);
    }
}
