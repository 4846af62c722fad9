/*
 * Lists channel-adjustment counts per device for one org and date, sorted by improvement. Loading
 * is a chain: loadChannelData fetches the org's employee list, builds a code-to-node-name map,
 * then posts the count request, whose body onNetSuccess parses into the shared items list. The
 * adapter and the click handler both read items and vmNodeNames, and choosing another line in
 * NewLineView2 reruns the chain with the new org.
 */
package com.melsafen.cn.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsafen.cn.ChannelAdjustDetailActivity;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.widget.view.NewLineView2;
import com.melsafen.cn.datamodel.goodsoptimize.ChannelCountModel;
import com.melsafen.cn.datamodel.user.VmEmpModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ReportApi;

public class ChannelAdjustCountActivity extends BaseActivity {

    private ListView listView;
    private ChannelCountAdapter adapter;
    private List<ChannelCountModel.Body> items = new ArrayList<>();
    private int orgId;
    private String date;
    private String lineName;
    private Map<String, String> vmNodeNames;

    private void requestChannelCount(int orgId, String date) {
        postRequest(0, new ReportApi(this).listChannelAdjusts(orgId, date));
    }

    /**
     * Turns a ratio into a whole percent, truncating toward zero and capping above 200: 0.456
     * gives 45%, 2.0 gives 200%, 2.5 gives 200%+.
     */
    private String formatImprovement(double improvement) {
        int i = (int) (100 * improvement);
        return (i > 200 ? "200%+" : i + "%");
    }

    /**
     * <设备编码，运营节点>
     */
    private Map<String, String> buildVmNodeMap(List<VmEmpModel> vmList) {
        Map<String, String> vmNodeMap = new HashMap<>();
        // A null list yields an empty map; if two entries share a code, the later node name wins.
        if (vmList != null) {
            for (VmEmpModel vm : vmList) {
                vmNodeMap.put(vm.getVmCode(), vm.getNodeName());
            }
        }
        return vmNodeMap;
    }

    /**
     * The node map is built before the count request is sent, so when onNetSuccess fills items and
     * rows are drawn, vmNodeNames is already set. The request uses the orgId argument but the date
     * field.
     */
    private void loadChannelData(int orgId) {
        loadEmployeeList(String.valueOf(orgId), new EmployeeListCallback() {

            @Override
            public void onEmployeesLoaded(List<VmEmpModel> vmList) {
                dismissProgress();
                vmNodeNames = buildVmNodeMap(vmList);
                requestChannelCount(orgId, date);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_adjust_count);
        enableHomeUp();

        // A missing count extra shows 0 in the title; orgId also defaults to 0, while date and
        // lineName may be null.
        int vmCount = getIntent().getIntExtra("vmCount", 0);
        getSupportActionBar().setTitle(getString(R.string.adjust_channel_title, vmCount));
        orgId = getIntent().getIntExtra("orgId", 0);
        date = getIntent().getStringExtra("date");
        lineName = getIntent().getStringExtra("lineName");
        listView = (ListView) findViewById(R.id.channel_adjust_list);
        View headerView = View.inflate(this, R.layout.channel_adjust_header, null);
        listView.addHeaderView(headerView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view added above, so list positions are shifted by one
                // against items.
                if (position == 0) {
                    return;
                }

                Intent intent = new Intent(ChannelAdjustCountActivity.this,
                        ChannelAdjustDetailActivity.class);
                intent.putExtra("vmCode", items.get(position - 1).getInnerCode());
                // The node name is null when the device code is not in the map.
                intent.putExtra("nodeName", vmNodeNames.get(items.get(position - 1).getInnerCode()));
                intent.putExtra("date", date);
                intent.putExtra("orgId", orgId);
                // Passed as the formatted percent string, not the raw ratio.
                intent.putExtra("ideaIncome", formatImprovement(items.get(position - 1).getImprovement()));
                intent.putIntegerArrayListExtra("unsalableProducts",items.get(position - 1).getUnsalableProducts());
                intent.putExtra("exceptionTypes",items.get(position - 1).getExceptionTypes());
                startActivity(intent);
            }
        });
        adapter = new ChannelCountAdapter(items);
        listView.setAdapter(adapter);
        loadChannelData(orgId);
        NewLineView2 newLineView = (NewLineView2) findViewById(R.id.newLineView);
        newLineView.setLineName(lineName);
        newLineView.setOnLineItemClickListener(new NewLineView2.OnLineItemClickListener() {
            @Override
            public void onLineSelected(int orgId, String lineName) {
                // Storing the selected org keeps later detail screens in step with the reloaded
                // list.
                ChannelAdjustCountActivity.this.orgId = orgId;
                loadChannelData(orgId);
            }
        });
        newLineView.loadLines(false);
    }

    @Override
    protected void onNetError(RequestBean bean, String failedMessage) {
        super.onNetError(bean, failedMessage);
        // Closes the progress indicator so a failed request does not leave it showing.
        dismissProgress();
    }

    @Override
    protected void onNetSuccess(RequestBean bean, String body) {
        super.onNetSuccess(bean, body);
        ChannelCountModel model = GsonUtils.fromJson(body, ChannelCountModel.class);
        // Cleared and refilled rather than replaced, because the adapter holds this same list
        // instance and would otherwise keep showing the old rows.
        items.clear();
        items.addAll(model.getBody());
        //降序排序
        Collections.sort(items, new Comparator<ChannelCountModel.Body>() {

            @Override
            public int compare(ChannelCountModel.Body e1, ChannelCountModel.Body e2) {
                // Sorts by improvement, highest first: 0.2, 1.5 and 0.8 end up as 1.5, 0.8, 0.2;
                // equal values keep their order because the sort is stable.
                if (e1.getImprovement() > e2.getImprovement()) {
                    return -1;
                } else if (e1.getImprovement() == e2.getImprovement()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * Draws rows from the list it was given, which is the activity's items list, and looks
     * addresses up in the activity's vmNodeNames map.
     */
    private class ChannelCountAdapter extends BaseAdapter {

        private List<ChannelCountModel.Body> items;

        public ChannelCountAdapter(List<ChannelCountModel.Body> items) {
            this.items = items;
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the row position.
            return position;
        }

        @Override
        public ChannelCountModel.Body getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and only inflated when none is offered; its child views are
            // looked up again on every call.
            if (convertView == null) {
                convertView = View.inflate(ChannelAdjustCountActivity.this,
                        R.layout.channel_adjust_item, null);
            }

            TextView vm = (TextView) convertView.findViewById(R.id.cai_vm);
            TextView unsaleNum = (TextView) convertView.findViewById(R.id.cai_unsale_num);
            TextView lackNum = (TextView) convertView.findViewById(R.id.cai_lack_num);
            TextView income = (TextView) convertView.findViewById(R.id.cai_income);
            TextView address = (TextView) convertView.findViewById(R.id.cai_address);
            ChannelCountModel.Body item = getItem(position);
            vm.setText(item.getInnerCode());
            unsaleNum.setText(String.valueOf(item.getUnsalableCount()));
            lackNum.setText(String.valueOf(item.getLackChannelCount()));
            income.setText(formatImprovement(item.getImprovement()));
            // Devices missing from the node map get an empty address, which also clears any text
            // left from a recycled row.
            if (vmNodeNames.get(item.getInnerCode()) != null) {
                address.setText(vmNodeNames.get(item.getInnerCode()));
            } else {
                address.setText("");
            }

            return convertView;
        }
    }
}
