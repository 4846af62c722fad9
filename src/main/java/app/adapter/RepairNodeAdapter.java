/*
 * Builds one row per machine point, and inside it one inflated sub-row per repair order,
 * rebuilding the sub-rows on each bind. Check and click events on points and orders go to a
 * SimpleActionListener with the point's adapter position and the tapped object. The adapter never
 * changes check flags itself: callers toggle flags on the beans, then read them back with
 * getCheckedItems or drop them with removeCheckedItems. The selectable and category flags are read
 * at bind time, so changing them needs a refresh such as notifyDataChanged.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.bean.RepairListBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.maintain.RepairStatusHelper;

/**
 * Repair orders grouped by machine point: one row per point with its orders below. Points and
 * orders carry check marks while the list is selectable; in category mode each order also lists
 * its fault categories.
 */
public class RepairNodeAdapter extends BaseQuickAdapter<RepairListBean.Body.NodeList, BaseViewHolder> {
    private boolean selectable;
    private boolean categoryMode;
    /**
     * May be null; every click handler below checks it and then does nothing.
     */
    private SimpleActionListener listener;

    public RepairNodeAdapter(int layoutId, List<RepairListBean.Body.NodeList> data) {
        super(layoutId, data);
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setCategoryMode(boolean categoryMode) {
        this.categoryMode = categoryMode;
    }

    public void setListener(SimpleActionListener listener) {
        this.listener = listener;
    }

    public void setData(List<RepairListBean.Body.NodeList> data) {
        setNewData(data);
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public List<RepairListBean.Body.NodeList.ItemList> getCheckedItems() {
        List<RepairListBean.Body.NodeList.ItemList> checked = new ArrayList<>();
        // Walks the points in list order and each point's orders in order, so the result keeps
        // display order. An order is picked only by its own flag, whatever its point's check flag
        // is.
        for (RepairListBean.Body.NodeList node : getData()) {
            for (RepairListBean.Body.NodeList.ItemList item : node.getItemList()) {
                if (item.isCheckedItem()) {
                    checked.add(item);
                }
            }
        }
        return checked;
    }

    /**
     * Drops the checked orders, and the points left without orders.
     */
    public void removeCheckedItems() {
        // Removing through the iterators lets orders and points be dropped while walking the same
        // lists. Removing through the lists inside a for-each loop would throw
        // ConcurrentModificationException. A point that had no orders before the call is dropped
        // as well.
        Iterator<RepairListBean.Body.NodeList> nodes = getData().iterator();
        while (nodes.hasNext()) {
            List<RepairListBean.Body.NodeList.ItemList> items = nodes.next().getItemList();
            Iterator<RepairListBean.Body.NodeList.ItemList> it = items.iterator();
            while (it.hasNext()) {
                if (it.next().isCheckedItem()) {
                    it.remove();
                }
            }
            if (items.isEmpty()) {
                nodes.remove();
            }
        }
        // One full refresh after all removals, since the positions of later points shift.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final RepairListBean.Body.NodeList node) {
        // This is the position at the time of this bind; all four click handlers below capture it.
        final int position = helper.getAdapterPosition();
        helper.setText(R.id.tv_node_name, node.getNodeName());
        ImageView nodeCheck = helper.getView(R.id.img_checked);
        nodeCheck.setVisibility(selectable ? View.VISIBLE : View.GONE);
        nodeCheck.setImageResource(node.isChecked() ? R.drawable.ico_checked : R.drawable.ico_unchecked);
        nodeCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onNodeCheck(position, node);
            }
        });
        helper.getView(R.id.ll_node_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onNodeClick(position, node);
            }
        });

        LinearLayout items = helper.getView(R.id.report_repair_item_view);
        // The holder may be recycled from another point, so its old order rows are cleared before
        // this point's orders are added.
        items.removeAllViews();
        // One status helper per bind, shared by all of this point's orders.
        RepairStatusHelper statusHelper = new RepairStatusHelper(mContext);
        for (final RepairListBean.Body.NodeList.ItemList item : node.getItemList()) {
            View row = LayoutInflater.from(mContext).inflate(R.layout.item_repair_layout, items, false);
            ((TextView) row.findViewById(R.id.repair_code)).setText(String.valueOf(item.getRepairId()));
            ((TextView) row.findViewById(R.id.tv_r_repair_create_name)).setText(item.getCreatorName());
            ((TextView) row.findViewById(R.id.tv_r_repair_create_time)).setText(item.getCreated());
            ((TextView) row.findViewById(R.id.tv_r_repair_status)).setText(statusHelper.statusIdToText(item.getStatus()));
            TextView categories = row.findViewById(R.id.tv_repair_report_category);
            // Outside category mode the view is hidden but its text is left as it was.
            categories.setVisibility(categoryMode ? View.VISIBLE : View.GONE);
            if (categoryMode && item.getCategoryList() != null) {
                // Categories are joined one per line: two categories A and B give "A\nB". A null
                // category list leaves the text unchanged.
                StringBuilder text = new StringBuilder();
                for (RepairListBean.Body.NodeList.ItemList.CategoryList category : item.getCategoryList()) {
                    if (text.length() > 0) text.append("\n");
                    text.append(category.getSubClassContent());
                }
                categories.setText(text);
            }
            ImageView itemCheck = row.findViewById(R.id.check_item);
            itemCheck.setVisibility(selectable ? View.VISIBLE : View.GONE);
            // The order's mark comes only from its own flag, so a checked point does not tick its
            // orders here.
            itemCheck.setImageResource(item.isCheckedItem() ? R.drawable.ico_checked : R.drawable.ico_unchecked);
            itemCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemCheck(position, item);
                }
            });
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(position, item);
                }
            });
            items.addView(row);
        }
    }

    /**
     * Callbacks of the list; each does nothing unless overridden.
     */
    public abstract static class SimpleActionListener {
        public void onItemCheck(int position, RepairListBean.Body.NodeList.ItemList item) {
        }

        public void onNodeCheck(int position, RepairListBean.Body.NodeList node) {
        }

        public void onNodeClick(int position, RepairListBean.Body.NodeList node) {
        }

        public void onItemClick(int position, RepairListBean.Body.NodeList.ItemList item) {
        }
    }
}
