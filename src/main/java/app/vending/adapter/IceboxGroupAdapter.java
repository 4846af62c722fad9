/*
 * Shows collapsible icebox groups whose machines appear directly beneath them in one flat list.
 * setGroups loads only group rows. Expanding a group inserts its machine list right after it, or
 * hands the group and its position to the listener when that list is null or empty. Collapsing
 * removes those machine objects again. Row kind is decided per position by instanceof, and clicks
 * and long clicks on groups and machines are forwarded to the listener.
 */
package app.vending.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.daily.R;
import com.melsafen.cn.datamodel.daily.IceboxGroupListBean;
import com.melsafen.cn.datamodel.daily.IceboxVmListBean;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class IceboxGroupAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View-type codes. Anything that is not an IceboxGroup becomes a machine row.
     */
    private final int TYPE_GROUP = 1;
    private final int TYPE_MACHINE = 2;
    /**
     * Groups, each followed by the machines of that group when it is expanded, in display order.
     * getItems exposes this list itself.
     */
    private List<Object> items;
    private GroupActionListener listener;

    public IceboxGroupAdapter() {
        this.items = new ArrayList<>();
    }

    public List<Object> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Current adapter position. The click handlers capture it, and a value of 0 marks the
        // first row.
        final int adapterPosition = holder.getAdapterPosition();
        if (getItemViewType(adapterPosition) == TYPE_GROUP) {
            final IceboxGroupListBean.IceboxGroup iceboxGroup = (IceboxGroupListBean.IceboxGroup) items.get(adapterPosition);
            // the first group cannot be clicked or long-clicked
            if (adapterPosition == 0) {
                // Arrow and listeners are cleared explicitly because a recycled holder may still
                // carry those set while bound to another position.
                holder.findView(R.id.img_item_gmGroup_right).setVisibility(View.GONE);
                holder.itemView.setOnClickListener(null);
                holder.itemView.setOnLongClickListener(null);
            } else {
                holder.findView(R.id.img_item_gmGroup_right).setVisibility(View.VISIBLE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onGroupClick(iceboxGroup);
                        }
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener != null) {
                            listener.onGroupLongClick(iceboxGroup);
                        }
                        // Consumes the long press, so releasing does not also fire onGroupClick.
                        return true;
                    }
                });
            }
            // The left arrow follows the extend flag: the up icon when expanded, the down icon
            // when collapsed.
            if (iceboxGroup.isExtend()) {
                ((ImageView) holder.findView(R.id.img_item_gmGroup_left)).setBackgroundResource(R.drawable.ico_top_solid_gray);
            } else {
                ((ImageView) holder.findView(R.id.img_item_gmGroup_left)).setBackgroundResource(R.drawable.ico_down_solid_gray);
            }
            ((TextView) holder.findView(R.id.tv_item_gmGroup)).setText(iceboxGroup.getGroup_name());
            // The expand toggle sits on the left area, separate from the row click, so it works on
            // the first group too.
            holder.findView(R.id.con_item_gmGroup_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag first, so the branch below acts on the new state.
                    iceboxGroup.setExtend(!iceboxGroup.isExtend());
                    if (iceboxGroup.isExtend()) {
                        // machines not loaded yet: ask the listener to fetch them
                        if (iceboxGroup.getMachineList() == null || iceboxGroup.getMachineList().size() == 0) {
                            // The adapter inserts nothing on this path. The flag is already set,
                            // so the arrow shows expanded, and the machine rows appear only once
                            // the loaded machines are put into the list after this group and the
                            // adapter is notified.
                            listener.onGroupExpand(iceboxGroup, adapterPosition);
                        } else {
                            // Inserts the machines directly after the group. For example, a group
                            // at position 2 with 3 machines fills positions 3 to 5 and pushes
                            // every later row down by 3.
                            items.addAll(adapterPosition + 1, iceboxGroup.getMachineList());
                        }
                    } else {
                        if (iceboxGroup.getMachineList() != null) {
                            // removeAll drops every list element equal to any machine of this
                            // group, wherever it sits.
                            items.removeAll(iceboxGroup.getMachineList());
                        }
                    }
                    // Full refresh, since the insert or removal shifts the positions of all later
                    // rows.
                    notifyDataSetChanged();
                }
            });
        } else {
            final IceboxVmListBean.IceboxVm vm = (IceboxVmListBean.IceboxVm) items.get(adapterPosition);
            ((TextView) holder.findView(R.id.tv_item_gmMachine_code)).setText(vm.getVm_code());
            ((TextView) holder.findView(R.id.tv_item_gmMachine_name)).setText(vm.getNode_name());
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onVmLongClick(vm);
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_manage_group, parent, false));
        } else {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_manage_machine, parent, false));
        }
    }

    /**
     * Replaces all rows with the groups only. Machine rows from earlier expansions are dropped,
     * but each group's extend flag is left as it is.
     */
    public void setGroups(List<IceboxGroupListBean.IceboxGroup> groups) {
        this.items.clear();
        this.items.addAll(groups);
        notifyDataSetChanged();
    }

    public void setListener(GroupActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // instanceof test: an IceboxGroup gives TYPE_GROUP, anything else gives TYPE_MACHINE.
        return items.get(position) instanceof IceboxGroupListBean.IceboxGroup ? TYPE_GROUP : TYPE_MACHINE;
    }

    /**
     * onGroupExpand receives the group and its bind-time position. On that call the adapter adds
     * no rows itself.
     */
    public interface GroupActionListener {

        void onGroupClick(IceboxGroupListBean.IceboxGroup group);

        void onGroupExpand(IceboxGroupListBean.IceboxGroup group, int position);

        void onGroupLongClick(IceboxGroupListBean.IceboxGroup group);

        void onVmLongClick(IceboxVmListBean.IceboxVm vm);
    }
}
