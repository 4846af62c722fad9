/*
 * Lists the reboot records of the machine whose code arrives in the "VmCodeKey" intent extra.
 * initView builds a vertical RecyclerView whose adapter carries a fixed footer row, then
 * loadRecords requests the records once. The response body replaces the adapter's data.
 */
package com.melsafen.cn.daily;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.IceboxRestartRecordAdapter;
import app.api.IceboxApi;
import app.http.RequestHelper;
import app.net.LoggingObserver;

import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.daily.IceboxRestartRecordListBean;

public class IceboxRestartRecordActivity extends BaseActivity {
    private IceboxApi api;
    private String vmCode;
    private IceboxRestartRecordAdapter recordAdapter;

    private void initView() {
        enableHomeUp();
        getSupportActionBar().setTitle("重启日志");
        api = new IceboxApi(this);
        vmCode = getIntent().getStringExtra("VmCodeKey");
        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.rv_iceboxRestartRecord);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recordAdapter = new IceboxRestartRecordAdapter(R.layout.item_icebox_restart_record);
        View footView = getLayoutInflater().inflate(R.layout.item_icebox_restart_record_footer, null);
        // The footer is added before the adapter is attached, so it shows from the first layout,
        // even while the list is empty.
        recordAdapter.addFooterView(footView);
        recyclerView.setAdapter(recordAdapter);
        loadRecords();
    }

    /**
     * There is no paging: each response replaces the adapter's whole data set through setNewData.
     */
    private void loadRecords() {
        RequestBean bean = api.getRebootRecords(vmCode);
        RequestHelper.getInstance().requestObject(this,
                bean,
                IceboxRestartRecordListBean.class)
                .subscribe(new LoggingObserver<IceboxRestartRecordListBean>() {
                    @Override
                    public void onNext(IceboxRestartRecordListBean rsm) {
                        recordAdapter.setNewData(rsm.getBody());
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icebox_restart_record);
        initView();
    }
}
