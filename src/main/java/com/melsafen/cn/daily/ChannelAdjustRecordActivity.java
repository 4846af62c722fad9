package com.melsafen.cn.daily;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.goodsoptimize.ChannelAdjustRecordModel;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdjustRecordActivity extends BaseActivity {

    private String tag = ChannelAdjustRecordActivity.class.getSimpleName();

    private LinearLayout layoutContainer;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ChannelAdjustRecordAdapter recordAdapter;
    private List<ChannelAdjustRecordModel.Body> records = new ArrayList<>();

    private String vmCode = "";
    private VmCodePresenter vmCodeResolver;

    private void initViews() {
        layoutContainer = (LinearLayout) findViewById(R.id.layout_linear);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutContainer.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
        // Pull-to-refresh is disabled on this screen.
        refreshLayout.setEnabled(false);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Null or empty records only reveal the no-data text, so an adapter already showing older
     * records keeps them. Otherwise the existing adapter is reused when present.
     */
    private void showRecords(List<ChannelAdjustRecordModel.Body> records) {
        if (records == null || records.size() <= 0) {
            findViewById(R.id.txt_noData).setVisibility(View.VISIBLE);
        } else {
            if (null != recordAdapter) {
                recordAdapter.setRecords(records);
                recordAdapter.notifyDataSetChanged();
            } else {
                recordAdapter = new ChannelAdjustRecordAdapter(this);
                recordAdapter.setRecords(records);
                recyclerView.setAdapter(recordAdapter);
            }
        }
    }

    @Override
    protected void handleNetError(int reqType, RequestBean req, String result) {
        // Only errors from request type 0 are shown, as a long toast with the raw result text.
        // Other request types are ignored here.
        if (reqType == 0) {
            Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onNetSuccess(RequestBean req, String result) {
        super.onNetSuccess(req, result);
        // Responses are matched by URL fragment, so any other reply passing through this handler
        // is ignored.
        if (req.getUrl().contains("/cli/adjust_channel/get_record_list")) {
            ChannelAdjustRecordModel model = GsonUtils.fromJson(result, ChannelAdjustRecordModel.class);
            records = model.getBody();
            showRecords(records);
        }
    }

    protected int getLayoutId() {
        return R.layout.recyclerview_layout;
    }

    void resolveVmCode() {
        vmCode = getIntent().getStringExtra("vmCode");
        // Without a "vmCode" extra, the codes of all machines from the presenter are joined and
        // requested together.
        if (null == vmCode) {
            vmCode = vmCodeResolver.joinVmCodes(vmCodeResolver.getVmList()).toString();
        }
        vmCodeResolver.requestVmInfo(vmCode);
    }

    public void sendRecordRequest(int requestCode, RequestBean request) {
        postRequest(requestCode, request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        enableHomeUp();
        getSupportActionBar().setTitle(getString(R.string.channel_record));
        // The presenter must exist before resolveVmCode, which uses it immediately during
        // onCreate.
        vmCodeResolver = new VmCodePresenter(this);
        initViews();
        resolveVmCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        records = null;
    }
}
