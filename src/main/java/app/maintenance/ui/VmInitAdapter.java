/*
 * List adapter for machine initialization info, binding each String[] row's index 0 as the title
 * and index 1 as the value. The last row is treated specially: its value is a flag that selects a
 * supported or not-supported string resource instead of being shown as text.
 */
package app.maintenance.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsafen.cn.maintenance.R;

import java.util.ArrayList;

public class VmInitAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Every row needs at least two elements, and the row that must hold the flag is the final one
     * in the list.
     */
    private ArrayList<String[]> rows = null;

    public VmInitAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setRows(ArrayList<String[]> rowList){
        rows = rowList;
    }

    @Override
    public int getCount() {
        if(rows == null) {
            return 0;
        } else {
            return rows.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class VmViewHolder{
        TextView titleView;
        TextView infoView;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VmViewHolder holder;
        View view = convertView;
        if(null == view){
            view = inflater.inflate(R.layout.maintain_vm_init_item, null);
            holder = new VmViewHolder();

            holder.titleView = (TextView)view.findViewById(R.id.txt_title);
            holder.infoView = (TextView)view.findViewById(R.id.txt_info);
            view.setTag(holder);
        } else{
            holder = (VmViewHolder)view.getTag();
        }
        holder.titleView.setText(rows.get(position)[0]);
        // Named for the flag use, but on every row except the last this value is displayed as-is.
        String safetyOn = rows.get(position)[1];
        // The last row holds a support flag instead of display text
        if(position == rows.size() - 1) {
            // Only the exact string "1" means supported. Null, "0", " 1" or any other value shows
            // the not-supported text.
            if(safetyOn != null && safetyOn.equals("1")) {
                holder.infoView.setText(context.getResources().getString(R.string.maintain_vmc_support));
            } else {
                holder.infoView.setText(context.getResources().getString(R.string.maintain_vmc_nosupport));
            }
        } else {
            holder.infoView.setText(safetyOn);
        }

        return view;
    }

}
