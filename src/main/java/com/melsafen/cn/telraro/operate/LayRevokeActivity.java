/*
 * Hub screen that gives the operator install, revoke, change and fee-confirmation task lists. Each
 * time the screen resumes it requests the employee's counts, and showCounts shows each non-zero
 * count on its badge and hides badges whose count is zero. Every tile click goes through the
 * single onClick, which picks the target list activity by view id. For employee role 3 a role
 * spinner appears. Choosing an entry reopens this screen or opens the manager screen, and the
 * current one is finished.
 */
package com.melsafen.cn.telraro.operate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.widget.view.NewSpinnerView;
import com.melsafen.cn.datamodel.telraro.EmpCountModel;
import com.melsafen.cn.telraro.AlreadyConfirmOrderListOperatorActivity;
import com.melsafen.cn.telraro.R;
import com.melsafen.cn.telraro.WaitConfirmOrderListOperatorActivity;
import com.melsafen.cn.telraro.changevm.CompletedChangeVmOperatorActivity;
import com.melsafen.cn.telraro.changevm.WaitChangeVmTaskOperatorActivity;
import com.melsafen.cn.telraro.operatemger.LayRevokeMgerActivity;

import app.http.store.UserSessionPrefs;
import telraro.ui.VmRequester;

/**
 * function: 装撤机模块
 */
