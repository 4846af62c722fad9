/*
 * Shows a receivables list for one date and organisation. onCreate reads "date" and "orgId" from
 * the intent, builds the views and requests details; the line picker re-requests for a new org,
 * and the previous and next buttons shift the date by a day while keeping the org. onNetSuccess
 * matches the reply URL, totals the records into a header summary and binds them to the inner
 * adapter. onNetError and onNetSuccess also show dialogs for replies whose URL contains
 * "/cli/report/send_receivables_email".
 */
package com.melsafen.cn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.widget.view.NewLineView;
import com.melsafen.cn.datamodel.report.ReceivablesDetailModel;

import java.text.DecimalFormat;
import java.util.List;

import app.api.ReportApi;

import app.dialog.DialogFactory;
import app.dialog.DialogItem;

import app.util.DateUtils;

public class ReceivablesDetailActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private String date;
    private TextView dateText;
    private String bodyJson;
    private TextView summaryText;
    /**
     * Set on every requestDetail call so the day buttons re-request with the last organisation
     * chosen.
     */
    private int currentOrgId;
    private void requestDetail(String sorDate,int orgId) {
        currentOrgId = orgId;
        ReportApi reportApi = new ReportApi(this);
        postRequest(0, reportApi.getReceivablesDetail(sorDate,orgId));
    }

    /**
     * Parses the current date to milliseconds, adds the offset and formats it back. The click
     * handler passes ±86400000, which is 24 hours in milliseconds, to step one day.
     */
    private String offsetDate(long dayOffset) {
        long dateTime = DateUtils.toMillis(date);
        dateTime += dayOffset;
        return DateUtils.formatDate(dateTime);
    }

    private void initViews() {
        listView = findViewById(R.id.list_view);
        View headerView = View.inflate(this,R.layout.layout_com_return_info_select,null);
        summaryText = headerView.findViewById(R.id.the_sum_text_view);
        // Added as a non-selectable header, so it scrolls with the list and does not respond to
        // item clicks.
        listView.addHeaderView(headerView,null,false);
        ((NewLineView)findViewById(R.id.choice_line_name)).setOnLineItemClickListener(new NewLineView.LineItemClickListener() {
            @Override
            public void onLineSelected(int orgId, String orgName) {
                requestDetail(date,orgId);
            }
        });
        dateText = findViewById(R.id.date_text_view);
        dateText.setText(date);

        findViewById(R.id.pre_date_btn).setOnClickListener(this);
        findViewById(R.id.next_date_btn).setOnClickListener(this);
        dateText.setOnClickListener(this);
    }
    @Override
    protected void onNetError(RequestBean request, String errMsg) {
        super.onNetError(request, errMsg);
        // A failed email-send request shows a reminder whose only button dismisses it.
        if(request.getUrl().contains("/cli/report/send_receivables_email")){
            DialogFactory.showAlertDialog(this, getString(R.string.reminder), getResources().getString(R.string.net_shanchubaobiao1),"", getString(R.string.ok),null, new DialogItem.ActionCallback(){

                @Override
                public void onAction(View view, androidx.fragment.app.DialogFragment dialog) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onNetSuccess(RequestBean request, String respText) {
        super.onNetSuccess(request, respText);
        if (request.getUrl().contains("/cli/report/receivables_detail")){
            ReceivablesDetailModel response = GsonUtils.fromJson(respText,ReceivablesDetailModel.class);
            bodyJson = GsonUtils.toJson(response.getBody());
            int sum = 0;
            float cash = 0.0f;
            int ref_num = 0;
            // The loop stops early when the body is null. Every record adds 1 to sum, cash adds
            // only positive amounts, and the reference total adds only values above -1. For
            // example, cash of 10.5, 0 and 3.0 with references of -1, 2 and 5 gives a sum of 3,
            // cash of 13.5 and a reference total of 7.
            for(int i = 0; response.getBody() != null && i < response.getBody().size(); ++i){
                ReceivablesDetailModel.Body body = response.getBody().get(i);
                ++sum;
                if(body.getCashMoney() > 0.0f){
                    cash += body.getCashMoney();
                }
                if(body.getReferenceValue() > -1){
                    ref_num += body.getReferenceValue();
                }
            }
            // The "0.0" pattern shows exactly one decimal place, so 13.5 prints as "13.5" and 13
            // as "13.0".
            DecimalFormat df = new DecimalFormat("0.0");
            summaryText.setText(getString(R.string.receivables_summary,sum,df.format(cash),ref_num));
            ReceivablesAdapter adapter = new ReceivablesAdapter();
            // With a null body the summary shows zeros and the previously attached list stays in
            // place.
            if(response.getBody() != null){
                adapter.setItems(response.getBody());
                listView.setAdapter(adapter);
            }

        }else if(request.getUrl().contains("/cli/report/send_receivables_email")){
            // A successful email send shows a reminder whose confirm button closes this screen.
            DialogFactory.showAlertDialog(this, getString(R.string.reminder), getResources().getString(R.string.net_shanchubaobiao2),"", getString(R.string.ok),null, new DialogItem.ActionCallback(){

                @Override
                public void onAction(View view, androidx.fragment.app.DialogFragment dialog) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pre_date_btn:
                // Both day buttons update the shown date first, then request with the stored
                // organisation id.
                date = offsetDate(-86400000L);
                dateText.setText(date);
                requestDetail(date,currentOrgId);
                break;
            case R.id.next_date_btn:
                date = offsetDate(86400000L);
                dateText.setText(date);
                requestDetail(date,currentOrgId);
                break;
            case R.id.date_text_view:
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_receivables_detail);
        Intent intent = getIntent();
        date = intent.getStringExtra("date");
        // Defaults to 0 when the intent has no "orgId" extra.
        int personalOrgId = intent.getIntExtra("orgId",0);
        // 初始化UI
        initViews();
        // 请求数据
        requestDetail(date,personalOrgId);
    }

    /**
     * 商户回款账单详情
     */
    private class ReceivablesAdapter extends BaseAdapter {
        /**
         * Set through setItems before the adapter is attached; getCount and getItem read it
         * directly.
         */
        private List<ReceivablesDetailModel.Body> items;
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ReceivablesDetailModel.Body getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setItems(List<ReceivablesDetailModel.Body> items) {
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and only inflated when none is passed in; every field is
            // rebound below, so stale values do not carry over.
            if (convertView == null) {
                convertView = View.inflate(ReceivablesDetailActivity.this, R.layout.layout_com_return_info_item, null);
            }
            ReceivablesDetailModel.Body item = getItem(position);
            TextView receivLevel = convertView.findViewById(R.id.device_text_view);
            TextView deviceName = convertView.findViewById(R.id.device_name_text_view);
            TextView cashTextView = convertView.findViewById(R.id.cash_sum_text);
            TextView paymentTextView = convertView.findViewById(R.id.payment_sum_text_view);
            TextView memberTextView = convertView.findViewById(R.id.member_money_text_view);
            TextView amorpmCashTextView = convertView.findViewById(R.id.amor_pm_cash_text);
            TextView aliTextView = convertView.findViewById(R.id.amor_pm_payment_text_view);
            receivLevel.setText(item.getInnerCode());
            deviceName.setText(item.getNodeName());
            cashTextView.setText(String.valueOf(item.getCashMoney()));

            // Each row shows only the code, name and cash amount; the other four views are hidden
            // on every bind, including reused rows.
            paymentTextView.setVisibility(View.GONE);
            memberTextView.setVisibility(View.GONE);
            amorpmCashTextView.setVisibility(View.GONE);
            aliTextView.setVisibility(View.GONE);
            return convertView;
        }
    }
}
