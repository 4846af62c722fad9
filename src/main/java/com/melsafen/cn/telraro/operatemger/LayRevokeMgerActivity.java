/*
 * Manager dashboard. On every resume it fetches task counts for the logged-in account, and the
 * response fills the numeric badges on the dashboard rows. Tapping a row opens the matching list
 * screen, sometimes with a "type" extra that tells apart rows sharing a target screen. When the
 * stored employee role is 3, a spinner lets the user switch to another role screen, which replaces
 * this one. VmRequester sends the count request and also starts several of the list screens.
 */
package com.melsafen.cn.telraro.operatemger;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.widget.view.NewSpinnerView;
import com.melsafen.cn.datamodel.telraro.LayrevokeMgerCountModel;
import com.melsafen.cn.telraro.AlreadyExamineOrderListManagerActivity;
import com.melsafen.cn.telraro.R;
import com.melsafen.cn.telraro.WaitExamineOrderListManagerActivity;
import com.melsafen.cn.telraro.changevm.AlreadyChangeManagerActivity;
import com.melsafen.cn.telraro.changevm.WaitDistributeChangeVmMgerActivity;
import com.melsafen.cn.telraro.operate.LayRevokeActivity;
import com.melsafen.cn.telraro.operate.WaitVerifyTaskActivity;

import app.http.store.UserSessionPrefs;
import telraro.ui.VmRequester;

