/*
 * Lists machines as rows with a checkbox, code, name, two counts and status icons, greying out
 * rows flagged as yesterday's. setVms copies the given machines into the adapter's own list. Each
 * bind sets the checkbox from isMySelect and the rest through bindVmRow. There are three tap
 * targets: the inner layout, the whole row and the switch icon. Each passes the current machine to
 * its own listener callback and then rebinds that row, so changes the listener makes to the bean
 * appear.
 */
package app.vending.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.daily.R;
import com.melsafen.cn.datamodel.daily.IceboxVmListBean;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class IceboxVmAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Own list, refilled by setVms and exposed directly by getVms.
     */
    private List<IceboxVmListBean.IceboxVm> vms;
    private VmActionListener listener;

    public IceboxVmAdapter() {
        this.vms = new ArrayList<>();
    }

    public List<IceboxVmListBean.IceboxVm> getVms() {
        return vms;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Current adapter position, captured by all three click handlers below.
        final int adapterPosition = holder.getAdapterPosition();
        final IceboxVmListBean.IceboxVm vm = vms.get(adapterPosition);
        LinearLayout lin = (LinearLayout) holder.findView(R.id.lin_item_cscList);

        CheckBox cb = (CheckBox) holder.findView(R.id.cb_item_cscList);
        // Set on every bind, so a recycled row never keeps the previous machine's tick.
        cb.setChecked(vm.isMySelect());

        bindVmRow(vm, holder);

        // The inner layout reports a row click. The listener is called without a null check, so
        // setListener has to come before any tap.
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the machine up again by position at tap time rather than reusing the
                // bind-time bean.
                listener.onRowClick(vms.get(adapterPosition));
                // Rebinds only this row, so the checkbox and texts show whatever the listener
                // changed.
                notifyItemChanged(adapterPosition);
            }
        });
        // The whole row reports an item click. Taps on the inner layout or the switch are taken by
        // those views' own handlers instead.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(vms.get(adapterPosition));
                notifyItemChanged(adapterPosition);
            }
        });
        // The switch icon has its own callback, onSwitchClick, followed by the same single-row
        // rebind.
        holder.findView(R.id.img_item_cscList_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSwitchClick(vms.get(adapterPosition));
                notifyItemChanged(adapterPosition);
            }
        });
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cscommit_list, parent, false));
    }

    public void setListener(VmActionListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * are not seen here, then redraws everything.
     */
    public void setVms(List<IceboxVmListBean.IceboxVm> vms) {
        this.vms.clear();
        this.vms.addAll(vms);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return vms.size();
    }

    /**
     * Fills the texts and icons of one row. Every view is set in both branches, so a recycled row
     * never keeps the other style.
     */
    private void bindVmRow(IceboxVmListBean.IceboxVm vm, BaseViewHolder holder) {
        Context context = holder.itemView.getContext();
        ImageView imgSwitch = (ImageView) holder.findView(R.id.img_item_cscList_switch);
        ImageView imgStock = (ImageView) holder.findView(R.id.img_item_cscList_stock);
        ImageView imgLack = (ImageView) holder.findView(R.id.img_item_cscList_lack);
        ImageView imgYes = (ImageView) holder.findView(R.id.img_item_cscList_yesterday);
        TextView tvTime = (TextView) holder.findView(R.id.tv_item_cscList_time);
        TextView tvNumber = (TextView) holder.findView(R.id.tv_item_cscList_number);
        TextView tvName = (TextView) holder.findView(R.id.tv_item_cscList_name);
        TextView tvLack = (TextView) holder.findView(R.id.tv_item_cscList_lack);
        TextView tvStock = (TextView) holder.findView(R.id.tv_item_cscList_stock);

        tvNumber.setText(vm.getVm_code());
        tvName.setText(vm.getNode_name());
        // As written, the lack label shows getStockNum and the stock label shows getAm_num, each
        // turned into text with String.valueOf.
        tvLack.setText(String.valueOf(vm.getStockNum()));
        tvStock.setText(String.valueOf(vm.getAm_num()));

        // yesterday's entries are shown greyed out
        if (vm.getIs_yesterday() == 1) {
            tvNumber.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            tvLack.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            tvStock.setTextColor(ContextCompat.getColor(context, R.color.color_999999));

            imgStock.setBackgroundResource(R.drawable.stock_volume_gray);
            imgLack.setBackgroundResource(R.drawable.stock_remain_gray);
            // The yesterday badge is shown only in this branch.
            imgYes.setVisibility(View.VISIBLE);
        } else {
            tvNumber.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            tvLack.setTextColor(ContextCompat.getColor(context, R.color.color_app));
            tvStock.setTextColor(ContextCompat.getColor(context, R.color.color_app));

            imgStock.setBackgroundResource(R.drawable.stock_volume);
            imgLack.setBackgroundResource(R.drawable.stock_remain_orange);
            imgYes.setVisibility(View.GONE);
        }
    }

    /**
     * Three separate callbacks, one per tap target in onBindViewHolder.
     */
    public interface VmActionListener {
        void onRowClick(IceboxVmListBean.IceboxVm vm);

        void onSwitchClick(IceboxVmListBean.IceboxVm vm);

        void onItemClick(IceboxVmListBean.IceboxVm vm);
    }

}
