/*
 * Shows, for one date and one line, a list of machines with their replenishment record times and
 * upload state. onCreate reads the date, line id and line name from the intent and builds the list
 * with a fixed header. It then calls loadVmList, which fetches the machine list for the line and
 * fills vmMap; only after that does it request the replenishment detail. onRequestSuccess parses
 * the JSON reply and gives its rows to the adapter, which looks up each machine's node name in
 * vmMap. Picking another line in NewLineView2 runs the same two steps for that line's id.
 */
package com.melsafen.cn.report;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsafen.cn.core.h.GsonHelper;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.net.f.ChannelCountRequest;
import com.melsafen.cn.core.ui.BaseActivity;
import app.util.DateUtils;
import com.melsafen.cn.core.widget.view.NewLineView2;
import com.melsafen.cn.datamodel.report.ReportReplenishDetailModel;
import com.melsafen.cn.datamodel.user.VmEmpModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportUploadDetailActivity extends BaseActivity {

    private ListView listView;
    private ReportItemAdapter adapter;
    private TextView headerDateView;
    /**
     * Maps machine code to its VmEmpModel. It is null until the first machine list arrives, and
     * getView then shows an empty node name.
     */
    private Map<String, VmEmpModel> vmMap;
    private String date;
    private int orgId;
    private String lineName;

    /**
     * Request code 0 is the only one this screen sends, so onRequestSuccess needs no check on
     * which request answered.
     */
    private void requestDetail(String date, int orgId) {

        ChannelCountRequest req = new ChannelCountRequest(this);
        sendRequest(0, req.replenishDetail(date, orgId));
    }

    /**
     * Loads machines first so that vmMap is ready before detail rows arrive and bind. The orgId
     * parameter shadows the field, so after a line click requestDetail asks for the clicked line
     * while the field keeps the intent's value.
     */
    private void loadVmList(final int orgId) {
        loadVmEmpList(String.valueOf(orgId), new VmListCallback() {
            @Override
            public void onVmList(List<VmEmpModel> res) {
                // A null list shows no progress and sends no request, so the list keeps its
                // previous rows.
                if (res != null) {
                    showProgress();
                    vmMap = new HashMap<>();
                    for (int i = 0; i < res.size(); i++) {
                        VmEmpModel vmModel = res.get(i);
                        // If two entries share a machine code, the later one replaces the earlier
                        // in the map.
                        vmMap.put(vmModel.getVmCode(), vmModel);
                    }

                    requestDetail(date, orgId);
                }

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.report_upload);
        date = getIntent().getStringExtra("date");
        // Defaults to 0 when the intent carries no line id.
        orgId = getIntent().getIntExtra("orgId", 0);
        lineName = getIntent().getStringExtra("lineName");
        listView = (ListView) findViewById(R.id.report_upload_list);
        View header = View.inflate(this, R.layout.report_upload_header, null);
        TextView lineView = (TextView) header.findViewById(R.id.report_upload_header_line);
        headerDateView = (TextView) header.findViewById(R.id.report_upload_header_date);
        headerDateView.setText(date);
        // Passing false makes the header row unselectable. It is added before setAdapter, which
        // older Android versions require.
        listView.addHeaderView(header, null, false);
        adapter = new ReportItemAdapter();
        listView.setAdapter(adapter);
        loadVmList(orgId);

        NewLineView2 newLineView = findViewById(R.id.newLineView);
        newLineView.setLineName(lineName);
        newLineView.setOnLineItemClickListener(new NewLineView2.OnLineItemClickListener() {
            @Override
            public void onLineItemClick(int lineId, String lineName) {
                loadVmList(lineId);
            }
        });
        newLineView.loadLines(false);
    }



    @Override
    protected void onRequestFailure(RequestBean req, String msg) {
        super.onRequestFailure(req, msg);
        // Hides the progress shown in loadVmList, so a failed request does not leave it spinning.
        dismissProgress();
    }

    @Override
    public void onRequestSuccess(RequestBean resPonseData, String msg) {
        ReportReplenishDetailModel result;
        result = GsonHelper.fromJson(msg, ReportReplenishDetailModel.class);
        // Replaces the whole adapter list with the parsed body. The adapter keeps the list object
        // it is given.
        adapter.setItems(result.getBody());
        dismissProgress();
    }

    private class ReportItemAdapter extends BaseAdapter {
        private List<ReportReplenishDetailModel.Body> items = new ArrayList<>();
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ReportReplenishDetailModel.Body getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setItems(List<ReportReplenishDetailModel.Body> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = View.inflate(ReportUploadDetailActivity.this, R.layout.report_upload_item, null);
            }
            // Alternates row colours by adapter position, which does not count the header: rows 0,
            // 2, 4 are white and rows 1, 3, 5 use color_i.
            if (position % 2 == 0) {
                view.setBackgroundColor(getResources().getColor(R.color.color_white));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.color_i));
            }
            ReportReplenishDetailModel.Body item = getItem(position);
            TextView v = (TextView) view.findViewById(R.id.report_upload_item_vm);
            TextView n = (TextView) view.findViewById(R.id.report_upload_item_nodename);
            TextView rt = (TextView) view.findViewById(R.id.report_upload_item_rtime);
            TextView ut = (TextView) view.findViewById(R.id.report_upload_item_utime);
            TextView u = (TextView) view.findViewById(R.id.report_upload_item_u);
            String vmCode = item.getInnerCode();
            v.setText(vmCode);
            if (vmMap != null && vmMap.get(vmCode) != null) {
                n.setText(vmMap.get(vmCode).getNodeName());
            } else {
                n.setText("");
            }
            // Shows only the part after the first space, for example the time from a "date time"
            // value. A value with no space leaves this text view unset.
            String cts = item.getCts();
            if (cts.split(" ").length > 1) {
                rt.setText(cts.split(" ")[1]);
            }
            long created = item.getCreated();
            // A positive timestamp is formatted through DateUtils.formatTime. Zero or a negative
            // value shows an empty string.
            if (created > 0) {
                ut.setText(DateUtils.formatTime(created));
            } else {
                ut.setText("");
            }

            // The upload marker shows only when the row has a positive stock log id.
            if (item.getStockLogId() > 0) {
                u.setVisibility(View.VISIBLE);
            } else {
                u.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
