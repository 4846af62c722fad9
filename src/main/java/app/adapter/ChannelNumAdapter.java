/*
 * Shows each layer's channel count with remove and add buttons, keeping the count between 1 and 9.
 * convert registers child clicks for both buttons with the base adapter. increaseChannelNum and
 * decreaseChannelNum change the count on the bean in mData in place and refresh the list.
 */
package app.adapter;

import android.widget.Toast;

import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.bean.ConfigChannelInfoListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ChannelNumAdapter extends BaseQuickAdapter<ConfigChannelInfoListBean.Body, BaseViewHolder> {

	public ChannelNumAdapter(int layoutResId) {
		super(layoutResId);
	}

	/**
	 * At a count of 9 or more, a toast is shown and the count stays.
	 */
	public void increaseChannelNum(int position)
	{
		if(mData.get(position).channelNum >= 9){
			Toast.makeText(mContext,"最大可配置为9",Toast.LENGTH_SHORT).show();
			return;
		}
		mData.get(position).channelNum++;
		notifyDataSetChanged();
	}

	@Override
	protected void convert(BaseViewHolder helper, ConfigChannelInfoListBean.Body item) {
      helper.setText(R.id.tvLayerNo,"第"+item.layerNo+"层");
      helper.setText(R.id.tvChannelNum,String.valueOf(item.channelNum));
      helper.addOnClickListener(R.id.imgRemove, R.id.imgAdd);
	}

	/**
	 * At a count of 1 or less, a toast is shown and the count stays.
	 */
	public void decreaseChannelNum(int positon)
	{
		if(mData.get(positon).channelNum <= 1){
			Toast.makeText(mContext,"最小可配置为1",Toast.LENGTH_SHORT).show();
			return;
		}
		mData.get(positon).channelNum--;
		notifyDataSetChanged();
	}

}
