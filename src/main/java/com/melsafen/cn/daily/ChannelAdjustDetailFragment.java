/*
 * Loads and shows the detail of one channel-adjust record. onCreate reads the config id and
 * machine code from the "bundle" argument. onCreateView builds the vertical list and posts the
 * detail request through BaseFragment. When the matching response arrives, onSuccessMessage parses
 * it, groups the channels by product id, sorts the products and passes both to a single
 * ChannelAdjustDetailAdapter, which is created on the first result and refreshed after that.
 */
package com.melsafen.cn.daily;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.AdjustChannelApi;
import app.net.BaseFragment;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.datamodel.goodsoptimize.ChannelAdjustRecordDetailModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class ChannelAdjustDetailFragment extends BaseFragment {

    private ViewGroup rootView;
    private List<ChannelAdjustRecordDetailModel.Channels> channels = new ArrayList<>();
    private List<ChannelAdjustRecordDetailModel.Products> products = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Body of the latest parsed response; it is replaced whenever a detail response arrives.
     */
    ChannelAdjustRecordDetailModel.BodyData bodyData;
    private LinearLayout layoutLinear;
    private ChannelAdjustDetailAdapter adapter;
    /**
     * Map from product id string to that product's channels, in first-seen order;
     * groupChannelsByProduct rebuilds it for each response.
     */
    private LinkedHashMap<String, List<ChannelAdjustRecordDetailModel.Channels>> channelsByProduct;
    private String channelConfigId;
    private String vmCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.recyclerview_layout, null, false);
        // Views are looked up before the request so recyclerView exists when showProducts sets the
        // adapter.
        initViews();
        requestRecordDetail();
        return rootView;
    }

    private void requestRecordDetail() {
        AdjustChannelApi api = new AdjustChannelApi(getActivity());
        // Fragment onCreate runs before onCreateView, so channelConfigId and vmCode are already
        // read from the arguments here.
        postRequestDefault(0, api.getRecordDetail(channelConfigId,vmCode));
    }

    private void initViews() {
        layoutLinear = rootView.findViewById(R.id.layout_linear);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh is turned off; the data is requested only once, from onCreateView.
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null){
            // The keys "channelconfigId" and "vmCode" are the same ones ChannelAdjustRecordAdapter
            // writes into its intent bundle.
            Bundle bundle = getArguments().getBundle("bundle");
            channelConfigId = bundle.getString("channelconfigId");
            vmCode = bundle.getString("vmCode");
        }
    }

    @Override
    protected void onSuccessMessage(RequestBean request, String result) {
        // All responses come back through this callback, so only the record-detail URL is handled
        // here.
        if (request.getUrl().contains("/cli/adjust_channel/get_record_detail")){
            bodyData = GsonUtils.fromJson(result, ChannelAdjustRecordDetailModel.class).getBody();
            channels = bodyData.getChannels();
            channelsByProduct = groupChannelsByProduct(channels);
            products = bodyData.getProducts();
            if (products != null && products.size() > 0) {
                // Sorts by the products' own natural order; the adapter places a label section
                // wherever adjacent rows differ in change status.
                Collections.sort(products);
            }
            showProducts(products, channelsByProduct);
        }
    }

    /**
     * Groups channels by product id while keeping first-seen order. For example, channels with
     * product ids 5, 7, 5 give {"5": [first, third], "7": [second]}. A null or empty input returns
     * an empty map, never null.
     */
    private LinkedHashMap<String, List<ChannelAdjustRecordDetailModel.Channels>> groupChannelsByProduct(List<ChannelAdjustRecordDetailModel.Channels> channels) {
        LinkedHashMap<String, List<ChannelAdjustRecordDetailModel.Channels>> groupedChannelsMap = new LinkedHashMap<>();
        if (channels != null && channels.size() > 0) {
            for (ChannelAdjustRecordDetailModel.Channels channel : channels) {
                String productIdKey = String.valueOf(channel.getProductId());

                if (!groupedChannelsMap.containsKey(productIdKey)) {
                    List<ChannelAdjustRecordDetailModel.Channels> channelGroupList = new ArrayList<>();
                    channelGroupList.add(channel);
                    groupedChannelsMap.put(productIdKey, channelGroupList);
                } else {
                    groupedChannelsMap.get(productIdKey).add(channel);
                }
            }

        }
        return groupedChannelsMap;
    }

    public void showProducts(List<ChannelAdjustRecordDetailModel.Products> products, LinkedHashMap<String, List<ChannelAdjustRecordDetailModel.Channels>> channelsGroupedByProductId) {
        if (null == products) return;
        // With no channels at all the method returns early, so products are not shown and an
        // existing adapter keeps its old data.
        if (channelsGroupedByProductId.size() <= 0) return;

        // The first result creates and attaches the adapter; later results reuse it and need
        // notifyDataSetChanged, because setData does not refresh the list.
        if (adapter == null) {
            adapter = new ChannelAdjustDetailAdapter(getActivity());
            adapter.setData(products, channelsGroupedByProductId);
            recyclerView.setAdapter(adapter);
        }else {

            adapter.setData(products, channelsGroupedByProductId);
            adapter.notifyDataSetChanged();
        }

    }
}
