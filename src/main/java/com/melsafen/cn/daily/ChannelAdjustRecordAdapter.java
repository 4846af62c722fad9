/*
 * Lists channel-adjust records, one row per record, showing the machine code, the node name, the
 * creation time and a message. Tapping a row opens ChannelAdjustDetailsActivity with the record's
 * config id and machine code in a nested "bundle" extra, which the detail and progress fragments
 * read from their arguments. setRecords replaces the list without refreshing the view.
 */
package com.melsafen.cn.daily;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DateUtils;

import com.melsafen.cn.datamodel.goodsoptimize.ChannelAdjustRecordModel;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdjustRecordAdapter extends HeaderFooterAdapter<ChannelAdjustRecordAdapter.RecordViewHolder> {
    private List<ChannelAdjustRecordModel.Body> records = new ArrayList<>();
    private LayoutInflater inflater;
    private String tag = "ChannelAdjustRecordsAdapter";

    public ChannelAdjustRecordAdapter(Context context) {
        super(context);
        // The inflater is built once from the adapter's context and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindItem(RecordViewHolder holder, int position) {
        final ChannelAdjustRecordModel.Body body = records.get(position);
        holder.vmCodeText.setText(body.getInnerCode());
        holder.vmAddressText.setText(body.getNodeName());
        String createTime = body.getCreateTime();
        // Times from today show the "today" string, a space and the formatted time; other days
        // show the raw createTime string.
        if (DateUtils.isToday(createTime)) {
            String formattedTime = DateUtils.formatTime(DateUtils.parseDate(createTime).getTime());
            holder.timeText.setText(context.getResources().getString(R.string.today)+" " + formattedTime);
        } else {
            holder.timeText.setText(createTime);
        }
        holder.statusSyncText.setText(body.getMsg());
        // The listener is set again on every bind and captures this position's body, so a recycled
        // row always opens the record it currently shows.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChannelAdjustDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The key spelling "channelconfigId" must match what the detail and progress
                // fragments read back.
                bundle.putString("channelconfigId", body.getChangeChannelConfigId());
                bundle.putString("vmCode", body.getInnerCode());
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public RecordViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.channel_adjust_list_item, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public int getRealItemCount() {
        return records.size();
    }

    /**
     * The View Holder for a record row.
     */
    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        private TextView vmCodeText, vmAddressText, timeText, statusSyncText;
        private LinearLayout itemLayout;
        RecordViewHolder(View itemView) {
            super(itemView);
            vmCodeText = itemView.findViewById(R.id.txt_VmCode);
            vmAddressText = itemView.findViewById(R.id.txt_VmAddress);
            timeText = itemView.findViewById(R.id.txt_Time);
            statusSyncText = itemView.findViewById(R.id.txt_StatusSync);
            itemLayout = (LinearLayout)itemView.findViewById(R.id.itemView);
        }
    }

    /**
     * Stores the caller's list without calling notifyDataSetChanged; the caller must refresh the
     * adapter.
     */
    public void setRecords(List<ChannelAdjustRecordModel.Body> records) {
        this.records = records;
    }
}
