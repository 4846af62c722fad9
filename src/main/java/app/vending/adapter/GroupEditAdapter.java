/*
 * Shows one flat, mixed list of group rows and machine rows for an edit screen, each with a
 * checkbox that mirrors the bean's selected flag. The row kind is decided per position by the
 * item's runtime class, and getItemViewType, onCreateViewHolder and onBindViewHolder all rely on
 * it. Callers therefore fill getItems() directly with GMEditGroupBean or IceboxVm objects. Taps go
 * to the listener, which owns any change to selection; the adapter only redraws afterwards.
 */
package app.vending.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.daily.R;
import com.melsafen.cn.datamodel.daily.GMEditGroupBean;
import com.melsafen.cn.datamodel.daily.IceboxVmListBean;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GroupEditAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View-type codes. Any item that is not a GMEditGroupBean is treated as a machine, so
     * TYPE_MACHINE is the fallback.
     */
    private final int TYPE_GROUP = 1;
    private final int TYPE_MACHINE = 2;
    /**
     * Mixed group and machine beans. There is no setter, so the list is filled through getItems()
     * and the caller must notify the adapter itself.
     */
    private List<Object> items;
    private GroupEditListener listener;

    public GroupEditAdapter() {
        this.items = new ArrayList<>();
    }

    public List<Object> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Uses the holder's current adapter position for the lookup; the click handlers below
        // capture this value.
        final int adapterPosition = holder.getAdapterPosition();
        if (getItemViewType(adapterPosition) == TYPE_GROUP) {
            final GMEditGroupBean groupBean = (GMEditGroupBean) items.get(adapterPosition);
            ((TextView) holder.findView(R.id.tv_item_gmeGroup)).setText(groupBean.getName());
            ((CheckBox) holder.findView(R.id.cb_item_gmeGroup)).setChecked(groupBean.isSelect());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGroupToggle(groupBean);
                    }
                    // Rebinds every row, not just this one, so any other rows the listener changed
                    // also show their new checkbox state.
                    notifyDataSetChanged();
                }
            });
        } else {
            // Any item that is not a group bean is cast to a machine here; another type would
            // throw ClassCastException.
            final IceboxVmListBean.IceboxVm vm = (IceboxVmListBean.IceboxVm) items.get(adapterPosition);
            ((CheckBox) holder.findView(R.id.cb_item_gmeMachine)).setChecked(vm.isMySelect());
            ((TextView) holder.findView(R.id.tv_item_gmeMachine_number)).setText(vm.getVm_code());
            ((TextView) holder.findView(R.id.tv_item_gmeMachine_name)).setText(vm.getNode_name());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onVmToggle(vm);
                    }
                    // Only this row is rebound, using the position captured at bind time.
                    notifyItemChanged(adapterPosition);
                }
            });
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_manage_edit_group, parent, false));
        } else {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_manage_edit_machine, parent, false));
        }
    }

    public void setListener(GroupEditListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Classifies by instanceof: a GMEditGroupBean gives TYPE_GROUP, anything else gives
        // TYPE_MACHINE.
        return items.get(position) instanceof GMEditGroupBean ? TYPE_GROUP : TYPE_MACHINE;
    }

    /**
     * The adapter itself never changes selection flags, so an implementation has to update
     * isSelect or isMySelect for the redraw after a tap to show anything.
     */
    public interface GroupEditListener {

        void onGroupToggle(GMEditGroupBean groupBean);

        void onVmToggle(IceboxVmListBean.IceboxVm vm);
    }
}
