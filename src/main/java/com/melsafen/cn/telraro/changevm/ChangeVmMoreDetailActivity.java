/*
 * Shows the summary of a whole change order: task counts, employee and customer contacts, the
 * order number and its add time. onCreate reads the main id from the intent, binds the view fields
 * and requests the main-list detail. The title is first set from the "empName" extra and is
 * replaced by the deploy name once the detail arrives. bindViews must run before any response,
 * because showDetail writes straight into the view fields it sets.
 */
package com.melsafen.cn.telraro.changevm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.telraro.MainListDetailBody;
import com.melsafen.cn.datamodel.telraro.MainListDetailModel;
import com.melsafen.cn.telraro.R;

import telraro.ui.VmRequester;
import app.util.TextHelper;

public class ChangeVmMoreDetailActivity extends BaseActivity {
    /**
     * Kept so readEmpName can read extras after onCreate has finished with its local setup.
     */
    private Intent intent;
    private String idOfMain;
    private String numOfMain;
    private VmRequester presenter;
    private TextView totalTaskView;
    private TextView assignedTaskView;
    private TextView doneTaskView;
    private TextView empNameView;
    private TextView empPhoneView;
    private TextView customerNameView;
    private TextView customerPhoneView;
    private TextView vmNumberView;
    private TextView addTimeView;
    private String number;
    private String idText;
    private String totalTask;
    private String assignedTask;
    private String doneTask;
    private String empName;
    private String detailEmpName;
    private String empPhone;
    private String customerName;
    private String customerPhone;
    private String addTime;

    /**
     * 查询主列表详细信息
     */
    private void requestDetail() {
        // Raises the progress flag and then requests the main-list detail; the result arrives in
        // handleNetSuccess.
        progressShowing = true;
        presenter.getChangeMainListDetail(idOfMain);
    }

    //获取点位名称
    private String readEmpName() {
        // Stores and returns the "empName" extra, which the sub-detail screen fills with its node
        // name.
        return empName = intent.getStringExtra("empName");
    }

    private void bindViews() {
        totalTaskView = (TextView) findViewById(R.id.tv_totaltask);
        assignedTaskView = (TextView) findViewById(R.id.tv_assignedtask);
        doneTaskView = (TextView) findViewById(R.id.tv_donetask);
        empNameView = (TextView) findViewById(R.id.tv_empname_);
        empPhoneView = (TextView) findViewById(R.id.tv_emp_phonenumber);
        customerNameView = (TextView) findViewById(R.id.tv_customer_);
        customerPhoneView = (TextView) findViewById(R.id.tv_customer_phonenumber);
        vmNumberView = (TextView) findViewById(R.id.tv_layvm_number);
        addTimeView = (TextView) findViewById(R.id.tv_layvm_add_time);
    }

    /**
     * 拿到主布单列表详细信息并显示
     */
    private void showDetail(MainListDetailBody body) {
        //设置title
        setTitle(body.getDeploy_name());

        number = body.getNumber();
        idText = String.valueOf(body.getId());
        totalTask = String.valueOf(body.getTotalTask());
        assignedTask = String.valueOf(body.getAssignedTask());
        doneTask = String.valueOf(body.getDoneTask());
        detailEmpName = body.getEmp_name();
        empPhone = body.getEmp_phone();
        // Employee name and phone are written only through the not-empty helper, unlike the counts
        // and customer name below.
        TextHelper.setTextIfNotEmpty(detailEmpName, empNameView);
        TextHelper.setTextIfNotEmpty(empPhone, empPhoneView);
        customerName = body.getCustomer_name();
        customerPhone = body.getCustomer_phone();
        addTime = body.getAdd_time();

        //设置页面详情
        totalTaskView.setText(totalTask);
        assignedTaskView.setText(assignedTask);
        doneTaskView.setText(doneTask);
        customerNameView.setText(customerName);
        // The customer phone is overwritten only when it is non-empty; the customer name is set
        // unconditionally, even when null.
        if (!TextUtils.isEmpty(customerPhone)) {
            customerPhoneView.setText(customerPhone);
        }
        // The number and add time are formatted into resource strings rather than shown as raw
        // text.
        vmNumberView.setText(getString(R.string.layvm_number_change, number));
        addTimeView.setText(getString(R.string.layvm_add_time_change, addTime));
    }

    @Override
    protected void handleNetSuccess(int requestCode, RequestBean requestBean, String result) {
        // 主列表详情
        if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/get_change_main_list_detail")) {
            // Only the main-list detail URL is handled. A null body returns early, leaving the
            // views and the title as onCreate set them.
            MainListDetailModel mainListDetailModel = GsonUtils.fromJson(result, MainListDetailModel.class);
            MainListDetailBody body = mainListDetailModel.getBody();

            if (null == body) {
                return;
            }
            showDetail(body);
        }
    }

    /**
     * The intent is stored before the request so readEmpName can use it. The view fields are bound
     * before requestDetail, so showDetail never finds them unset.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_vm_more_detail_layout);
		enableHomeUp();
        //获取意图的信息
        intent = getIntent();
        idOfMain = intent.getStringExtra("idOfMain");
        numOfMain = intent.getStringExtra("numOfMain");
        //创建presenter
        presenter = new VmRequester(this, netCallback);
        //绑定View
        bindViews();
        //查询主列表详细信息
        requestDetail();
        //设置title
        setTitle(readEmpName());
	}
}
