/*
 * Lists channel–product assignments as a table with a header row, hidden empty rows, and product
 * rows that carry a delete action. setChannelItems keeps the given list for display and stores a
 * deep copy in sourceChannels. Edits such as resetProductId change only the displayed items, and
 * reloadChannels refills the displayed list from a new deep copy of that snapshot. The delete
 * action reports the row position to OnChannelDeleteListener. getChannelItems returns the live
 * displayed list.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DeepCopy;

import com.melsafen.cn.daily.R;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelCommitInfo;

import java.util.ArrayList;
import java.util.List;

public class ChannelConfigAdapter extends RecyclerView.Adapter<ChannelConfigAdapter.ChannelConfigHolder> {

	private List<VmChannelCommitInfo> channelItems = new ArrayList<>();
	private Context context;
	public OnChannelDeleteListener deleteListener;

	/**
	 * Snapshot taken in setChannelItems; it stays null until then, so reloadChannels does nothing
	 * before the first call.
	 */
	private List<VmChannelCommitInfo> sourceChannels;//数据源(货道)
	private int blackColor;
	private int appColor;
	private int newItemColor;
	private Drawable deleteBackground;

	/**
	 * Colors and the delete background are resolved once here and reused on every bind.
	 */
	public ChannelConfigAdapter(Context c) {
		this.context = c;
		appColor = ContextCompat.getColor(context, R.color.color_app);
		blackColor = ContextCompat.getColor(context, R.color.color_FF000000);
		newItemColor = ContextCompat.getColor(context, R.color.color_FF302F);
		deleteBackground = ContextCompat.getDrawable(context, R.drawable.shape_border_gray);
	}

	public void setChannelItems(List<VmChannelCommitInfo> channelItems) {
		this.channelItems = channelItems;

		// Deep copy, so later changes to displayed items leave the snapshot unchanged.
		sourceChannels = DeepCopy.deepCopyList(channelItems);
		notifyDataSetChanged();
	}


	@Override
	public void onBindViewHolder(ChannelConfigHolder holder, final int position) {

		VmChannelCommitInfo channelCommit = channelItems.get(position);
		int channelId = channelCommit.getClCode();//货道号
		// Default row height in pixels; the empty-row branch sets it to 0.
		int itemHeight = 180;

		// Product id picks the row kind: -2 is the header, 0 is an empty channel, and any other
		// value is a product row.
		if(channelCommit.getProductId() == -2){//商品ID为-2,设置为title(第一行,货道号,商品名称,操作标题)
			holder.codeText.setTextColor(appColor);
			holder.nameText.setTextColor(appColor);
			holder.actionText.setTextColor(appColor);
			holder.actionText.setBackgroundDrawable(null);

			holder.codeText.setText("货道号");
			holder.nameText.setText("商品名称");
			holder.actionText.setText("操作");
			holder.typeText.setText("");

			holder.itemLayout.setVisibility(View.VISIBLE);
		}else if(channelCommit.getProductId() == 0) {
			holder.codeText.setTextColor(blackColor);
			holder.nameText.setTextColor(blackColor);
			holder.actionText.setTextColor(blackColor);
			holder.actionText.setBackgroundDrawable(null);

			holder.itemLayout.setVisibility(View.GONE);
			itemHeight = 0;
		}else {
			//商品数据

			if(channelCommit.getNew()){
				//新品设置颜色,字体显示  #FF302F
				holder.codeText.setTextColor(newItemColor);
				holder.nameText.setTextColor(newItemColor);
				holder.actionText.setTextColor(newItemColor);
			}else{
				//非新品设置默认颜色
				holder.codeText.setTextColor(blackColor);
				holder.nameText.setTextColor(blackColor);
				holder.actionText.setTextColor(blackColor);
			}

			holder.itemLayout.setVisibility(View.VISIBLE);

			holder.codeText.setText(String.valueOf(channelId));//货道号
			holder.nameText.setText(channelCommit.getProductId() + ":" + channelCommit.getProductName());//商品名称
			holder.actionText.setText("删除");//删除
			holder.actionText.setBackgroundDrawable(deleteBackground);

			//判断商品类型
			int type = channelCommit.type;
			if(type == 1){
				holder.typeText.setText("淘汰");
			}else if(type == 2){
				holder.typeText.setText("减量");
			}else if(type == 3){
				holder.typeText.setText("增量");
			}else if(type == 4){
				holder.typeText.setText("新品");
			}else{
				holder.typeText.setText("");
			}
		}

		// Height is applied on every bind, because a recycled holder may have been collapsed to 0
		// by an empty row.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.itemLayout.getLayoutParams();
		params.height = itemHeight;
		holder.itemLayout.setLayoutParams(params);
		holder.itemLayout.invalidate();

		// Channel code -1 gets no delete action. The listener is cleared so a recycled holder does
		// not keep one from an earlier row.
		if (channelId != -1) {
			holder.actionText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(deleteListener != null){
						deleteListener.onDeleteClick(position);
					}
				}
			});
		} else {
			holder.actionText.setOnClickListener(null);
		}

	}

	@Override
	public ChannelConfigHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_config_binxiang_item_layout,
				parent, false);
		return new ChannelConfigHolder(view);
	}

	/**
	 * Sets product id 0 so the next bind hides the row. The item stays in the list, so later
	 * positions do not change.
	 */
	public void resetProductId(int position){
		channelItems.get(position).setProductId(0);
		notifyDataSetChanged();
	}

	public interface OnChannelDeleteListener {
		public void onDeleteClick(int pos);
	}

	/**
	 * Clears the displayed list in place, which is the same list passed to setChannelItems. The
	 * refill copies the snapshot again, so the snapshot itself is never shown and can serve
	 * further reloads.
	 */
	public void reloadChannels(){
		if(sourceChannels != null) {
			channelItems.clear();
			channelItems.addAll(DeepCopy.deepCopyList(sourceChannels));
			notifyDataSetChanged();
		}
	}

	@Override
	public int getItemCount() {
		// Null check, because setChannelItems may be given null.
		return channelItems == null ? 0 : channelItems.size();
	}


	public List<VmChannelCommitInfo> getChannelItems(){
		return channelItems;
	}

	public static class ChannelConfigHolder extends RecyclerView.ViewHolder {
		private LinearLayout itemLayout;
		private TextView codeText;
		private TextView nameText;
		private TextView actionText;
		private TextView typeText;

		public ChannelConfigHolder(final View view) {
			super(view);

			itemLayout = (LinearLayout) view.findViewById(R.id.channel_config_binxiang_item);
			codeText = (TextView) view.findViewById(R.id.tv_channel_code);
			nameText = (TextView) view.findViewById(R.id.tv_pro_name);
			actionText = (TextView) view.findViewById(R.id.tv_caozuo);
			typeText = (TextView) view.findViewById(R.id.tv_pro_type);
		}
	}
}
