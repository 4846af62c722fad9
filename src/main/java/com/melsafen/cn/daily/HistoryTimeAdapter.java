/*
 * Feeds a ListView with history rows showing a day, a creation value and a remark, and stripes
 * alternate rows with two colours resolved once in the constructor. Rows reuse their views through
 * a holder kept in the view tag, and a missing list counts as empty.
 */
package com.melsafen.cn.daily;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsafen.cn.datamodel.daily.InvoiceHistoryResModel;

import java.util.List;

public class HistoryTimeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<InvoiceHistoryResModel.HistoryTime> historyTimes;

    // 偶数与奇数行，条纹颜色
    private int stripeColor = 0;
    private int plainColor = 0;

    public HistoryTimeAdapter(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.inflater = layoutInflater;
        // Colours are resolved once here, so getView does not look them up for every row.
        this.stripeColor = context.getResources().getColor(R.color.color_F5F5F5);
        this.plainColor = context.getResources().getColor(R.color.color_FFFFFF);
    }

    /**
     * Get an item by its position (index) in the dataset
     *
     * @param position
     */
    @Override
    public InvoiceHistoryResModel.HistoryTime getItem(int position) {
        // Returns null instead of failing when no list has been set.
        if (historyTimes == null) return null;
        return historyTimes.get(position);
    }

    public void setHistoryTimes(List<InvoiceHistoryResModel.HistoryTime> historyTimes) {
        // Does not notify observers, so callers must call notifyDataSetChanged for the list to
        // redraw.
        this.historyTimes = historyTimes;
    }

    /**
     * Get the number of items in the dataset
     */
    @Override
    public int getCount() {
        if (historyTimes == null) return 0;
        return historyTimes.size();
    }

    /**
     * Get the ID of the item at the specified position
     *
     * @param position
     */
    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not stay with the same entry when the data
        // changes.
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the dataset
     *
     * @param position
     * @param convertView
     * @param parent
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HistoryTimeViewHolder holder = null;
        // New rows are inflated and their child lookups cached; recycled rows get their holder
        // back from the view tag.
        if (convertView == null) {

            holder = new HistoryTimeViewHolder();
            convertView = inflater.inflate(R.layout.history_invoice_list_item, null);
            holder.dateView = (TextView) convertView.findViewById(R.id.txt_dt);
            holder.createdView = (TextView) convertView.findViewById(R.id.txt_created);
            holder.remarkView = (TextView) convertView.findViewById(R.id.txt_remark);
            holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.bg_layout);
            convertView.setTag(holder);
        } else {
            holder = (HistoryTimeViewHolder) convertView.getTag();
        }

        // With an empty or missing list nothing is bound, and the row is returned as inflated or
        // recycled.
        if (historyTimes != null && historyTimes.size() > 0) {
            holder.dateView.setText(getItem(position).getAddDay());
            holder.createdView.setText(getItem(position).getCreated());
            holder.remarkView.setText(getItem(position).getRemark());
            // Odd positions (1, 3, 5...) get the stripe colour and even ones the plain colour.
            // Both branches set a colour, so a recycled row never keeps its previous background.
            if (position % 2 == 1) {
                holder.rowLayout.setBackgroundColor(stripeColor);
            } else {
                holder.rowLayout.setBackgroundColor(plainColor);
            }
        }

        return convertView;
    }

    private class HistoryTimeViewHolder {
        private TextView dateView;
        private TextView createdView;
        private TextView remarkView;
        private RelativeLayout rowLayout;

    }
}
