/*
 * Shows deployment tasks in a RecyclerView list, one row per LayRevokeVmBodyOfNew, with a badge, a
 * machine icon, node details, an address and a bottom line. Flags set through the setters decide
 * what each bind shows. Only setItems triggers a redraw, so the flags take effect at the next bind
 * and should be set before the list is supplied. A tap opens LayMachineDetailsActivity in detail
 * mode, unless readOnly is set; otherwise it opens WaitLayVmTaskDetailActivity. Either way it
 * passes the ids, node name and, when it parses as a number, the customer type. A long press
 * reports the row position and the item id to the optional listener.
 */
package com.melsafen.cn.telraro.operate;

import android.content.Context;
import android.os.Bundle;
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
import com.melsafen.cn.telraro.operatemger.LayMachineDetailsActivity;

import java.util.List;

public class WaitLayMachineAdapter extends BaseRecyclerAdapter<WaitLayMachineAdapter.WaitLayViewHolder> {
    private Context context;
    private List<LayRevokeVmBodyOfNew> items;
    /**
     * True rows show the deployment date or operators instead of the address; false rows show the
     * address and the appointment date. The flag also picks the detail state passed on a tap.
     */
    private boolean isDeployed;
    private boolean hideDate;
    private boolean showVerify;
    private boolean readOnly;
    private String version = "";
    private WaitLayItemLongClickListener longClickListener;
    private boolean detailMode;
    /**
     * Only "4" changes rendering: deployed rows then list operators instead of the date.
     */
    private String mode = "";

