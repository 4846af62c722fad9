/*
 * Binds a list of LayRevokeVmBodyOfNew records to rows of the wait_laymachine_task_item layout.
 * Each row shows icons chosen from status codes, a version badge, the node name, the line, an
 * "old-换-new" model text, the address, and a date or operator line that depends on done mode and
 * filter type. When the adapter is clickable, a tap opens ChangeVmDetailActivity with the record's
 * ids in a bundle. A long press passes the position and id to an optional listener. setVmList
 * refreshes every row, while the done-mode and filter setters only affect rows bound afterwards.
 */
package app.deploy.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.melsafen.cn.telraro.changevm.ChangeVmDetailActivity;

import app.adapter.BaseRecyclerAdapter;

import java.util.List;

public class WaitLayMachineAdapter extends BaseRecyclerAdapter<WaitLayMachineAdapter.TaskViewHolder> {

    private List<LayRevokeVmBodyOfNew> vmList;
    private boolean clickable;
    /**
     * Overwritten on every bind, so it holds only the value of the row bound most recently.
     */
    private String customerVersion = "";
    private boolean showVerifyStatus;
    private boolean hideDateDisplay;
    private boolean clickDisabled;
    private boolean doneMode;//是否是已完成模式（true：已完成页签  false：待完成页签）
    /**
     * Read only in done mode, where "4" replaces the date line with the operator names.
     */
    private String filterType = "";
    private ItemLongClickListener longClickListener;
    private Context context;

    public WaitLayMachineAdapter(Context context, List<LayRevokeVmBodyOfNew> vmList, boolean clickable) {
        super(context);
        this.context = context;
        this.vmList = vmList;
        this.clickable = clickable;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are requested.
        return vmList == null ? 0 : vmList.size();
    }

