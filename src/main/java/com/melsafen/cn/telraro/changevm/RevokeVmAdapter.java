/*
 * Binds a list of machine-swap task records into RecyclerView rows, with one inflated item layout
 * per record. For each row, onBindViewHolder picks a version badge, a machine icon, an optional
 * marker icon and an optional due-time line from the record's string codes. It also shows a date
 * line that depends on the mode given at construction. Clicks and long presses go to listeners set
 * from outside: the click callback gets the bound record, and the long-press callback gets the
 * row's current adapter position. setItems swaps the whole backing list and redraws every row.
 */
package com.melsafen.cn.telraro.changevm;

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
 * Describe:换新机成功的适配
 */
public class RevokeVmAdapter extends BaseRecyclerAdapter<RevokeVmAdapter.VmViewHolder> {

    /**
     * Backing list, held by reference; null is allowed and yields zero rows.
     */
    private List<LayRevokeVmBodyOfNew> items;
    /**
     * Overwritten on every bind with the badge text of the row just bound, so it only ever holds
     * the value of the last row bound.
     */
    private String versionText = "";
    /**
     * Receives the tapped row's record; set through setClickListener.
     */
    public OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    /**
     * A value of 1 makes onBindViewHolder show the appointment-time line; any other value shows
     * the deploy-time line.
     */
    private int mode; // 区分不同模块
    private Context context;


    /**
     * The context is kept for resolving colours during binding. The list is stored as given, not
     * copied, so later changes to it appear only after a notify call.
     */
    public RevokeVmAdapter(Context context, List<LayRevokeVmBodyOfNew> items, int mode) {
        super(context);
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    @Override
    public VmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        return new VmViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.revoke_vm_task_item_changvm, parent, false));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the live backing list, so changes made through it need a notify call before they
     * appear on screen.
     */
    public List<LayRevokeVmBodyOfNew> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(VmViewHolder holder, int position) {
        // Guards against binding after the list was emptied or cleared; for a non-empty list the
        // position is trusted to be in range.
        if (items == null || items.size() == 0) return;
        final LayRevokeVmBodyOfNew item = items.get(position);
        //放无名件
        //放无名件,"2"就是放无名件的。
        if (!TextUtils.isEmpty(item.is_cg) && item.is_cg.equals("2")) {
            // Visibility is set in both branches because a recycled holder keeps whatever the
            // previous row left on it.
            holder.noWorkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.noWorkIcon.setVisibility(View.GONE);
        }

        //版本1，和版本2的机型
        if ("0".equals(item.getCustomer_type())) {
            // Only the literal "0" reaches this branch, because the comparison is made on the
            // literal; null or any other customer type takes the 2.0 branch and its colour.
            versionText = "1.0";//Version1.0
            holder.versionView.setText(versionText);
            holder.versionView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.color_5EBFD4));
        } else {
            versionText = "2.0";
            holder.versionView.setText(versionText);
            holder.versionView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.color_33FF6600));
        }

        //塞入图标
        if ("0".equals(item.getMachine_modal())) { // vm机型
            holder.machineIcon.setBackgroundResource(R.drawable.mac_vm_ico);
        }else if ("1".equals(item.getMachine_modal())) { // box机型
            holder.machineIcon.setBackgroundResource(R.drawable.mac_box_ico);
        }else if ("2".equals(item.getMachine_modal())) { // music机型
            holder.machineIcon.setBackgroundResource(R.drawable.mac_music_ico);
        }else if ("3".equals(item.getMachine_modal())) { // 可可机型
            holder.machineIcon.setBackgroundResource(R.drawable.ic_coco);
        }else if ("4".equals(item.getMachine_modal())) { // cafe机型
            holder.machineIcon.setBackgroundResource(R.drawable.ic_coffee);
        }else if ("5".equals(item.getMachine_modal())) { // juice机型
            holder.machineIcon.setBackgroundResource(R.drawable.ic_juice);
        }else {
            // Reached for null or for any machine code outside "0" to "5".
            holder.machineIcon.setBackgroundResource(R.drawable.mac_yz_ico);
        }

        holder.nodeNameView.setText(item.getNode_name());
        holder.lineView.setText(item.getLine());

        // Joins the old and new machine type names around a fixed separator.
        holder.modelNameView.setText(item.getMachine_type() + "-换-" + item.getMachine_ntype_name());
        //是否显示要求完成时间
        if (!TextUtils.isEmpty(item.pre_time)) {
            // The due-time line appears only when pre_time is non-empty, so a recycled row never
            // keeps an old due time.
            holder.preTimeView.setVisibility(View.VISIBLE);
            holder.preTimeView.setText("要求完成时间：" + item.pre_time);
        } else {
            holder.preTimeView.setVisibility(View.GONE);
        }

        if (mode == 1) { // 待换机
            holder.waitDateView.setText("待换机时间:" + item.getAppointment_deploy_time());
        } else { // 换机完成
            holder.waitDateView.setText("换机完成时间：" + item.getDeploy_time());
        }
        /**
         * 点击事件
         */
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item used here is the one bound at this moment; rebinding the holder
                // installs a new listener with the new item.
                clickListener.onItemClick(v, item);
            }
        });
        //长按监听事件
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    // The position is read at press time, so it reflects moves made since binding;
                    // RecyclerView returns NO_POSITION while the row is being removed.
                    longClickListener.onItemLongClick(v, holder.getAdapterPosition());
                    return true;
                }
                // Without a long-click listener the press is left unconsumed.
                return false;
            }
        });
    }

    /**
     * 点击监听的接口回调
     */
    public interface OnItemClickListener {
        void onItemClick(View view, LayRevokeVmBodyOfNew taskBean);
    }

    /**
     * 长按
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int postion);
    }

    /**
     * 更新适配器数据
     *
     * @param items
     */
    public void setItems(List<LayRevokeVmBodyOfNew> items) {
        // Replaces the reference and rebinds every row; no per-item change animations are
        // computed.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 点击监听
     *
     * @param clickListener
     */
    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 长按监听
     *
     * @param longClickListener
     */
    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Looks up each row view once at creation so that binding only sets values; checkedView is
     * looked up but never written by this adapter.
     */
    public class VmViewHolder extends RecyclerView.ViewHolder {

        private TextView versionView;
        public ImageView machineIcon;
        private TextView nodeNameView;
        private TextView lineView;
        private TextView modelNameView;
        private TextView waitDateView;
        public TextView checkedView;
        /**
         * 要求完成时间
         */
        public TextView preTimeView;
        public ImageView noWorkIcon;

        public VmViewHolder(View itemView) {
            super(itemView);
            noWorkIcon = (ImageView) itemView.findViewById(R.id.imgNoWork);
            machineIcon = (ImageView) itemView.findViewById(R.id.imag_ico);
            versionView = (TextView) itemView.findViewById(R.id.tv_version);
            nodeNameView = (TextView) itemView.findViewById(R.id.tv_node_name);
            lineView = (TextView) itemView.findViewById(R.id.tv_line);
            modelNameView = (TextView) itemView.findViewById(R.id.tv_model_name);
            waitDateView = (TextView) itemView.findViewById(R.id.tv_wait_laymachine_date);
            checkedView = (TextView) itemView.findViewById(R.id.is_checked);
            preTimeView = (TextView) itemView.findViewById(R.id.tv_wait_changevm_pre_time);
        }
    }
}