    public WaitLayMachineAdapter(Context context, List<LayRevokeVmBodyOfNew> items, boolean detailMode) {
        super(context);
        this.context = context;
        this.items = items;
        this.detailMode = detailMode;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class WaitLayViewHolder extends RecyclerView.ViewHolder {
        private TextView version;
        public ImageView icon;
        private TextView nodeName;
        private TextView line;
        private TextView modelName;
        private TextView groupName;
        private TextView dateText;
        private TextView preTime;
        public TextView checkedText;

        public WaitLayViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imag_ico);
            version = itemView.findViewById(R.id.tv_version);
            nodeName = itemView.findViewById(R.id.tv_node_name);
            line = itemView.findViewById(R.id.tv_line);
            modelName = itemView.findViewById(R.id.tv_model_name);
            groupName = itemView.findViewById(R.id.tv_group_name);
            preTime = itemView.findViewById(R.id.tv_pre_time);
            dateText = itemView.findViewById(R.id.tv_wait_laymachine_date);
            checkedText = itemView.findViewById(R.id.is_checked);
        }
    }

    @Override
    public void onBindViewHolder(WaitLayViewHolder holder, int position) {
        // A null or empty list binds nothing.
        if (items == null || items.size() == 0) {
            return;
        }
        LayRevokeVmBodyOfNew item = items.get(position);

        // Customer type "0" gives a "1.0" badge; any other value, including null, gives "2.0".
        if ("0".equals(item.getCustomer_type())) {
            version = "1.0";
            holder.version.setText(version);
            holder.version.setBackgroundColor(ContextCompat.getColor(context, R.color.color_5EBFD4));
        } else {
            version = "2.0";
            holder.version.setText(version);
            holder.version.setBackgroundColor(ContextCompat.getColor(context, R.color.color_33FF6600));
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
        // Area, address and door are joined without separators, skipping null parts, e.g. "North"
        // + "Main St 5" + "B2" becomes "NorthMain St 5B2".
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(item.area_name == null ? "" : item.area_name);
        stringBuffer.append(item.getNode_address() == null ? "" : item.getNode_address());
        if (!TextUtils.isEmpty(item.node_door)) {
            stringBuffer.append(item.node_door);
        }
        holder.groupName.setText("地址：" + stringBuffer.toString());
        if (!TextUtils.isEmpty(item.pre_time)) {
            holder.preTime.setVisibility(View.VISIBLE);
            holder.preTime.setText("要求完成时间：" + item.pre_time);
        } else {
            holder.preTime.setVisibility(View.GONE);
        }
        // When deployed, the address line is hidden and the bottom line shows the date or the
        // operators.
        if (isDeployed) {
            holder.groupName.setVisibility(View.GONE);
            holder.dateText.setVisibility(View.VISIBLE);
            String date = item.getDeploy_time();
            String resultData = date;
            try {
                // Keeps the text before the first space, e.g. "day time" becomes "day". A value
                // with no space, or a null one, throws; the exception is caught, and the unchanged
                // value is shown instead.
                resultData = date.substring(0, date.indexOf(" "));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ("4".equals(mode)) {
                // Operators are joined with commas, e.g. ["A","B"] becomes "A,B"; a null list
                // gives an empty name list.
                List<String> assign_emp = item.getAssign_emp();
                StringBuilder sb = new StringBuilder();
                if (assign_emp != null) {
                    int cou = assign_emp.size();
                    for (int i = 0; i < cou; i++) {
                        sb.append(assign_emp.get(i));
                        if (cou - 1 != i) {
                            sb.append(",");
                        }
                    }
                }
                holder.dateText.setText(context.getString(R.string.operator_, sb.toString()));
            } else {
                holder.dateText.setText(context.getString(R.string.done_lay_vm_date_, resultData));
            }
        } else {
            holder.groupName.setVisibility(View.VISIBLE);
            holder.dateText.setVisibility(View.VISIBLE);
            // Waiting rows show the address and the appointment date.
            holder.dateText.setText(context.getString(R.string.wait_lay_vm_date_, item.getAppointment_deploy_time()));
        }

        // The verify label shows "waiting" when is_checked is "0" and "done" otherwise.
        if (showVerify) {
            holder.checkedText.setVisibility(View.VISIBLE);
            holder.checkedText.setText(context.getString("0".equals(item.getIs_checked()) ? R.string.wait_verify : R.string.done_verify));
        }
        // Applied after the branches above, so it overrides their visibility for the date line.
        if (hideDate) {
            holder.dateText.setVisibility(View.GONE);
        }

        if (detailMode) {
            // In read-only detail mode this bind attaches no tap listener.
            if (!readOnly) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString(LayMachineDetailsActivity.mainIdExtra, item.getId_Main());
                        bundle.putString(LayMachineDetailsActivity.subIdExtra, item.getId());
                        bundle.putString(LayMachineDetailsActivity.nodeNameExtra, item.getNode_name());
                        bundle.putInt(LayMachineDetailsActivity.moreInfoStateExtra, 1);
                        // The customer type is added only when it parses as an integer; a failed
                        // parse just leaves it out.
                        if (!TextUtils.isEmpty(item.getCustomer_type())) {
                            try {
                                bundle.putInt(LayMachineDetailsActivity.customerTypeExtra, Integer.valueOf(item.getCustomer_type()));
                            } catch (Exception e) {

                            }
                        }
                        LayMachineDetailsActivity.launch(context, bundle);
                    }
                });
            }
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString(WaitLayVmTaskDetailActivity.nodeNameKey, item.getNode_name());
                    // String.valueOf turns null ids into the text "null" rather than omitting
                    // them.
                    bundle.putString(WaitLayVmTaskDetailActivity.mainIdKey, String.valueOf(item.getId_Main()));
                    bundle.putString(WaitLayVmTaskDetailActivity.subIdKey, String.valueOf(item.getId()));
                    if (!TextUtils.isEmpty(item.getCustomer_type())) {
                        try {
                            bundle.putInt(WaitLayVmTaskDetailActivity.customerTypeKey, Integer.valueOf(item.getCustomer_type()));
                        } catch (Exception e) {

                        }
                    }
                    // The detail screen gets state 3 for deployed tasks and 2 for waiting ones;
                    // detail mode uses 1.
                    if (isDeployed) {
                        bundle.putInt(WaitLayVmTaskDetailActivity.moreInfoStateKey, 3);
                    } else {
                        bundle.putInt(WaitLayVmTaskDetailActivity.moreInfoStateKey, 2);
                    }
                    WaitLayVmTaskDetailActivity.start(context, bundle);
                }
            });
        }
        // A handled long press is consumed, so the tap listener does not run when the finger lifts.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Passes the row's getId value, not getId_Main, as the second argument.
                if (longClickListener != null) {

                    longClickListener.onItemLongClick(holder.getAdapterPosition(), item.getId());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public WaitLayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.wait_laymachine_task_item, parent, false);
        return new WaitLayViewHolder(view);
    }

    /**
     * The only setter that redraws; the flag setters below rely on this call or on a later bind.
     */
    public void setItems(List<LayRevokeVmBodyOfNew> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw, so rows already on screen keep their old content until they are bound
     * again.
     */
    public void setDeployed(boolean deployed) {
        isDeployed = deployed;
    }

    public void setHideDate(boolean hideDate) {
        this.hideDate = hideDate;
    }

    public void setLongClickListener(WaitLayItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setShowVerify(boolean showVerify) {
        this.showVerify = showVerify;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public interface WaitLayItemLongClickListener {
        void onItemLongClick(int position, String mainId);
    }
}
