/*
 * Shows warning types as rows with a name, a reason and a level label over alternating background
 * colors. setWarnTypes copies the values of a map keyed by integer into an internal list, and
 * getCount, getItem and getView read that list by position. Rows are reused through a holder kept
 * in each row view's tag.
 */
package warning.adapter;

import com.melsafen.cn.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsafen.cn.datamodel.warn.WarnTypeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WarnTypeAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;	
	private ArrayList<WarnTypeModel> warnTypes = null;
	private int oddColor = 0;
	private int evenColor = 0;
	public WarnTypeAdapter(Context con){
		context = con;
		inflater = LayoutInflater.from(con);
		oddColor = con.getResources().getColor(R.color.list_odd_bg);
		evenColor = con.getResources().getColor(R.color.list_even_bg);
	}
	/**
	 * Reuses one list: it is created on the first call and cleared on every call, so old types are
	 * replaced rather than added to. The types map must not be null. Rows follow the HashMap's
	 * iteration order, which is not sorted by key, and observers are not notified here.
	 */
	public void setWarnTypes(HashMap<Integer, WarnTypeModel> types){
		if(warnTypes == null) warnTypes = new ArrayList<WarnTypeModel>();
	    warnTypes.clear();
		if(warnTypes != null) {
			Set typeset = types.entrySet();
			for (Iterator i = typeset.iterator(); i.hasNext();) {
				 Map.Entry<Integer,WarnTypeModel> me =
				 (Map.Entry<Integer,WarnTypeModel>) i.next();  
				warnTypes.add(me.getValue());
			}  
		}
	}
	@Override
	public int getCount() {
		if(warnTypes != null && warnTypes.size() > 0){
			return warnTypes.size();
		}else {
			return 0;
		}
	}

	/**
	 * Requires setWarnTypes to have run first, since warnTypes stays null until then.
	 */
	@Override
	public Object getItem(int position) {
		return warnTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View itemView = null;
		if(convertView == null){
			holder = new ViewHolder();
			itemView = inflater.inflate(R.layout.warntype_row, null);
			holder.levelText = (TextView) itemView.findViewById(R.id.warn_level);
			holder.typeText = (TextView) itemView.findViewById(R.id.wt_name);
			holder.reasonText = (TextView) itemView.findViewById(R.id.wt_reason);
			holder.rowLayout = (RelativeLayout) itemView.findViewById(R.id.warnrow_layout);
			itemView.setTag(holder);
		}else{
			itemView = convertView;
			holder = (ViewHolder) itemView.getTag();
		}	
		if(warnTypes != null && warnTypes.size() > 0){		
			WarnTypeModel typeModel = warnTypes.get(index);
			holder.typeText.setText(typeModel.getTypeName());
			holder.reasonText.setText(typeModel.getTypeReason());
			// Only levels "1", "2" and "3" show a level text; other levels clear it.
			// getWarnLevel() must not return null.
			if(typeModel.getWarnLevel().equals("1")){
				holder.levelText.setText(context.getResources().getText(R.string.warn_level_one));
			}else if(typeModel.getWarnLevel().equals("2")){
				holder.levelText.setText(context.getResources().getText(R.string.warn_level_two));
			}else if(typeModel.getWarnLevel().equals("3")){
				holder.levelText.setText(context.getResources().getText(R.string.warn_level_three));
			}else{
				holder.levelText.setText("");
			}
		}
		// The background alternates by position: index 3 is odd and gets list_odd_bg, while index
		// 0 or 4 gets list_even_bg. Setting it on every call resets recycled rows that held the
		// other color.
		if(index%2 == 1){
			holder.rowLayout.setBackgroundColor(oddColor);
		}else{
			holder.rowLayout.setBackgroundColor(evenColor);
		}	
		return itemView;
	}
	private class ViewHolder{
		private TextView levelText;
		private TextView typeText;
		private TextView reasonText;
		private RelativeLayout rowLayout;
	}

}
