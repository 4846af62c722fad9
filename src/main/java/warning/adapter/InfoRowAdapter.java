/*
 * Fills a list of title/value rows from string arrays, where element 0 of each array is the title
 * and element 1 is the value. setLines hands in the rows, and getCount and getView then read them.
 * The third row is treated as a level code and turned into a level label. Values use one color,
 * except the third row's value, which uses the title color.
 */
package warning.adapter;

import com.melsafen.cn.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class InfoRowAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied, so changes the caller makes to this list show up the next
	 * time rows are drawn; each array needs at least two elements.
	 */
	private ArrayList<String[]> lines = null;
	private int oddColor = 0;
	private int evenColor = 0;
	public InfoRowAdapter(Context con){
		context = con;
		inflater = LayoutInflater.from(con);
		oddColor = con.getResources().getColor(R.color.info_title);
		evenColor = con.getResources().getColor(R.color.info_text);
	}
	public void setLines(ArrayList<String[]> lines){
		this.lines = lines;
	}
	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows, so the list shows nothing until
		// setLines supplies data.
		if(lines != null && lines.size() > 0){
			return lines.size();
		}else {
			return 0;
		}
	}

	@Override
	public Object getItem(int index) {
		if(lines == null) return null;
		return lines.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = null;
		RowHolder holder = new RowHolder();
		// A new row inflates the layout and stores its two text views in its tag; a recycled row
		// reuses the holder from its tag instead of looking the views up again.
		if(convertView == null){
			itemView = inflater.inflate(R.layout.info_row, null);
			holder.titleText = (TextView) itemView.findViewById(R.id.title_text);
			holder.valueText = (TextView) itemView.findViewById(R.id.info_text);
			itemView.setTag(holder);
		}else {
			itemView = convertView;
			holder = (RowHolder) itemView.getTag();
		}
		if(lines != null && lines.size() > 0){
			holder.titleText.setText(lines.get(position)[0]);
			String value = lines.get(position)[1];
			// The third row (index 2) holds a level code. "1" and "2" get their own labels, and
			// any other non-empty code shows level three. An empty value shows no text.
			if(position == 2){
				if(!TextUtils.isEmpty(value)){
					if(value.equals("1")){
						holder.valueText.setText(context.getResources().getString(R.string.warn_level_one));					
					}else if(value.equals("2")){
						holder.valueText.setText(context.getResources().getString(R.string.warn_level_two));
					}else if(value.equals("3")){
						holder.valueText.setText(context.getResources().getString(R.string.warn_level_three));	
					}else {
						holder.valueText.setText(context.getResources().getString(R.string.warn_level_three));
					}
					holder.valueText.setTextColor(oddColor);
				}else {
					holder.valueText.setText(value);
					holder.valueText.setTextColor(oddColor);
				}
			}else {
				holder.valueText.setText(value);
				holder.valueText.setTextColor(evenColor);
			}
		}
		return itemView;
	}
	private class RowHolder{
		private TextView titleText;
		private TextView valueText;
    }

}
