package com.melsafen.cn.daily;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.widget.view.ChannelAdjustRecyclerView;
import com.melsafen.cn.datamodel.daily.ChannelModel;

import app.adapter.ChannelAdjustAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现货道调整的页面
 */
public class ChannelAdjustActivity extends BaseActivity {

    private List<ChannelModel> channelList;
    private ChannelAdjustAdapter channelAdapter;
    private int mergeMode;

    Button mergeButton;

    /**
     * Builds a fixed 7-channel sample. Row 1 holds codes 1–4 with main ids 1 and 3, and codes 1
     * and 3 are mains. Row 2 holds codes 5–7: 5 and 6 share main id 5, and 7 has -1.
     */
    private List<ChannelModel> buildDefaultChannels() {
        List<ChannelModel> channelList = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            if (i < 4) {
                ChannelModel model = new ChannelModel(i);
                model.setChannelCode(i+1);
                model.setCountInRow(4);
                model.setRow(1);
                model.setChannelMainId(i < 2 ? 1 :3);
                if (i == 0 || i==2) {
                    model.setMainChannel(true);
                }
                channelList.add(model);
            } else {
                ChannelModel model = new ChannelModel(i);
                model.setChannelCode(i+1);
                model.setCountInRow(3);
                model.setRow(2);
                if (i == 4) {
                    model.setMainChannel(true);
                }
                model.setChannelMainId( i != 6 ? 5 : -1);
                channelList.add(model);
            }
        }
        return channelList;
    }

    private FlexboxLayoutManager createLayoutManager() {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);

        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(0);
        return layoutManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_adjust);
        enableHomeUp();
        List<ChannelModel> channels = buildDefaultChannels();
        for (ChannelModel model : channels) {
            // Integer division: 4 per row gives 25 each, while 3 per row gives 33 each, so a
            // three-channel row totals 99 percent.
            model.setPercent(100 / model.getCountInRow());
        }

        channelList = new ArrayList<>();
        channelList.addAll(channels);
        ChannelAdjustRecyclerView channelGrid = (ChannelAdjustRecyclerView) findViewById(R.id.channel_grid);
        channelGrid.setLayoutManager(createLayoutManager());
        channelAdapter = new ChannelAdjustAdapter(this, channelList);
        channelGrid.setAdapter(channelAdapter);
        channelAdapter.setOnChannelClickListener(new ChannelAdjustAdapter.OnChannelClickListener() {
            @Override
            public void onChannelClick(View view, int position) {
                channelAdapter.toggleChannel(position);
            }
        });
        mergeButton = (Button) findViewById(R.id.channel_merge_or_split);
        // The tag is set to 1 just before it is read, so the button always starts in merge mode
        // ("合并").
        mergeButton.setTag(1);
        mergeMode = (int)mergeButton.getTag();
        if (mergeMode == 1) {
            mergeButton.setText("合并");
        } else {
            mergeButton.setText("拆分");
        }
        mergeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click only flips the mode and its label between merge (1) and split (0).
                // Channel selection goes through the adapter separately.
                if (mergeMode == 1) {
                    mergeMode = 0;
                    mergeButton.setText("拆分");
                } else {
                    mergeMode = 1;
                    mergeButton.setText("合并");
                }
            }
        });
    }
}
