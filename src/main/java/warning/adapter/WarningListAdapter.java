/*
 * Shows warnings from any List as rows with a code, a type name, a creation date and a level label
 * over alternating background colors, using the warning_row layout. setWarnings hands over the
 * list, and getCount, getItem and getView read it by position. Each row view keeps its holder in
 * its tag for reuse.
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

import com.melsafen.cn.datamodel.warn.WarningModel;

import java.util.List;

public class WarningListAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;	
	private List<WarningModel> warnings;
	private int oddColor = 0;
	private int evenColor = 0;
	
	public WarningListAdapter(Context ctx){
		context = ctx;
		inflater = LayoutInflater.from(ctx);
		oddColor = ctx.getResources().getColor(R.color.list_odd_bg);
		evenColor = ctx.getResources().getColor(R.color.list_even_bg);
	}
	/**
	 * Accepts any List implementation and keeps it by reference, so later changes to it appear on
	 * the next redraw; a null list gives zero rows from getCount.
	 */
	public void setWarnings(List<WarningModel> warnings) {
		this.warnings = warnings;
	}
	@Override
	public int getCount() {	
		if(warnings != null && warnings.size() > 0){
			return warnings.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int index) {
		return warnings.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		View itemView = null;
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			itemView = inflater.inflate(R.layout.warning_row, null);
			holder.levelText = (TextView) itemView.findViewById(R.id.warn_level);
			holder.codeText = (TextView) itemView.findViewById(R.id.warn_code);
			holder.nameText = (TextView) itemView.findViewById(R.id.warn_name);
			holder.dateText = (TextView) itemView.findViewById(R.id.warn_date);
			holder.rowLayout = (RelativeLayout) itemView.findViewById(R.id.warnrow_layout);
			itemView.setTag(holder);	
		}else{
			itemView = convertView;
			// A recycled row carries the holder that was stored in its tag when it was first
			// inflated here.
			holder = (ViewHolder) convertView.getTag();
		}			
		if(warnings != null && warnings.size() > 0){
			holder.codeText.setText(warnings.get(index).getVmCode());
			holder.nameText.setText(warnings.get(index).getTypeName());
			holder.dateText.setText(warnings.get(index).getCreated());
			// Levels "1" and "2" have their own labels, while "3" and any other value both show
			// level three; getLevel() must not be null.
			if(warnings.get(index).getLevel().equals("1")){
				holder.levelText.setText(context.getResources().getText(R.string.warn_level_one));
			}else if(warnings.get(index).getLevel().equals("2")){
				holder.levelText.setText(context.getResources().getText(R.string.warn_level_two));
			}else if(warnings.get(index).getLevel().equals("3")){
				holder.levelText.setText(context.getResources().getText(R.string.warn_level_three));
			}else {
				holder.levelText.setText(context.getResources().getText(R.string.warn_level_three));
			}
		}
		// The background alternates by index: 5 gives list_odd_bg and 6 gives list_even_bg. It is
		// set every time, so a reused row does not keep its old color.
		if(index%2 == 1){
			holder.rowLayout.setBackgroundColor(oddColor);
		}else{
			holder.rowLayout.setBackgroundColor(evenColor);
		}
		return itemView;
	}
	private class ViewHolder{
		private TextView levelText;
		private TextView codeText;
		private TextView nameText;
		private TextView dateText;
		private RelativeLayout rowLayout;
	}

}
