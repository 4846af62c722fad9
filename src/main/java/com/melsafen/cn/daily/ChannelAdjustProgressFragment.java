/*
 * Shows the process steps of one channel-adjust record in a vertical list. onCreate reads the
 * config id from the "bundle" argument. onCreateView builds the views and asks ProgressHelper to
 * post the process-list request through this fragment. The response comes back to
 * onSuccessMessage, which parses the step list and passes it to showProgress. showProgress creates
 * the adapter on the first non-empty result and refreshes it on later ones.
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

import app.net.BaseFragment;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.datamodel.goodsoptimize.ChannelAdjustProgressModel;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdjustProgressFragment extends BaseFragment {

    private ViewGroup rootView;
    private List<ChannelAdjustProgressModel.Body> items = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ProgressHelper progressHelper;
    private LinearLayout layoutLinear;
    private ChannelAdjustProgressAdapter adapter;
    private String channelConfigId;
    private String vmCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = (ViewGroup) inflater.inflate(R.layout.recyclerview_layout, null, false);
        initViews();
        // The helper must be created before loadProgress. It is built from this fragment, so its
        // request goes through this fragment's postRequestDefault and the reply reaches this
        // onSuccessMessage.
        progressHelper = new ProgressHelper(this);
        loadProgress();
        return rootView;
    }

    private void loadProgress() {
        // channelConfigId is set earlier, because Fragment onCreate runs before onCreateView.
        progressHelper.requestProcessList(channelConfigId);
    }

    private void initViews() {
        layoutLinear = rootView.findViewById(R.id.layout_linear);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh is off; the list is loaded once, when the view is created.
        swipeRefreshLayout.setEnabled(false);
        layoutLinear.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
    }


    public void showProgress(List<ChannelAdjustProgressModel.Body> items) {
        // A null or empty list changes nothing, so any rows already shown stay on screen.
        if (items != null && items.size() > 0) {
            if (adapter != null){
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }else {
                adapter = new ChannelAdjustProgressAdapter(getActivity());
                adapter.setItems(items);
                recyclerView.setAdapter(adapter);
            }

        }
    }


    @Override
    protected void onSuccessMessage(RequestBean request, String result) {
        // Only the process-list URL is handled; other responses that reach this callback are
        // ignored.
        if (request.getUrl().contains("/cli/adjust_channel/get_record_process_list")){
            items = GsonUtils.fromJson(result, ChannelAdjustProgressModel.class).getBody();
            showProgress(items);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null){
            // Uses the same bundle keys as ChannelAdjustRecordAdapter and
            // ChannelAdjustDetailFragment.
            Bundle bundle = getArguments().getBundle("bundle");
            channelConfigId = bundle.getString("channelconfigId");
            vmCode = bundle.getString("vmCode");
        }
    }
}
