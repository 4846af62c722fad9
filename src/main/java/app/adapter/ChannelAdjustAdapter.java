/*
 * Shows a row of channels whose item widths are percentages of the screen width, and lets a
 * channel group be merged into its main channel or split back out. The constructor keeps the given
 * list as `channels`, the displayed rows, and copies its elements into `allChannels`, which keeps
 * every channel, including ones hidden by a merge. toggleChannel flips selection through
 * setChannelSelected, which routes to selectChannel (merge) or deselectChannel (split). Both lists
 * hold the same ChannelModel objects, so state set through one list is seen through the other.
 * Clicks on an item are reported to OnChannelClickListener with the item's position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.log.AppLog;

import com.melsafen.cn.daily.R;
import com.melsafen.cn.datamodel.daily.ChannelModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 货道调整 适配器
 *
 */
public class ChannelAdjustAdapter extends RecyclerView.Adapter<ChannelAdjustAdapter.ChannelAdjustHolder> {
	private Context context;
	/**
	 * Displayed rows; getItemCount and onBindViewHolder index this list, so it shrinks on a merge
	 * and grows again on a split.
	 */
	public List<ChannelModel> channels;
	private int screenWidth;
	/**
	 * Every channel given to the constructor, including members removed from `channels`;
	 * deselectChannel searches this list to find members to put back.
	 */
	public List<ChannelModel> allChannels = new ArrayList<>();
	private OnChannelClickListener clickListener;

	public ChannelAdjustAdapter(Context context, List<ChannelModel> mainChannels) {
		this.context = context;
		// Read once at construction; every item width is computed from this value.
		this.screenWidth = getScreenWidth();
		if (mainChannels == null)
			mainChannels = new ArrayList<>();
		this.channels = mainChannels;
		Collections.synchronizedCollection(channels);

		allChannels.clear();
		allChannels.addAll(channels);
	}