public class LayRevokeActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout waitTaskLayout;
    private LinearLayout doneTaskLayout;
    private LinearLayout waitRevokeLayout;
    private LinearLayout doneRevokeLayout;
    private LinearLayout changeWaitLayout;
    private LinearLayout changeDoneLayout;
    private LinearLayout waitConfirmView;
    private LinearLayout alreadyConfirmView;

    private VmRequester presenter;

    private TextView waitVmCountText;
    private TextView waitRevokeCountText;
    private TextView costText;
    private TextView haveCostText;

    /**
     * Registers six of the tiles. The two confirm-order views are registered separately in
     * onCreate. It must run after initViews, or the fields are still null.
     */
    private void bindClickListeners() {
        waitTaskLayout.setOnClickListener(this);
        doneTaskLayout.setOnClickListener(this);
        waitRevokeLayout.setOnClickListener(this);
        doneRevokeLayout.setOnClickListener(this);
        changeWaitLayout.setOnClickListener(this);
        changeDoneLayout.setOnClickListener(this);
    }

    private void initViews() {
        waitTaskLayout = findViewById(R.id.linear_wait_lay_machine_task);
        doneTaskLayout = findViewById(R.id.linear_done_lay_machine);
        waitVmCountText = findViewById(R.id.wait_layvm_count);
        waitRevokeLayout = findViewById(R.id.ll_wait_revoke_vm_task);
        doneRevokeLayout = findViewById(R.id.ll_done_revoke_vm_task);
        waitRevokeCountText = findViewById(R.id.tv_wait_revokevm_count);
        costText = findViewById(R.id.tvTocost);
        haveCostText = findViewById(R.id.tvToHaveCost);
        changeWaitLayout = findViewById(R.id.layout_change_vm_wait_task_operator);
        changeDoneLayout = findViewById(R.id.layout_change_vm_done_task_operator);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lay_revoke);
        enableHomeUp();

        waitConfirmView = findViewById(R.id.waitConfirmOrderView);
        alreadyConfirmView = findViewById(R.id.alreadyConfirmOrderView);

        UserSessionPrefs preference = new UserSessionPrefs(this);
        int empRole = preference.getEmpRole();
        // Only role 3 gets the role switcher; for other roles it stays in its layout default
        // state.
        if (empRole == 3) {
            LinearLayout switchRoleView = (LinearLayout) findViewById(R.id.ll_switch_role);
            switchRoleView.setVisibility(View.VISIBLE);
            NewSpinnerView roleSpinnerView = (NewSpinnerView) findViewById(R.id.spinner_roles);
            // Preselects entry id 1 with the operator label, matching this screen.
            roleSpinnerView.setSelectedId(1);
            roleSpinnerView.setSelectedName("运维员");
            roleSpinnerView.setOnItemClickListener(new NewSpinnerView.SpinnerItemClickListener() {
                @Override
                public void onItemSelected(NewSpinnerView.SpinnerItem item) {
                    // Id 2 restarts this activity and any other id opens LayRevokeMgerActivity.
                    // finish() then removes the current screen, so switching roles does not stack
                    // copies.
                    if (item.id == 2) {
                        startActivity(new Intent(LayRevokeActivity.this, LayRevokeActivity.class));
                    } else {
                        startActivity(new Intent(LayRevokeActivity.this, LayRevokeMgerActivity.class));
                    }

                    finish();
                }
            });
        }

        presenter = new VmRequester(this, netCallback);
        // initViews must run before bindClickListeners, which uses the fields it fills.
        initViews();
        bindClickListeners();
        
        waitConfirmView.setOnClickListener(this);
        alreadyConfirmView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Counts are fetched in onResume rather than onCreate, so the badges refresh when the user
        // returns from a list screen.
        String empId = gestureConfig.getAccount();
        progressShowing = true;
        presenter.getEmpCount(empId);

    }

    /**
     * Errors are ignored, and the badges keep their last values.
     */
    @Override
    protected void handleNetError(int action, RequestBean requestBean, String error) {

    }

    /**
     * All five counts follow one rule: zero hides the badge, any other value shows it as text. For
     * example, toBeWithdraw 3 shows "3" and 0 hides the view.
     */
    private void showCounts(EmpCountModel model) {
        int toBeDeployed = model.getBody().getToBeDeployed();//待装机
        int toBeWithdraw = model.getBody().getToBeWithdraw();//待撤机
        int tocost = model.getBody().tocost; //待费用确认
        int xtocost = model.getBody().havecost; //已费用确认

        if (toBeDeployed == 0) {
            waitVmCountText.setVisibility(View.GONE);
        } else {
            waitVmCountText.setVisibility(View.VISIBLE);
            waitVmCountText.setText(String.valueOf(toBeDeployed));
        }

        if (toBeWithdraw == 0) {
            waitRevokeCountText.setVisibility(View.GONE);
        } else  {
            waitRevokeCountText.setVisibility(View.VISIBLE);
            waitRevokeCountText.setText(String.valueOf(toBeWithdraw));
        }
        //待费用确认数量
        if (tocost == 0) { //等于0，不显示数量
            costText.setVisibility(View.GONE);
        } else  {
            costText.setVisibility(View.VISIBLE);
            costText.setText(String.valueOf(tocost));
        }
        //已费用确认数量
        if (xtocost == 0) {
            haveCostText.setVisibility(View.GONE);
        } else  {
            haveCostText.setVisibility(View.VISIBLE);
            haveCostText.setText(String.valueOf(xtocost));
        }
        //待变更
        TextView changeText = findViewById(R.id.tvToBeChange);
        int toBeChange = model.getBody().getToBeChange();
        if (toBeChange == 0) {
            changeText.setVisibility(View.GONE);
        } else  {
            changeText.setVisibility(View.VISIBLE);
            changeText.setText(String.valueOf(toBeChange));
        }
    }

    @Override
    protected void handleNetSuccess(int action, RequestBean requestBean, String response) {
        // Only the get_emp_count reply is handled. If parsing yields null, the method returns and
        // leaves the badges unchanged.
        if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/get_emp_count")) {
            EmpCountModel model = GsonUtils.fromJson(response, EmpCountModel.class);
            if (model == null)
                return;

            showCounts(model);
        }
    }

    @Override
    public void onClick(View v) {
        // Routes by view id. The six task tiles open their screens through
        // presenter.startActivityOfClass, and the two confirm-order views start their activities
        // with a plain Intent.
        int id = v.getId();
        if (id == R.id.linear_wait_lay_machine_task) {
            presenter.startActivityOfClass(this, WaitLayVmTaskActivity.class);
        } else if (id == R.id.linear_done_lay_machine) {
            presenter.startActivityOfClass(this, LayVmCompletedActivity.class);
        } else if (id == R.id.ll_wait_revoke_vm_task) {
            presenter.startActivityOfClass(this, WaitRevokeVmTaskActivity.class);
        } else if (id == R.id.ll_done_revoke_vm_task) {
            presenter.startActivityOfClass(this, CompletedRevokeVmActivity.class);
        } else if (id == R.id.layout_change_vm_wait_task_operator) {
            presenter.startActivityOfClass(this, WaitChangeVmTaskOperatorActivity.class);
        } else if (id == R.id.layout_change_vm_done_task_operator) {
            presenter.startActivityOfClass(this, CompletedChangeVmOperatorActivity.class);
        } else if (id == R.id.waitConfirmOrderView) {
            Intent intent = new Intent();
            intent.setClass(LayRevokeActivity.this, WaitConfirmOrderListOperatorActivity.class);
            startActivity(intent);

        } else if (id == R.id.alreadyConfirmOrderView) {
            Intent intent = new Intent();
            intent.setClass(LayRevokeActivity.this, AlreadyConfirmOrderListOperatorActivity.class);
            startActivity(intent);

        }
    }

}
