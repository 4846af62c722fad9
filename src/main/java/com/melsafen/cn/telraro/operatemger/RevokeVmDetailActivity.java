/*
 * Shows one revoke work order and lets the user complete the revoke. onCreate reads the sub id,
 * customer type, operate flag and machine model from the intent. onResume loads the detail each
 * time the screen comes to the front. handleNetSuccess routes each reply by URL: the detail reply
 * stores body, fills the header when operating or already revoked, and rebuilds the detail view.
 * The revoke button then takes one of three paths: cup machines fetch serial numbers to choose
 * from, others with check_stock 1 ask has_saled first, and the rest revoke at once. Completing a
 * revoke reloads the detail and asks whether to open the fee page.
 */
package com.melsafen.cn.telraro.operatemger;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.appbar.AppBarLayout;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.HeadOnlyModel;
import com.melsafen.cn.datamodel.telraro.CabinetsSerialnoModel;
import com.melsafen.cn.datamodel.telraro.HasSaledModel;
import com.melsafen.cn.telraro.R;
import com.melsafen.cn.telraro.WaitConfirmOrderListOperatorActivity;

import androidx.fragment.app.DialogFragment;

import app.bridge.ActivityBridgeLoader;
import telraro.ui.RevokeVmDetailView;
import telraro.ui.SingleChoiceDialog;
import telraro.ui.VmRequester;
import app.dialog.UboxDialogFragment;
import app.dialog.DialogFactory;
import app.dialog.DialogItem;

import java.util.List;

public class RevokeVmDetailActivity extends BaseActivity {

    private LinearLayout rootLayout;
    private TextView vmIdView;
    private TextView serialNoView;
    private TextView nodeNameView;
    private TextView nodeAddressView;
    private TextView vmNameView;
    private TextView materialCodeView;
    private TextView joinTypeView;
    private TextView succView;
    private ImageView statusImage;
    private Button revokeButton;

    /**
     * The latest detail body, replaced by each detail reply and read later by the click listener
     * and the has_saled branch.
     */
    private RevokeVmDetailModel.Body body;

    private boolean isOperate;
    /**
     * Status code for a finished revoke; fillViews compares the body status against it to hide the
     * button.
     */
    private String revokedStatus = "6";

    private String subId;
    private String materialCode;//物料编码
    private VmRequester presenter;
    /**
     * The has_cup value from the last detail reply; 1 blocks revoking a machine that is not a cup
     * machine.
     */
    private int hasCup;
    /**
     * Set from the body in fillViews; the cabinet serial and has_saled requests send this value.
     */
    private String vmCode="";//vm编码
    /**
     * Overwritten in onCreate by the intent extra, which may be null; only the exact value "0"
     * hides the join type.
     */
    private String customerType=" ";//客户类型
    private String machineModal;   //机型

    /**
     * sequenceNo is the serial picked in the chooser for cup machines, or "" on every other path.
     * The account comes from the inherited gestureConfig.
     */
    private void revokeVm(String sequenceNo) {
        progressShowing = true;
        presenter.completeRevoke(subId, gestureConfig.getAccount(),sequenceNo);
    }

    private void loadRevokeDetail() {
        progressShowing = true;
        presenter.getRevokeListDetail(subId);
    }

    private void bindViews() {

        AppBarLayout headerLayout = findViewById(R.id.bar_header);
        headerLayout.setVisibility(View.VISIBLE);

        vmIdView = findViewById(R.id.tv_vm_id);
        serialNoView = findViewById(R.id.tv_serial_no);
        rootLayout = findViewById(R.id.ll_root_view);
        revokeButton = findViewById(R.id.btn_revoke_vm);

        nodeNameView = findViewById(R.id.tv_node_name);
        nodeAddressView = findViewById(R.id.tv_node_address);
        vmNameView = findViewById(R.id.tv_vm_name);
        materialCodeView = findViewById(R.id.tv_material_code);
        joinTypeView = findViewById(R.id.tv_join_type);
        statusImage = findViewById(R.id.img_lav_vm_statu);
        succView = findViewById(R.id.tv_layvm_succ);
    }

