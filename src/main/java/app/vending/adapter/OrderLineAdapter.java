/*
 * Shows order lines, each of which can expand to list its machines directly beneath it in one flat
 * list. setItems loads only line rows. Expanding a line inserts its stock list after it, or passes
 * the line and its position to the listener when that list is null or empty; collapsing removes
 * those objects again. Row kind comes from instanceof per position, and clicks and long presses on
 * lines and machines are forwarded to the listener.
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
import com.melsafen.cn.datamodel.daily.OrderLineBean;
import com.melsafen.cn.datamodel.daily.OrderMachineBean;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OrderLineAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View-type codes. Any item that is not an OrderLineBean is treated as a machine.
     */
    private final int TYPE_LINE = 1;
    private final int TYPE_MACHINE = 2;
    /**
     * Lines plus the machines of expanded lines, in display order. getItems exposes the list
     * itself.
     */
    private List<Object> items;
    private OrderLineActionListener listener;

    public OrderLineAdapter() {
        this.items = new ArrayList<>();
    }

    public List<Object> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Bind-time adapter position, captured by the expand handler for its insert or load call.
        final int adapterPosition = holder.getAdapterPosition();
        if (getItemViewType(adapterPosition) == TYPE_LINE) {
            final OrderLineBean line = (OrderLineBean) items.get(adapterPosition);
            ((TextView) holder.findView(R.id.tv_item_csLine_name)).setText(line.getOrg6_name());
            ((TextView) holder.findView(R.id.tv_item_csLine_time)).setText(line.getCreated_at());
            ((TextView) holder.findView(R.id.tv_item_csLine_total)).setText("总备货量 " + line.getTotal());
            // The arrow shows the up icon when the line is expanded and the down icon when
            // collapsed.
            ImageView img = (ImageView) holder.findView(R.id.img_item_gmGroup_left);
            if (line.isExtend()) {
                img.setBackgroundResource(R.drawable.ico_top_solid_gray);
            } else {
                img.setBackgroundResource(R.drawable.ico_down_solid_gray);
            }
            // The left area toggles expansion, while the row itself reports a line click.
            holder.findView(R.id.con_item_csLine_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flag flipped first, so the branch below sees the new state.
                    line.setExtend(!line.isExtend());
                    if (line.isExtend()) {
                        // machines not loaded yet: ask the listener to fetch them
                        if (line.getStock() == null || line.getStock().size() == 0) {
                            // Nothing is inserted on this path. The line already counts as
                            // expanded, and its machines appear only once they are put into the
                            // list after it and the adapter is notified.
                            listener.onLineExpand(line, adapterPosition);
                        } else {
                            // Inserts the machines right after the line. For example, a line at 0
                            // with 2 machines puts them at 1 and 2 and moves the next line from 1
                            // to 3.
                            items.addAll(adapterPosition + 1, line.getStock());
                        }
                    } else {
                        if (line.getStock() != null) {
                            // removeAll drops every element equal to one of this line's machines.
                            items.removeAll(line.getStock());
                        }
                    }
                    // Full refresh, because positions after the line have shifted.
                    notifyDataSetChanged();
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLineClick(line);
                    }
                }
            });
            // Being clickable, the left area takes the touch itself. It therefore needs its own
            // long-press handler to give the same onLineLongClick as the rest of the row.
            holder.findView(R.id.con_item_csLine_left).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onLineLongClick(line);
                    }
                    // Returning true consumes the long press, so releasing does not also
                    // deliver a click.
                    return true;
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onLineLongClick(line);
                    }
                    // Also consumes the press, so a long press on the row does not end in
                    // onLineClick.
                    return true;
                }
            });
        } else {
            // Any item that is not an OrderLineBean is cast to a machine here.
            final OrderMachineBean machine = (OrderMachineBean) items.get(adapterPosition);
            ((TextView) holder.findView(R.id.tv_item_csMachine_number)).setText(machine.getVm_code());
            ((TextView) holder.findView(R.id.tv_item_csMachine_address)).setText(machine.getNode_name());
            ((TextView) holder.findView(R.id.tv_item_csMachine_stock)).setText(String.valueOf(machine.getVm_stock_up_num()));

            // Machine taps and long presses go to the machine callbacks.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMachineClick(machine);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onMachineLongClick(machine);
                    }
                    // Returning false leaves the long press unconsumed, so lifting the finger
                    // afterwards also fires onMachineClick.
                    return false;
                }
            });
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_LINE) {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_container_stock_line, parent, false));
        } else {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_container_stock_machine, parent, false));
        }
    }

    public void setListener(OrderLineActionListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces all rows with the given lines only. Earlier machine rows go, but each line's extend
     * flag is kept as it is.
     */
    public void setItems(List<OrderLineBean> OrderLineBeans) {
        this.items.clear();
        this.items.addAll(OrderLineBeans);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // instanceof test: an OrderLineBean gives TYPE_LINE, anything else gives TYPE_MACHINE.
        return items.get(position) instanceof OrderLineBean ? TYPE_LINE : TYPE_MACHINE;
    }

    /**
     * onLineExpand gets the line and its bind-time position. The adapter inserts nothing on that
     * call.
     */
    public interface OrderLineActionListener {

        void onLineClick(OrderLineBean line);

        void onLineLongClick(OrderLineBean line);

        void onLineExpand(OrderLineBean line, int position);

        void onMachineClick(OrderMachineBean machine);

        void onMachineLongClick(OrderMachineBean machine);
    }
}
