/*
 * Shows the invoices for one date, passed in the "date" intent extra, as an expandable list with
 * up to two groups: vm invoices and cabinet invoices. onCreate builds the view and posts one
 * request. The JSON reply arrives in onNetSuccess, which parses it and installs an
 * InvoiceDetailAdapter over the parsed model. The adapter maps group positions to the two lists
 * according to which lists are empty, and the group title also decides how a child row is drawn.
 */
package com.melsafen.cn.daily;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.InvoiceRequests;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.daily.InvoiceDetailResModel;
import com.melsafen.cn.datamodel.daily.InvoiceModel;

public class InvoiceHistoryDetailActivity extends BaseActivity {
    private ExpandableListView detailList;

    private void initView() {
        detailList = (ExpandableListView) findViewById(R.id.invoice_history_detail_list);
        // Removes the default expand arrow; group rows also hide their own icon in getGroupView.
        detailList.setGroupIndicator(null);
    }

    private void loadDetail(String date) {
        InvoiceRequests requests = new InvoiceRequests(this);
        RequestBean bean = requests.detailByDate(date);
        // Request id 0 is the only request this screen posts.
        postRequest(0, bean);
    }

    /**
     * Group 0 is always expanded. Group 1 is expanded only when both groups exist, because
     * getGroupCount drops a group for each empty list and index 1 would otherwise be out of range.
     */
    @Override
    public void onNetSuccess(RequestBean bean, String result) {
        InvoiceDetailResModel res = GsonUtils.fromJson(result,
                InvoiceDetailResModel.class);
        // An unparsable reply or one without a body leaves the list without an adapter.
        if (res == null || res.getBody() == null) {
            return;
        }
        InvoiceDetailAdapter adapter = new InvoiceDetailAdapter(res);
        detailList.setAdapter(adapter);
        detailList.expandGroup(0);
        if (adapter.getGroupCount() > 1) {
            detailList.expandGroup(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The up arrow is enabled on the action bar before the layout is set.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.invoice_history_detail);
        String date = getIntent().getStringExtra("date");
        initView();
        loadDetail(date);
    }

    /**
     * Position 0 maps to the vm invoices when there are any; every other position maps to the
     * cabinet invoices.
     * getChild, getChildrenCount and getGroup all follow this mapping.
     */
    public class InvoiceDetailAdapter extends BaseExpandableListAdapter {
        /**
         * The adapter reads the model's lists on every call rather than copying them.
         */
        private InvoiceDetailResModel model;

        public InvoiceDetailAdapter(InvoiceDetailResModel model) {
            this.model = model;
        }

        /**
         * Example: with 2 vm and 3 cabinet invoices, position 0 is vm and position 1 is cabinet.
         * With 0 vm invoices, position 0 falls through to the cabinet list.
         */
        private boolean isVmGroup(int groupPosition) {
            return groupPosition == 0 && model.getBody().getVmInvoices().size() != 0;
        }

        @Override
        public InvoiceModel getChild(int groupPosition, int childPosition) {
            if (isVmGroup(groupPosition)) {
                return model.getBody().getVmInvoices().get(childPosition);
            } else {
                return model.getBody().getCupInvoices().get(childPosition);
            }
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // The id is only the child position; hasStableIds returns false to match.
            return childPosition;
        }

        @Override
        public View getChildView(
                int groupPosition,
                final int childPosition,
                boolean isLastChild,
                View convertView,
                ViewGroup viewGroup) {
            if (convertView == null) {
                // Inflated only when there is no view to reuse, so every field below is set on
                // each call to overwrite a recycled row.
                convertView = View.inflate(
                        InvoiceHistoryDetailActivity.this,
                        R.layout.pro_out_of_stock_item,
                        null);
            }
            TextView empty = (TextView) convertView.findViewById(R.id.pro_out_stock_item_empty);
            TextView name = (TextView) convertView.findViewById(R.id.pro_out_stock_item_name);
            TextView spec = (TextView) convertView.findViewById(R.id.pro_out_stock_item_spec);
            TextView specName = (TextView) convertView.findViewById(R.id.pro_out_stock_item_specname);
            TextView num = (TextView) convertView.findViewById(R.id.pro_out_stock_item_num);
            ImageView add = (ImageView) convertView.findViewById(R.id.pro_out_stock_item_add);
            ImageView remove = (ImageView) convertView.findViewById(R.id.pro_out_stock_item_remove);

            // The add and remove controls of the shared row layout are hidden, so the rows only
            // display data.
            add.setVisibility(View.GONE);
            remove.setVisibility(View.GONE);

            InvoiceModel model = getChild(groupPosition, childPosition);
            name.setText(model.getProductName());
            // The row style is chosen by comparing the group title with the cabinet string.
            // Cabinet rows hide the spec and use the ge unit; vm rows show the spec and use the
            // box unit.
            if (getGroup(groupPosition).equals(getString(R.string.cabinet))) {
                empty.setVisibility(View.GONE);
                spec.setVisibility(View.INVISIBLE);
                specName.setText(getString(R.string.ge));
                num.setText(String.valueOf(model.getRealNum()));
            } else {
                empty.setVisibility(View.GONE);
                spec.setVisibility(View.VISIBLE);
                specName.setText(getString(R.string.box));
                num.setText(String.valueOf(model.getRealNum()));
            }
            // Set in both branches, even when the spec view is invisible.
            spec.setText(String.valueOf(model.getSpec()));
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            if (isVmGroup(groupPosition)) {
                return model.getBody().getVmInvoices().size();
            } else {
                return this.model.getBody().getCupInvoices().size();
            }
        }

        @Override
        public String getGroup(int groupPosition) {
            if (isVmGroup(groupPosition)) {
                return getString(R.string.vm);
            } else {
                return getString(R.string.cabinet);
            }
        }

        @Override
        public int getGroupCount() {
            // Starts at 2 and subtracts one for each empty list. Both lists filled gives 2, one
            // empty gives 1, and both empty gives 0.
            int count = 2;
            if (model.getBody().getVmInvoices().size() == 0) {
                count--;
            }
            if (model.getBody().getCupInvoices().size() == 0) {
                count--;
            }
            return count;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // The id is only the position, so the same id can refer to different lists depending
            // on which lists are empty.
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(
                        InvoiceHistoryDetailActivity.this,
                        R.layout.daily_list_group_item,
                        null);
            }
            TextView group = (TextView) convertView.findViewById(R.id.daily_group_item_text);
            // Uses getGroup, so the title follows the same position mapping as the children.
            group.setText(getGroup(groupPosition));
            convertView.findViewById(R.id.group_item_icon).setVisibility(View.GONE);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows are display-only and cannot be selected.
            return false;
        }
    }
}