    /**
     * Machine model "1" counts as a cup machine; null, empty or any other value counts as not a
     * cup machine.
     */
    private boolean isCup() {
        if(!TextUtils.isEmpty(machineModal)){
            return "1".equals(machineModal);
        }
        return false;
    }

    private boolean isCustomerTypeZero(){
        return "0".equals(customerType);
    }

    /**
     * The list comes straight from the cabinet serial reply; confirming a choice sends the revoke
     * with that serial.
     */
    private void showSerialDialog(List<String> list) {
        UboxDialogFragment dialog = UboxDialogFragment.newInstance();
        SingleChoiceDialog content = new SingleChoiceDialog(this, list)
                .setTitle(R.string.select_sequence_number)
                .setShowSelection(true)
                .setOnConfirmListener(new SingleChoiceDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String serialNo) {
                        revokeVm(serialNo);
                    }
                });
        dialog.setContent(content);
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Both buttons close this screen: cancel only finishes it, while confirm first opens
     * WaitConfirmOrderListOperatorActivity.
     */
    private void showCompleteDialog() {
        DialogFactory.showAlertDialog(
                this,
                getString(com.melsafen.cn.core.R.string.dialog_title),
                "是否跳转布撤机费用页面，对本工单费用进行录入",
                "取消",
                getString(com.melsafen.cn.core.R.string.sure),
                new DialogItem.ActionCallback() {
                    @Override
                    public void onAction(View view, DialogFragment dialog) {
                        dialog.dismiss();
                        RevokeVmDetailActivity.this.finish();
                    }
                }, new DialogItem.ActionCallback() {
                    @Override
                    public void onAction(View view, DialogFragment dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent() ;
                        intent.setClass(RevokeVmDetailActivity.this, WaitConfirmOrderListOperatorActivity.class);
                        startActivity(intent);
                        RevokeVmDetailActivity.this.finish();
                    }
                });
    }

    /**
     * Needs bindViews to have run and body to be non-null.
     */
    private void fillViews() {
        vmCode = body.getVm_code();

        // Status "6" hides the revoke button and shows the success image and label; any other
        // status leaves the button visible.
        if(revokedStatus.equals(body.getStatus())){
            revokeButton.setVisibility(View.GONE);
            statusImage.setBackgroundResource(R.drawable.install_machine_suc);
            succView.setVisibility(View.VISIBLE);
        }

        if(isCup()){
            revokeButton.setText(getString(R.string.immediately_revoke_cup));
            vmNameView.setText(getString(R.string.cup_name_, body.getMachine_type()));
        }else{
            revokeButton.setText(getString(R.string.immediately_revoke_vm));
            vmNameView.setText(getString(R.string.vm_name_, body.getMachine_type()));
        }
        nodeNameView.setText(body.getNode_name());
        nodeAddressView.setText(getString(R.string.address_, body.getNode_address()));

        materialCode = body.getMaterial_code();
        // An empty material code hides its view rather than showing a bare label.
        if(TextUtils.isEmpty(materialCode)){
            materialCodeView.setVisibility(View.GONE);
        }else{
            materialCodeView.setText(getString(R.string.material_code, materialCode));
        }

        if(isCustomerTypeZero()){
            joinTypeView.setVisibility(View.GONE);
        }else{
            joinTypeView.setText(getString(R.string.join_type, body.getJoin_type()));
        }

        // Hidden for cup machines, since their serial is chosen from the chooser dialog at revoke
        // time.
        serialNoView.setText(getString(R.string.serial_code) + body.getSerials());
        if(isCup()){
            serialNoView.setVisibility(View.GONE);
        }

        vmIdView.setText(getString(R.string.vm_id_, body.getVm_code()));

        // The listener reads body when clicked, so it acts on the latest detail reply, not on the
        // one present when it was attached.
        revokeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no vm code, nothing is sent and the user only sees a toast.
                if(TextUtils.isEmpty(body.getVm_code())){
                    showToast(getString(R.string.not_vmcode_not_complete));
                    return;
                }

                if(isCup()){//杯机
                    progressShowing = true;
                    presenter.getCabinetsSerialNo(vmCode);
                } else{
                    // A non-cup machine with has_cup 1 is refused here before any request is made.
                    if(hasCup==1){
                        showToast(getString(R.string.hascup_not_revokevm));
                        return;
                    }

                    // With check_stock 1 the revoke waits for the has_saled reply; any other value
                    // revokes at once with an empty serial.
                    if (body.getCheck_stock() == 1) {
                        progressShowing = true;
                        presenter.hasSaled(vmCode);
                    } else {
                        revokeVm("");
                    }
                }
            }
        });


    }

    @Override
    protected void handleNetError(int requestId, RequestBean netRequest, String errorMsg) {
        // Joining with "" turns a null message into the text "null" before it is shown.
        Toast.makeText(this,""+errorMsg,Toast.LENGTH_LONG).show();
    }

    @Override
    protected void handleNetSuccess(int requestId, RequestBean netRequest, String data) {
        if (netRequest.getUrl().contains("/cli/deploy_revoke_vm/get_revoke_list_detail")) {
            RevokeVmDetailModel model = GsonUtils.fromJson(data, RevokeVmDetailModel.class);
            if (model.getBody() == null) {
                return;
            }
            body = model.getBody();
            setTitle(body.getNode_name());

            hasCup = body.getHas_cup();

            // The header views are bound and filled only in operate mode or when the status is
            // "6". Otherwise the revoke button gets no click listener.
            if(isOperate||"6".equals(body.getStatus())){
                bindViews();
                fillViews();
            }

            "0".equals(body.getMore_data());

            // The container is emptied before each rebuild, so reloads from onResume or after a
            // revoke do not stack duplicate detail views.
            rootLayout = findViewById(R.id.ll_root_view_revokevm);
            rootLayout.removeAllViews();

            RevokeVmDetailView detailView = new RevokeVmDetailView.Builder(this, body)
                    .setWithdrawn(getIntent().getBooleanExtra("key_done_revoke", false))
                    .build();
            rootLayout.addView(detailView.getView());
        } else if (netRequest.getUrl().contains("/cli/deploy_revoke_vm/complete_revoke")) {
            // Shows the message from the reply head, then reloads the detail and opens the dialog;
            // the reload reply can arrive while the dialog is showing.
            Toast.makeText(this, GsonUtils.fromJson(data, HeadOnlyModel.class).head.getMsg(), Toast.LENGTH_LONG).show();
            loadRevokeDetail();
            //撤机完成后刷新当前页面，并弹窗询问是否跳转费用录入页面
            showCompleteDialog();
        } else if (netRequest.getUrl().contains("/cli/deploy_revoke_vm/has_saled")) {
            HasSaledModel hasSaledModel = GsonUtils.fromJson(data, HasSaledModel.class);
            // A saled value of 0 revokes at once. Any other value opens the activity registered as
            // ChangePromptActivity, passing the vm code, node name and sub id.
            if (0 == hasSaledModel.body.saled) {
                revokeVm("");
            }else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("revoke_vm", true);
                bundle.putString("vmcode", body.getVm_code());
                bundle.putString("nodeName", body.getNode_name());
                bundle.putString("subId", body.getId());
                navigateToClassName(ActivityBridgeLoader.activityBridges.get("ChangePromptActivity"), bundle);
            }
        } else if (netRequest.getUrl().contains("/cli/deploy_revoke_vm/get_cabinets_serialno")) {
            CabinetsSerialnoModel model = GsonUtils.fromJson(data, CabinetsSerialnoModel.class);

            // The returned serial list is passed straight into the single-choice chooser.
            List<String> sequenceNoList = model.getBody();
            showSerialDialog(sequenceNoList);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revoke_vm_detail);
        enableHomeUp();
        presenter = new VmRequester(this, netCallback);

        Intent intent = getIntent();
        // The sub id identifies the work order for both the detail request and the complete-revoke
        // request.
        subId = intent.getStringExtra("sub_id");
        customerType = intent.getStringExtra("customer_type");
        isOperate = intent.getBooleanExtra("is_operate", false);
        machineModal = intent.getStringExtra("key_machine_modal");

    }

    @Override
    protected void onResume() {
        // The first load happens here, not in onCreate, and it repeats on every return to the
        // screen, such as after leaving ChangePromptActivity.
        super.onResume();
        loadRevokeDetail();
    }
}
