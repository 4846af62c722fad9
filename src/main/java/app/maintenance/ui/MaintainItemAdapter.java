/*
 * List adapter for maintenance menu rows, where each String[] row has its title at index 0 and its
 * info text at index 1. Every row's "see steps" button reports clicks to the hosting Context,
 * which therefore must implement View.OnClickListener.
 */
package app.maintenance.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsafen.cn.maintenance.R;

import java.util.ArrayList;

public class MaintainItemAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Each array needs at least two elements; index 1 is read without a length check.
     */
    private ArrayList<String[]> rows = null;


    public MaintainItemAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setRows(ArrayList<String[]> rowList){
        rows = rowList;
    }

    @Override
    public int getCount() {
        if(rows == null) return 0;
        else return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ItemViewHolder{
        RelativeLayout itemLayout;
        Button seeStepsButton;

        TextView titleView;
        TextView infoView;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        View view = convertView;
        if(null == view){
            view = inflater.inflate(R.layout.maintain_main_item, null);
            holder = new ItemViewHolder();

            holder.itemLayout = (RelativeLayout)view.findViewById(R.id.layout_item);
            holder.seeStepsButton = (Button)view.findViewById(R.id.btn_seeSteps);
            holder.titleView = (TextView)view.findViewById(R.id.txt_title);
            holder.infoView = (TextView)view.findViewById(R.id.txt_info);

            view.setTag(holder);
        } else{
            holder = (ItemViewHolder)view.getTag();
        }
        // Binding is skipped while rows is null or empty; getCount returns 0 in those cases
        // anyway.
        if(rows != null && rows.size() > 0){
            holder.titleView.setText(rows.get(position)[0]);
            holder.infoView.setText(rows.get(position)[1]);

            // The position is stored under the R.id.txt_title key, so the click handler can read
            // it back with getTag(R.id.txt_title) to know which row's button was pressed.
            holder.seeStepsButton.setTag(R.id.txt_title, position);
            // Casting the Context throws ClassCastException at bind time if the host does not
            // implement OnClickListener.
            holder.seeStepsButton.setOnClickListener((View.OnClickListener) context);
        }

        // 单击项目的背景变化
        holder.itemLayout.setBackgroundResource(R.drawable.bg_item_selector);

        return view;
    }

}