	private int getScreenWidth() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}



	/**
	 * Merges the group of the channel at position. Every row sharing its main id is marked
	 * selected; non-main members are removed through the iterator, the only way to remove during
	 * this loop without a ConcurrentModificationException, and their percents are summed. Example:
	 * main 40 with members 30 and 30 becomes one row at 100.
	 */
	public void selectChannel(int position) {
		int addpercent = 0;
		ChannelModel mainChanel = channels.get(position);
		Iterator<ChannelModel> it = channels.iterator();
		while (it.hasNext()){
			ChannelModel channel=it.next();
			if (channel.getChannelMainId() == mainChanel.getChannelMainId()){
				channel.setSelected(true);
				if (!channel.isMainChannel() && channel.isSelected()) {
					addpercent += channel.getPercent();
					it.remove();

				}
			}
		}
		// Runs after the removal pass so the full sum is known before it is added to the main row.
		for (int i=0;i<channels.size();i++) {
			if (channels.get(i).isMainChannel() && channels.get(i).getChannelMainId() == mainChanel.getChannelMainId()) {
				float percent = channels.get(i).getPercent();
				channels.get(i).setPercent(percent + addpercent);
			}
		}

		// Members in allChannels get product id -1 and stay selected to mark them as merged;
		// deselectChannel resets them to 0.
		for (ChannelModel s : allChannels) {
			if (s.getChannelMainId() == mainChanel.getChannelMainId()) {
				if (!s.isMainChannel()) {
					s.setProductId(-1);
					s.setSelected(true);
				}
			}
		}

		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(ChannelAdjustHolder holder, final int position) {
		// Position indexes the current `channels`, so positions shift after a merge or split.
		ChannelModel channel = channels.get(position);
		holder.idText.setText(String.valueOf(channel.getChannelCode()));
		channel.getCountInRow();
		// Width = floor(screenWidth × percent / 100). Example: a 1080 px screen and percent 25
		// give 0.25 and 270 px.
		double percentF = channel.getPercent() / 100.0F;
		int width = (int) Math.floor(screenWidth * percentF);
		AppLog.logDebug("percentF=" + percentF);
		AppLog.logDebug("screenWidth=" + screenWidth + "  width=" + width);
		// The cast requires the item layout's parent to be a LinearLayout; any other parent type
		// would throw ClassCastException.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.itemLayout
				.getLayoutParams();
		params.width = width;
		holder.itemLayout.setLayoutParams(params);
		holder.itemLayout.invalidate();

		// The click reports the position captured at bind; merge and split call
		// notifyDataSetChanged, so every row is rebound with its new position.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (clickListener != null)
					clickListener.onChannelClick(v, position);

			}
		});

	}

	public static class ChannelAdjustHolder extends RecyclerView.ViewHolder {
		public RelativeLayout itemLayout;
		public ImageView iconView;
		public TextView idText;

		public ChannelAdjustHolder(View itemView) {
			super(itemView);
			itemLayout = (RelativeLayout) itemView.findViewById(R.id.channel_item_layout);
			iconView = (ImageView) itemView.findViewById(R.id.channel_item_icon);
			idText = (TextView) itemView.findViewById(R.id.channel_item_id);

		}

	}

	@Override
	public ChannelAdjustHolder onCreateViewHolder(ViewGroup parent, final int pos) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.channel_adjust_item_2, null);
		return new ChannelAdjustHolder(view);
	}

	@Override
	public int getItemCount() {
		return channels.size();
	}

	/**
	 * Main id -1 marks a channel that cannot be grouped: a toast is shown and nothing changes.
	 * Otherwise an unselected row is merged and a selected row is split.
	 */
	public void toggleChannel(int position) {
		ChannelModel channel = channels.get(position);

		if (channel.getChannelMainId() == -1) {
			Toast.makeText(context, "此货道不支持操作！", Toast.LENGTH_LONG).show();
			return;
		}
		boolean ckeck = !channel.isSelected();
		setChannelSelected(ckeck, position);
		notifyDataSetChanged();
	}

	public interface OnChannelClickListener {
		public void onChannelClick(View v, int position);

	}

	public void setOnChannelClickListener(
			OnChannelClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * 选择/取消选择一个货道
	 */
	public void setChannelSelected(boolean ckeck, int position) {
		// true merges the group at position, false splits it.
		if (ckeck) {
			selectChannel(position);
		} else {
			deselectChannel(position);
		}
	}

	/**
	 * Only a main row can be split; for a member row a toast is shown and nothing changes. Every
	 * channel in allChannels with the same main id is deselected and given product id 0. Non-main
	 * members are collected and their percent sum is subtracted from the main row. Example: main
	 * 100 with members 30 and 30 becomes main 40 plus two rows.
	 */
	public void deselectChannel(int position) {
		ChannelModel mainChanel = channels.get(position);
		if (!mainChanel.isMainChannel()) {
			Toast.makeText(context,"不是主货道,不可拆分",Toast.LENGTH_LONG).show();
			return;
		}
		int addpercent = 0;
		List<ChannelModel> removes = new ArrayList<ChannelModel>();
		for (int i = 0; i < allChannels.size(); i++) {
			ChannelModel channel = allChannels.get(i);
			if (channel.getChannelMainId() == mainChanel.getChannelMainId()) {
				channel.setProductId(0);
				channel.setSelected(false);
				if (!channel.isMainChannel()) {
					removes.add(channel);
					addpercent += channel.getPercent();
				}
			}
		}

		mainChanel.setPercent(mainChanel.getPercent() - addpercent);

		// Re-added members are appended at the end, so the sort that follows is what returns them
		// to their slots.
		channels.addAll(removes);
		// Orders rows by channel code using its compareTo; codes must be non-null.
		Collections.sort(channels, new Comparator<ChannelModel>() {

			@Override
			public int compare(ChannelModel lhs, ChannelModel rhs) {
				return lhs.getChannelCode().compareTo(rhs.getChannelCode());
			}
		});

		notifyDataSetChanged();

	}


}
