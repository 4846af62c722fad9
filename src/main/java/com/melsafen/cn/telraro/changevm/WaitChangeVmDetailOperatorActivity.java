/*
 * Shows one change-machine subtask and, when opened for operation on an open task, a button to
 * start the change. onCreate reads the task ids and flags from the intent. Each resume reloads the
 * detail, and the response rebuilds the detail view and decides whether the button shows. The
 * button passes the task's fields on to ExecuteChangeVmOperatorActivity.
 */
package com.melsafen.cn.telraro.changevm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.telraro.MainListDetailBody;
import com.melsafen.cn.datamodel.telraro.SubListDetailModel;
import com.melsafen.cn.datamodel.telraro.SubListDetailsBody;
import com.melsafen.cn.telraro.R;

import telraro.ui.VmDetailHolder;
import telraro.ui.VmRequester;

/**
 * 换机任务详情（运维员）：显示子任务详情，“开始换机”进入 ExecuteChangeVmOperatorActivity
 */
public class WaitChangeVmDetailOperatorActivity extends BaseActivity {
    private VmRequester presenter;
    private String mainId;
    private String subId;
    /**
     * Defaults to false when the extra is missing, which keeps the start button hidden.
     */
    private boolean isOperate;
    private String customerType;
    private String machineModal;
    private String isCg;
    private Button beginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_change_vm_detail_operator);
        enableHomeUp();
        Intent intent = getIntent();
        mainId = intent.getStringExtra("main_id");
        subId = intent.getStringExtra("sub_id");
        isOperate = intent.getBooleanExtra("is_operate", false);
        customerType = intent.getStringExtra("customer_type");
        machineModal = intent.getStringExtra("key_machine_modal");
        // A missing flag becomes an empty string, so the value forwarded to the next screen is
        // never null.
        isCg = intent.getStringExtra("is_cg") == null ? "" : intent.getStringExtra("is_cg");
        beginButton = findViewById(R.id.begin_change_vm_top);
        // Hidden until a loaded detail shows the task can still be started.
        beginButton.setVisibility(View.GONE);
        presenter = new VmRequester(this, netCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks progress as showing before each reload of the detail.
        progressShowing = true;
        presenter.getChangeSubListDetail(subId);
    }

    /**
     * Statuses "5", "6" and "15" are finished tasks, as in VmDetailHolder; only open tasks can be changed.
     */
    private boolean isDone(SubListDetailsBody body) {
        return "5".equals(body.getStatus()) || "6".equals(body.getStatus()) || "15".equals(body.getStatus());
    }

    /**
     * Each load sets a new listener, so the button always forwards the latest detail.
     */
    private void showBeginButton(final SubListDetailsBody body) {
        beginButton.setVisibility(View.VISIBLE);
        beginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WaitChangeVmDetailOperatorActivity.this, ExecuteChangeVmOperatorActivity.class);
                intent.putExtra("material_code", body.getMaterial_code());
                intent.putExtra("subId", subId);
                intent.putExtra("machine_type_id", body.getMachine_type_id());
                // The whole detail goes along with the single fields taken from it.
                intent.putExtra("subListDetailsBody", body);
                intent.putExtra("key_machine_modal", machineModal);
                intent.putExtra("key_serialno", body.getNserials());
                intent.putExtra("vmcode", body.getVm_ncode());
                intent.putExtra("is_cg", isCg);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void handleNetError(int requestId, RequestBean requestBean, String error) {
        // A failed load only shows a toast; the last detail and button state stay as they were.
        showToast(error);
    }

    @Override
    protected void handleNetSuccess(int requestId, RequestBean requestBean, String response) {
        if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/get_change_sub_list_detail")) {
            SubListDetailModel model = GsonUtils.fromJson(response, SubListDetailModel.class);
            if (model == null || model.getBody() == null) {
                // An empty response leaves the view shown before untouched.
                return;
            }
            SubListDetailsBody body = model.getBody();
            setTitle(body.getNode_name());
            LinearLayout rootView = findViewById(R.id.ll_root_view);
            // Reloaded on every resume, so the old detail view is replaced.
            rootView.removeAllViews();
            // An empty customer type gives mode 0; otherwise the text is parsed, so "2" gives 2
            // and non-numeric text throws NumberFormatException.
            int viewMode = TextUtils.isEmpty(customerType) ? 0 : Integer.parseInt(customerType);
            // An empty main-task body is passed, the sub detail is hidden and layout type 2 is
            // used, with the main task id as deploy id.
            rootView.addView(new VmDetailHolder.Builder(this, body, new MainListDetailBody())
                    .setHideSubDetail(true).setLayoutType(2).setDeployId(mainId)
                    .setViewMode(viewMode).build().getRootView());
            // The button shows only when opened for operation and the status is not one of the
            // finished ones.
            if (isOperate && !isDone(body)) {
                showBeginButton(body);
            } else {
                beginButton.setVisibility(View.GONE);
            }
        }
    }
}