    @Override
    public void onBindViewHolder(final TaskViewHolder holder, int position) {
        if (vmList == null || vmList.size() == 0) {
            return;
        }
        final LayRevokeVmBodyOfNew vm = vmList.get(position);

        // Both branches set visibility because holders are recycled. Only is_cg "2" shows the
        // no-work icon; empty, null or any other value hides it.
        if (!TextUtils.isEmpty(vm.is_cg) && vm.is_cg.equals("2")) {
            holder.noWorkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.noWorkIcon.setVisibility(View.GONE);
        }

        // "0" shows 1.0 and any other value, null included, shows 2.0.
        if ("0".equals(vm.getCustomer_type())) {
            customerVersion = "1.0";
            holder.versionText.setText(customerVersion);
            holder.versionText.setBackgroundColor(ContextCompat.getColor(context, R.color.color_5EBFD4));
        } else {
            customerVersion = "2.0";
            holder.versionText.setText(customerVersion);
            holder.versionText.setBackgroundColor(ContextCompat.getColor(context, R.color.color_33FF6600));
        }

        /** 设置机型图标 */
        if ("0".equals(vm.getMachine_modal())) {
            holder.machineIcon.setBackgroundResource(R.drawable.mac_vm_ico);
        } else if ("1".equals(vm.getMachine_modal())) {
            holder.machineIcon.setBackgroundResource(R.drawable.mac_box_ico);
        } else if ("2".equals(vm.getMachine_modal())) {
            holder.machineIcon.setBackgroundResource(R.drawable.mac_music_ico);
        } else if ("3".equals(vm.getMachine_modal())) {
            holder.machineIcon.setBackgroundResource(R.drawable.ic_coco);
        } else if ("4".equals(vm.getMachine_modal())) {
            holder.machineIcon.setBackgroundResource(R.drawable.ic_coffee);
        } else if ("5".equals(vm.getMachine_modal())) {
            holder.machineIcon.setBackgroundResource(R.drawable.ic_juice);
        } else {
            holder.machineIcon.setBackgroundResource(R.drawable.mac_yz_ico);
        }
        /** 设置点位名称 */
        holder.nodeNameText.setText(vm.getNode_name());

        holder.lineText.setText(vm.getLine());

        /** 设置售货机型号 */
        StringBuilder builder = new StringBuilder();
        // For example, machine_type "A" and machine_ntype_name "B" give "A-换-B". A null part is
        // appended as the text "null".
        builder.append(vm.getMachine_type())
                .append("-换-")
                .append(vm.getMachine_ntype_name());
        holder.modelNameText.setText(builder.toString());

        /** 设置点位地址 */
        holder.groupNameText.setText(context.getString(R.string.address_, vm.getNode_address()));

        // Done mode hides the address and shows either the deploy date or the operators in
        // dateText.
        if (doneMode) {
            holder.groupNameText.setVisibility(View.GONE);
            holder.dateText.setVisibility(View.VISIBLE);
            String deployDate = vm.getDeploy_time();
            try {
                // Keeps the text before the first space, so "X Y" becomes "X". If there is no
                // space, indexOf returns -1 and the exception is caught, leaving the whole value.
                // A null value also throws and stays null.
                deployDate = deployDate.substring(0,
                        deployDate.indexOf(" "));//只取日期部分
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ("4".equals(filterType)) {
                //类型为 4 时显示各个执行人员
                List<String> executiveUserNameList = vm.getAssign_emp();

                StringBuilder assignEmp = new StringBuilder();

                if (null != executiveUserNameList) {
                    int userNamesSize = executiveUserNameList.size();

                    String userName;

                    // Joins names with commas and no trailing comma: ["a","b","c"] gives "a,b,c".
                    // A null list gives an empty string.
                    for (int i = 0; i < userNamesSize; i++) {
                        userName = executiveUserNameList.get(i);

                        assignEmp.append(userName);
                        if (userNamesSize - 1 != i) {
                            assignEmp.append(",");
                        }
                    }
                }

                holder.dateText.setText(
                        context.getString(R.string.operator_, assignEmp.toString())
                );
            } else {
                holder.dateText.setText(context.getString(R.string.done_lay_vm_date_change, deployDate));
            }
        } else {
            // Both views are made visible again because a recycled holder may have been hidden by
            // a done-mode bind.
            holder.groupNameText.setVisibility(View.VISIBLE);
            holder.dateText.setVisibility(View.VISIBLE);
            holder.dateText.setText(context.getString(R.string.wait_lay_vm_date_change, vm.getAppointment_deploy_time()));
        }

        // Text is set only while this flag is on. is_checked "0" shows the waiting text; any other
        // value shows the done text.
        if (showVerifyStatus) {
            holder.checkedText.setVisibility(View.VISIBLE);
            holder.checkedText.setText("0".equals(vm.getIs_checked()) ?
                    context.getString(R.string.wait_verify) : context.getString(R.string.done_verify));
        }
        // Applied after the mode branches so it overrides the visibility they set.
        if (hideDateDisplay) {
            holder.dateText.setVisibility(View.GONE);
        }
        if (clickable && !clickDisabled) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("idOfMain", vm.getId_Main());
                    bundle.putString("idOfSub", vm.getId());
                    bundle.putString("nodeName", vm.getNode_name());
                    bundle.putInt("stateOfMoreInfo", 0);
                    if (!TextUtils.isEmpty(vm.getCustomer_type())) {
                        try {
                            // A customer_type that is not numeric throws here, and the exception
                            // is caught. The bundle then has no customer_type key.
                            bundle.putInt("customer_type", Integer.valueOf(vm.getCustomer_type()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    intent.putExtras(bundle);
                    intent.setClass(context, ChangeVmDetailActivity.class);
                    context.startActivity(intent);
                }
            });
        }
        // The listener field is read at press time. A handled long press is consumed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    // getAdapterPosition is read at press time, so it reflects later list changes.
                    // It can be RecyclerView.NO_POSITION (-1) if the row is no longer bound.
                    longClickListener.onItemLongClick(holder.getAdapterPosition(), vm.getId());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public WaitLayMachineAdapter.TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wait_laymachine_task_item, parent, false);
        return new TaskViewHolder(view);
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder {
        public ImageView machineIcon;
        public ImageView noWorkIcon;
        private TextView versionText;
        private TextView nodeNameText;
        private TextView modelNameText;
        private TextView groupNameText;
        private TextView dateText;
        private TextView lineText;
        public TextView checkedText;

        public TaskViewHolder(View itemView) {
            super(itemView);
            machineIcon = itemView.findViewById(R.id.imag_ico);
            noWorkIcon = itemView.findViewById(R.id.imgNoWork);
            versionText = itemView.findViewById(R.id.tv_version);
            nodeNameText = itemView.findViewById(R.id.tv_node_name);
            lineText = itemView.findViewById(R.id.tv_line);
            modelNameText = itemView.findViewById(R.id.tv_model_name);
            groupNameText = itemView.findViewById(R.id.tv_group_name);
            dateText = itemView.findViewById(R.id.tv_wait_laymachine_date);
            checkedText = itemView.findViewById(R.id.is_checked);
        }
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void setVmList(List<LayRevokeVmBodyOfNew> vmList) {
        this.vmList = vmList;
        notifyDataSetChanged();
    }

    /**
     * No notify call here, so visible rows keep their old layout until they are bound again.
     */
    public void setDoneMode(boolean doneMode) {
        this.doneMode = doneMode;
    }

    public void setLongClickListener(ItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public interface ItemLongClickListener {
        void onItemLongClick(int position, String vmId);
    }

    /**
     * Like setDoneMode, this takes effect only on rows bound after the call.
     */
    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }
}
