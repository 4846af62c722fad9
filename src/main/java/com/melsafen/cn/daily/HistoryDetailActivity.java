/*
 * Shows one day's invoices, for the "date" extra, in an expandable list with up to two groups: VM
 * invoices and cabinet invoices. onCreate calls initList before requestDetail because the response
 * handler writes into detailList. The reply builds a new InvoiceDetailAdapter, and the adapter
 * derives its group count from which of the two lists are non-empty. getGroup, getChild and
 * getChildrenCount all decide between the lists through isVm.
 */
package com.melsafen.cn.daily;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.daily.InvoiceDetailResModel;
import com.melsafen.cn.datamodel.daily.InvoiceModel;

import app.api.InvoiceRequests;

/**
 * Function:一天历史开单详情
 */
public class HistoryDetailActivity extends BaseActivity {

    // 展示详情的列表
    private ExpandableListView detailList;

    /**
     * 请求一天开单数据
     *
     */
    private void requestDetail(String date) {
        postRequest(0, new InvoiceRequests(this).detailByDate(date));
    }

    /**
     * 初始化列表视图
     *
     */
    private void initList() {
        detailList = (ExpandableListView) findViewById(R.id.invoice_history_detail_list);
        detailList.setGroupIndicator(null);
    }

    @Override protected void onNetSuccess(RequestBean request, String response) {
        // The URL is not checked, so any successful reply is parsed as invoice detail; a null
        // model or body leaves the list empty.
        InvoiceDetailResModel model = GsonUtils.fromJson(response, InvoiceDetailResModel.class);
        if (model == null || model.getBody() == null)
            return;

        // A fresh adapter is built for each reply rather than updating an existing one.
        InvoiceDetailAdapter adapter = new InvoiceDetailAdapter(model);
        detailList.setAdapter(adapter);
        // The first group is always expanded, and the second only when both groups exist.
        detailList.expandGroup(0);
        if (adapter.getGroupCount() > 1)
            detailList.expandGroup(1);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.invoice_history_detail);
        String date = getIntent().getStringExtra("date");
        initList();
        requestDetail(date);
    }

    /**
     * Group 0 maps to the VM invoices when there are any; otherwise a group maps to the cabinet invoices.
     */
    public class InvoiceDetailAdapter extends BaseExpandableListAdapter {

        // 获取的详情数据
        private InvoiceDetailResModel detailResponse;

        public InvoiceDetailAdapter(InvoiceDetailResModel detailResponse) {
            this.detailResponse = detailResponse;
        }

        private boolean isVm(int groupPosition) {
            // Example: with 3 VM and 2 cabinet invoices, group 0 is VM and group 1 is cabinet;
            // with 0 VM invoices there is one group, and group 0 is cabinet.
            return groupPosition == 0 && detailResponse.getBody().getVmInvoices().size() != 0;
        }

        @Override public InvoiceModel getChild(int groupPosition, int childPosition) {
            // VM（机器）
            if (isVm(groupPosition)) {
                return detailResponse.getBody().getVmInvoices().get(childPosition);
            } else {// 货柜
                return detailResponse.getBody().getCupInvoices().get(childPosition);
            }
        }

        @Override public long getChildId(int groupPosition, int childPosition) {
            // Positions are used as ids, which is consistent with hasStableIds returning false.
            return childPosition;
        }

        /**
         * 根据位置获取组名
         */
        @Override public String getGroup(int groupPosition) {
            // getChildView compares this label with the cabinet string to pick the row style, so
            // the two labels must differ.
            if (isVm(groupPosition)) {
                return getString(R.string.vm);
            } else
                return getString(R.string.cabinet);
        }

        @Override public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                View convertView, ViewGroup parent) {
            // Rows are recycled, so every visibility and text below is set on each bind and none
            // of them may be skipped.
            if (convertView == null) {
                convertView = View.inflate(HistoryDetailActivity.this, R.layout.pro_out_of_stock_item, null);
            }
            TextView empty = (TextView) convertView.findViewById(R.id.pro_out_stock_item_empty);
            TextView name = (TextView) convertView.findViewById(R.id.pro_out_stock_item_name);
            TextView spec = (TextView) convertView.findViewById(R.id.pro_out_stock_item_spec);
            TextView specName = (TextView) convertView.findViewById(R.id.pro_out_stock_item_specname);
            TextView num = (TextView) convertView.findViewById(R.id.pro_out_stock_item_num);
            ImageView add = (ImageView) convertView.findViewById(R.id.pro_out_stock_item_add);
            ImageView remove = (ImageView) convertView.findViewById(R.id.pro_out_stock_item_remove);
            // The add and remove buttons of the shared row layout are hidden because these rows
            // are read-only.
            add.setVisibility(View.GONE);
            remove.setVisibility(View.GONE);
            InvoiceModel child = getChild(groupPosition, childPosition);
            name.setText(child.getProductName());
            String group = getGroup(groupPosition);
            String cabinet = getString(R.string.cabinet);
            // Cabinet rows hide the spec, using INVISIBLE so the column keeps its width, and show
            // the R.string.ge unit. VM rows show the spec with the box unit. Both show realNum.
            if (group.equals(cabinet)) {
                empty.setVisibility(View.GONE);
                spec.setVisibility(View.INVISIBLE);
                specName.setText(getString(R.string.ge));
                num.setText(String.valueOf(child.getRealNum()));

            } else {
                empty.setVisibility(View.GONE);
                spec.setVisibility(View.VISIBLE);
                specName.setText(getString(R.string.box));
                num.setText(String.valueOf(child.getRealNum()));
            }
            // Set in both branches, even when the view is invisible.
            spec.setText(String.valueOf(child.getSpec()));
            return convertView;
        }

        @Override public int getChildrenCount(int groupPosition) {
            if (isVm(groupPosition)) {
                return detailResponse.getBody().getVmInvoices().size();
            } else {
                return detailResponse.getBody().getCupInvoices().size();
            }
        }

        @Override public int getGroupCount() {
            // Starts at 2 and loses one for each empty list. For example, 4 VM and 0 cabinet
            // invoices give 1 group, and both empty give 0.
            int count = 2;
            if (detailResponse.getBody().getVmInvoices().size() == 0) {
                count--;
            }
            if (detailResponse.getBody().getCupInvoices().size() == 0) {
                count--;
            }
            return count;
        }

        @Override public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = View.inflate(HistoryDetailActivity.this, R.layout.daily_list_group_item, null);
            TextView text = (TextView) convertView.findViewById(R.id.daily_group_item_text);
            text.setText(getGroup(groupPosition));
            // The custom indicator icon is hidden, matching the default indicator being removed in
            // initList.
            convertView.findViewById(R.id.group_item_icon).setVisibility(View.GONE);
            return convertView;
        }

        @Override public boolean hasStableIds() {
            return false;
        }

        @Override public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

    }

}
