/*
 * Shows the steps of a channel-adjust process as a vertical timeline. Each row shows the command,
 * the info text, the time it was created and a status icon chosen from the numeric status.
 * Connector lines above and below the icon are hidden at the first and last rows, so the timeline
 * has open ends. setItems replaces the list without refreshing; the fragment notifies the adapter
 * afterwards.
 */
package com.melsafen.cn.daily;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.imageloader.ImageLoaderFactory;
import app.util.DateUtils;

import com.melsafen.cn.datamodel.goodsoptimize.ChannelAdjustProgressModel;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdjustProgressAdapter extends HeaderFooterAdapter<ChannelAdjustProgressAdapter.ProgressViewHolder> {
    private List<ChannelAdjustProgressModel.Body> items = new ArrayList<>();
    private String tag = "ChannelAdjustProgressAdapter";

    private View inflatedView;

    public ChannelAdjustProgressAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(ProgressViewHolder holder, int position) {
        final ChannelAdjustProgressModel.Body item = items.get(position);
        holder.commandText.setText(item.getCommand());
        holder.infoText.setText(item.getInfo());
        String createTime = item.getCreateTime();
        // Times from today show the "today" string followed directly by the formatted time with no
        // separator; other days show the raw createTime string.
        if (DateUtils.isToday(createTime)) {
            String formattedTime = DateUtils.formatTime(DateUtils.parseDate(createTime).getTime());
            holder.createTimeText.setText(context.getString(R.string.today) + formattedTime);
        } else {
            holder.createTimeText.setText(createTime);
        }

        // Starts from status_fail, so any status not listed below, as well as 500, gets the fail
        // icon. Statuses 100 and 200 share one icon, 300 and 400 share another, and 600 and 650
        // share status_succ.
        int loadImages = R.drawable.status_fail;
        switch (item.getStatus()){
            case 100:
                loadImages = R.drawable.status_100;
                break;

            case 200:
                loadImages = R.drawable.status_100;
                break;

            case 300:
                loadImages = R.drawable.status_300;
                break;

            case 400:
                loadImages = R.drawable.status_300;
                break;

            case 500:
                loadImages = R.drawable.status_fail;
                break;

            case 600:
                loadImages = R.drawable.status_succ;
                break;

            case 650:
                loadImages = R.drawable.status_succ;
                break;
        }

        ImageLoaderFactory.fromContext(context).loadResource(loadImages).into(holder.progressImage);


        // The first row hides its upper connector and the last row hides its lower one; a
        // single-item list hides both.
        if (position == 0){
            holder.line1Text.setVisibility(View.INVISIBLE);
        }else {
            holder.line1Text.setVisibility(View.VISIBLE);
        }
        // Uses getRealItemCount rather than the adapter's total count, so the last real item is
        // detected even if header or footer rows are added.
        if (position == getRealItemCount() - 1){
            holder.line2Text.setVisibility(View.INVISIBLE);
        }else {
            holder.line2Text.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public ProgressViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Each call overwrites inflatedView; every holder keeps its own view reference.
        inflatedView = LayoutInflater.from(parent.getContext()).inflate(getItemLayout(), parent, false);
        return new ProgressViewHolder(inflatedView);
    }

    private int getItemLayout() {
        return R.layout.item_channel_adjust_progress;
    }

    @Override
    public int getRealItemCount() {
        return items.size();
    }

    /**
     * The View Holder for a progress step row.
     */
    static class ProgressViewHolder extends RecyclerView.ViewHolder {
        private TextView commandText, infoText, createTimeText, line1Text, line2Text;
        private ImageView progressImage;


        ProgressViewHolder(View itemView) {
            super(itemView);
            line1Text = itemView.findViewById(R.id.txt_line1);
            progressImage = itemView.findViewById(R.id.image_progress);
            line2Text = itemView.findViewById(R.id.txt_line2);
            commandText = itemView.findViewById(R.id.txt_Command);
            createTimeText = itemView.findViewById(R.id.txt_CreateTime);
            infoText = itemView.findViewById(R.id.txt_Info);
        }
    }

    /**
     * Stores the caller's list without notifying; showProgress calls notifyDataSetChanged when it
     * reuses an adapter.
     */
    public void setItems(List<ChannelAdjustProgressModel.Body> items) {
        this.items = items;
    }
}