public class LayRevokeMgerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Recreated on each loadManagerCount call, so onClick uses the requester from the latest
     * resume. It is null until the first onResume, which runs before any click can arrive.
     */
    private VmRequester presenter;
    private LinearLayout layWaitDistribution;
    private LinearLayout layWaitVerify;
    private LinearLayout layAlreadyCompleted;
    private LinearLayout layWaitDistributionRevoke;
    private LinearLayout layCompletedRevoke;
    private LinearLayout layHaveAssignedDeploy;//已分配布机
    private LinearLayout layHaveAssignedWithdraw;//已分配撤机
    private LinearLayout layWaitDistributionChangeVm;//待分配换货
    private LinearLayout layAlreadyDistributionChangeVm;//已分配换货

    private LinearLayout layAlreadyCompleteChangeVm;//已完成换货
    private LinearLayout layWaitConfirmOrder;//等待审核订单
    private LinearLayout layAlreadyConfirmOrder;//已审核订单
    /**
     * Copied from the last successful count response; all start at 0 until the first one arrives.
     */
    private int toBeAssignedDeployCount;
    private int toBeCheckedCount;
    private int toBeAssignedWithdrawCount;
    private int haveAssignedDeployCount;
    private int haveAssignedWithdrawCount;
    private int toBeAssignedChangeCount;
    /**
     * These three badge views are looked up inside their row layouts in refreshCountViews, not in
     * bindViews.
     */
    private TextView waitDistributionCountView;
    private TextView waitVerifyCountView;
    private TextView withdrawCountView;
    private TextView toBeAssignedChangeView;
    private int costCount;
    private TextView costView;
    private int haveCostCount;
    private TextView haveCostView;

    /**
     * Reads the account id from the stored session and requests the manager counts for it. Because
     * it runs from onResume, the counts refresh whenever the screen returns to the front.
     */
    private void loadManagerCount() {
        progressShowing = true;
        UserSessionPrefs userSessionPrefs = new UserSessionPrefs(this);
        String uid = userSessionPrefs.getAccount();
        presenter = new VmRequester(this, netCallback);
        presenter.getManagerCount(uid);
    }

    /**
     * All twelve rows share this activity as their listener, and onClick tells them apart by view
     * id.
     */
    private void bindClickListeners() {
        layWaitConfirmOrder.setOnClickListener(this);
        layAlreadyConfirmOrder.setOnClickListener(this);
        layWaitDistribution.setOnClickListener(this);
        layWaitVerify.setOnClickListener(this);
        layAlreadyCompleted.setOnClickListener(this);
        layWaitDistributionRevoke.setOnClickListener(this);
        layCompletedRevoke.setOnClickListener(this);
        layHaveAssignedDeploy.setOnClickListener(this);
        layHaveAssignedWithdraw.setOnClickListener(this);
        layWaitDistributionChangeVm.setOnClickListener(this);
        layAlreadyDistributionChangeVm.setOnClickListener(this);
        layAlreadyCompleteChangeVm.setOnClickListener(this);
    }

    /**
     * Must run after setContentView, since every lookup targets the inflated layout. It must also
     * run before bindClickListeners, which uses these fields.
     */
    private void bindViews() {
        layWaitDistribution = findViewById(R.id.linear_wait_distribution);
        layWaitVerify = findViewById(R.id.linear_wait_verify);
        layAlreadyCompleted = findViewById(R.id.linear_already_completed);
        layWaitDistributionRevoke = findViewById(R.id.ll_wait_distributon_revoke);
        layCompletedRevoke = findViewById(R.id.ll_completed_revoke);
        layHaveAssignedDeploy = findViewById(R.id.ll_haveAssignedDeploy);
        layHaveAssignedWithdraw = findViewById(R.id.ll_haveAssignedWithdraw);
        layWaitDistributionChangeVm = findViewById(R.id.lin_waitDistribution_ChangeVm);
        layAlreadyDistributionChangeVm = findViewById(R.id.lin_alreadyDistribution_ChangeVm);
        layAlreadyCompleteChangeVm = findViewById(R.id.lin_alreadyComplete_ChangeVm);
        layWaitConfirmOrder = findViewById(R.id.waitConfirmOrderView);
        layAlreadyConfirmOrder = findViewById(R.id.alreadyConfirmOrderView);
        toBeAssignedChangeView = findViewById(R.id.tvToBeAssignedChange);
        costView = findViewById(R.id.tvTocost);
        haveCostView = findViewById(R.id.tvToHaveCost);
    }

    /**
     * Each badge is hidden for a zero count and otherwise shows the number. The tests differ: the
     * withdraw and change badges use > 0, so a negative count hides them. The have-cost, deploy
     * and verify badges test == 0, so a count of -1 would be shown as "-1".
     */
    private void refreshCountViews() {
        if (haveCostCount == 0) {
            haveCostView.setVisibility(View.GONE);
        } else {
            haveCostView.setVisibility(View.VISIBLE);
            haveCostView.setText(String.valueOf(haveCostCount));
        }
        waitDistributionCountView = layWaitDistribution.findViewById(R.id.wait_distribution_count);
        if (toBeAssignedDeployCount == 0) {
            waitDistributionCountView.setVisibility(View.GONE);
        } else {
            waitDistributionCountView.setVisibility(View.VISIBLE);
            waitDistributionCountView.setText(String.valueOf(toBeAssignedDeployCount));
        }
        waitVerifyCountView = layWaitVerify.findViewById(R.id.wait_verify_count);
        if (toBeCheckedCount == 0) {
            waitVerifyCountView.setVisibility(View.GONE);
        } else {
            waitVerifyCountView.setVisibility(View.VISIBLE);
            waitVerifyCountView.setText(String.valueOf(toBeCheckedCount));
        }
        withdrawCountView = layWaitDistributionRevoke.findViewById(R.id.tv_wait_beAssigned_withdraw);
        if (toBeAssignedWithdrawCount > 0) {
            withdrawCountView.setVisibility(View.VISIBLE);
            withdrawCountView.setText(String.valueOf(toBeAssignedWithdrawCount));
        } else {
            withdrawCountView.setVisibility(View.GONE);
        }
        // The change badge is bound directly in bindViews, unlike the three badges above.
        if (toBeAssignedChangeCount > 0) {
            toBeAssignedChangeView.setVisibility(View.VISIBLE);
            toBeAssignedChangeView.setText(String.valueOf(toBeAssignedChangeCount));
        } else {
            toBeAssignedChangeView.setVisibility(View.GONE);
        }
        // The cost badge is shown for a nonzero count and hidden for zero.
        if (costCount != 0) {
            costView.setVisibility(View.VISIBLE);
            costView.setText(String.valueOf(costCount));
        } else {
            costView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void handleNetSuccess(int requestId, RequestBean requestBean, String response) {
        String url = requestBean.getUrl();
        // The URL is matched by substring, and only the count response is used here.
        if (url.contains("/cli/deploy_revoke_vm/get_manager_count")) {
            LayrevokeMgerCountModel countModel = GsonUtils.fromJson(response, LayrevokeMgerCountModel.class);
            LayrevokeMgerCountModel.CountBody countBody = countModel.getBody();
            // A missing body leaves the previous counts and badges untouched rather than resetting
            // them to zero.
            if (countBody != null) {
                toBeAssignedDeployCount = countBody.getToBeAssignedDeploy();
                toBeCheckedCount = countBody.getToBeChecked();
                toBeAssignedWithdrawCount = countBody.gettoBeAssignedWithdraw();
                haveAssignedDeployCount = countBody.getHaveAssignedDeploy();
                haveAssignedWithdrawCount = countBody.getHaveAssignedWithdraw();
                toBeAssignedChangeCount = countBody.getToBeAssignedChange();
                // tocost and havecost are read as public fields of the body, not through getters.
                costCount = countBody.tocost;
                haveCostCount = countBody.havecost;
                refreshCountViews();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Some rows open their screen through the requester's startActivityOfClass. Others build
        // an explicit intent so they can add a "type" extra, and rows that share a target screen
        // differ only in that extra.
        int viewId = v.getId();
        if (viewId == R.id.linear_wait_distribution) {
            presenter.startActivityOfClass(this, WaitDistributMachineActivity2.class);
        } else if (viewId == R.id.ll_haveAssignedDeploy) {
            Intent intent = new Intent();
            intent.setClass(LayRevokeMgerActivity.this, LayVmCompletedMgerActivity.class);
            intent.putExtra("type", "4");
            startActivity(intent);
        } else if (viewId == R.id.linear_wait_verify) {
            presenter.startActivityOfClass(this, WaitVerifyTaskActivity.class);
        } else if (viewId == R.id.linear_already_completed) {
            Intent intent = new Intent();
            intent.setClass(LayRevokeMgerActivity.this, LayVmCompletedMgerActivity.class);
            intent.putExtra("type", "3");
            startActivity(intent);
        } else if (viewId == R.id.ll_wait_distributon_revoke) {
            presenter.startActivityOfClass(this, WaitRevokeVmMgerActivity.class);
        } else if (viewId == R.id.ll_haveAssignedWithdraw) {
            Intent intent = new Intent();
            intent.setClass(LayRevokeMgerActivity.this, CompletedRevokeVmMgerActivity.class);
            intent.putExtra("type", "3");
            startActivity(intent);
        } else if (viewId == R.id.ll_completed_revoke) {
            Intent intent = new Intent();
            intent.setClass(LayRevokeMgerActivity.this, CompletedRevokeVmMgerActivity.class);
            intent.putExtra("type", "2");
            startActivity(intent);

        } else if (viewId == R.id.lin_waitDistribution_ChangeVm) {
            presenter.startActivityOfClass(this, WaitDistributeChangeVmMgerActivity.class);
        } else if (viewId == R.id.lin_alreadyDistribution_ChangeVm) {
            Intent intent = new Intent();
            intent.setClass(LayRevokeMgerActivity.this, AlreadyChangeManagerActivity.class);
            intent.putExtra("type", "4");
            startActivity(intent);
        } else if (viewId == R.id.lin_alreadyComplete_ChangeVm) {
            Intent intent = new Intent();
            intent.setClass(LayRevokeMgerActivity.this, AlreadyChangeManagerActivity.class);
            intent.putExtra("type", "3");
            startActivity(intent);
        } else if (viewId == R.id.waitConfirmOrderView) {
            Intent intent = new Intent();
            intent.setClass(LayRevokeMgerActivity.this, WaitExamineOrderListManagerActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.alreadyConfirmOrderView) {
            Intent intent = new Intent();
            intent.setClass(LayRevokeMgerActivity.this, AlreadyExamineOrderListManagerActivity.class);
            startActivity(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lay_revoke_mger);
        enableHomeUp();
        UserSessionPrefs userSessionPrefs = new UserSessionPrefs(this);
        int empRole = userSessionPrefs.getEmpRole();
        // Role 3 reveals the role switcher, preset to the entry with id 0 and this screen's label.
        if (empRole == 3) {
            LinearLayout linearLayout;
            linearLayout = findViewById(R.id.ll_switch_role);
            linearLayout.setVisibility(View.VISIBLE);
            NewSpinnerView spinnerView = findViewById(R.id.spinner_roles);
            spinnerView.setSelectedId(0);
            spinnerView.setSelectedName("运营经理");
            spinnerView.setOnItemClickListener(new NewSpinnerView.SpinnerItemClickListener() {
                @Override
                public void onItemSelected(NewSpinnerView.SpinnerItem spinnerItem) {
                    // Item id 2 opens LayRevokeActivity, and any other id starts a fresh copy of
                    // this activity. In both cases finish() removes this instance, so the old
                    // screen does not stay behind the new one.
                    if (spinnerItem.id == 2) {
                        Intent intent = new Intent(LayRevokeMgerActivity.this, LayRevokeActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(LayRevokeMgerActivity.this, LayRevokeMgerActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }
            });
        }
        // Views are bound here, before onResume sends the first count request, so
        // refreshCountViews can rely on them.
        bindViews();
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts are reloaded on every resume, not only when the activity is first created.
        loadManagerCount();
    }

    @Override
    protected void handleNetError(int requestId, RequestBean requestBean, String response) {

    }


}
