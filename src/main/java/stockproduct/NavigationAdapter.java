/*
 * Shows a list of strings as navigation rows, inflating navigation_item only when no recycled view
 * is supplied and writing each string into its txt_type_name view.
 */
package stockproduct;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.ViewFinder;

import com.melsafen.cn.stockmanage.R;

import java.util.List;

public class NavigationAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;

    public NavigationAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the adapter simply shows nothing.
        return items == null ? 0 : items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.navigation_item, null);
        }

        TextView text = ViewFinder.findCachedView(convertView, R.id.txt_type_name);
        text.setText(getItem(position));
        return convertView;
    }
}
