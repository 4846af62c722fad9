/*
 * Shows one waiting or finished sub-task and, for a waiting one, opens the matching deploy screen.
 * onCreate reads the ids, state and customer type from the extras, hides the deploy button and
 * asks VmRequester for the sub-task detail. handleNetSuccess builds a VmDetailHolder view from the
 * answer and adds it to the root layout, then calls showLayButton only when the state equals
 * waitState. The button starts BeginLayCupActivity or BeginLayVmActivity for a result, and a
 * RESULT_OK from either is passed to this screen's caller before it closes.
 */
package com.melsafen.cn.telraro.operate;

import android.content.Context;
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
 * 待装机任务详情：显示子任务详情，“立即布机/布杯”进入装机页面
 */
public class WaitLayVmTaskDetailActivity extends BaseActivity {
    /**
     * Keys of the Bundle given to start and read back in onCreate; a missing string reads as null
     * and a missing int reads as 0.
     */
    public static String mainIdKey = "idOfMain";
    public static String subIdKey = "idOfSub";
    public static String nodeNameKey = "nodeName";
    public static String moreInfoStateKey = "stateOfMoreInfo";
    public static String customerTypeKey = "customer_type";

    /**
     * Matched in onActivityResult so only the deploy screen's answer closes this screen.
     */
    private final int LAY_REQUEST_CODE = 1;
    /**
     * State 2 comes from the waiting list and can be deployed; 3 comes from the done list.
     */
    private final int waitState = 2;

    private VmRequester presenter;
    private String mainId;
    private String subId;
    private int moreInfoState;
    private int customerType;
    private Button layButton;

    /**
     * The bundle's extras are copied onto the intent, so callers must fill it with the key fields
     * above.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, WaitLayVmTaskDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_lay_machine_task_detail);
        enableHomeUp();
        Bundle bundle = getIntent().getExtras();
        setTitle(bundle.getString(nodeNameKey));
        mainId = bundle.getString(mainIdKey);
        subId = bundle.getString(subIdKey);
        // Any state other than 2, including 0 from a missing extra, keeps the deploy button
        // hidden.
        moreInfoState = bundle.getInt(moreInfoStateKey);
        customerType = bundle.getInt(customerTypeKey);
        layButton = findViewById(R.id.btn_immediately_laymachine);
        // Hidden until the detail arrives, so the click listener always has a body to read from.
        layButton.setVisibility(View.GONE);
        presenter = new VmRequester(this, netCallback);
        progressShowing = true;
        // The answer comes back through netCallback into handleNetSuccess or handleNetError.
        presenter.getSubListDetail(subId);
    }

    /**
     * Machine modal "1" is a cup machine (as in RevokeVmDetailActivity) and goes to BeginLayCupActivity.
     */
    private boolean isCup(SubListDetailsBody body) {
        // Calling equals on the literal means a null modal counts as a machine, not a cup.
        return "1".equals(body.getMachine_modal());
    }

    private void showLayButton(final SubListDetailsBody body) {
        layButton.setVisibility(View.VISIBLE);
        // Same isCup test as the click handler, so the label always matches the screen that opens.
        layButton.setText(getString(isCup(body) ? R.string.immediately_deploy_cup : R.string.immediately_deploy_vm));
        layButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cup screen gets only the material code, sub id and machine type id; the
                // machine screen also gets node, contract, area and place fields.
                Intent intent = new Intent();
                intent.putExtra("material_code", body.getMaterial_code());
                intent.putExtra("subId", subId);
                intent.putExtra("machine_type_id", body.getMachine_type_id());
                if (isCup(body)) {
                    intent.setClass(WaitLayVmTaskDetailActivity.this, BeginLayCupActivity.class);
                } else {
                    intent.setClass(WaitLayVmTaskDetailActivity.this, BeginLayVmActivity.class);
                    intent.putExtra("node_exist", body.getNode_exist());
                    intent.putExtra("contract_id", body.contract_id);
                    // Sent as a String even though it was read as an int, e.g. 2 becomes "2".
                    intent.putExtra("customer_type", String.valueOf(customerType));
                    intent.putExtra("machine_type_id_really", body.getMachine_type());
                    intent.putExtra("nodeDoor", body.node_door);
                    intent.putExtra("nodeName", body.getNode_name());
                    intent.putExtra("nodeAddress", body.getArea_name());
                    intent.putExtra("detailAddress", body.getNode_address());
                    // The three place names are run together with no separator, e.g. "A", null and
                    // "C" give "AC".
                    intent.putExtra("nodePlace", join(body.getNode_place_1_name(), body.getNode_place_2_name(), body.getNode_place_3_name()));
                    intent.putExtra("areaCode", body.getArea_code());
                    intent.putExtra("nodePlaceCode1", body.getNode_place_1());
                    intent.putExtra("nodePlaceCode2", body.getNode_place_2());
                    intent.putExtra("brush_face", body.getBrush_face());
                }
                startActivityForResult(intent, LAY_REQUEST_CODE);
            }
        });
    }

    /**
     * Skips null and empty parts and joins the rest with nothing between them; no parts give "".
     */
    private String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The deploy screens return RESULT_OK with "serial_no" once the task is completed.
        if (requestCode == LAY_REQUEST_CODE && resultCode == RESULT_OK) {
            // Forwards the deploy screen's intent unchanged, then closes this screen.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void handleNetError(int requestId, RequestBean requestBean, String error) {
        showToast(error);
    }

    @Override
    protected void handleNetSuccess(int requestId, RequestBean requestBean, String response) {
        // Only the detail answer is handled; answers to other URLs are ignored.
        if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/get_sub_list_detail")) {
            SubListDetailModel model = GsonUtils.fromJson(response, SubListDetailModel.class);
            // With no parsable body, no detail view is added and the button stays hidden.
            if (model == null || model.getBody() == null) {
                return;
            }
            SubListDetailsBody body = model.getBody();
            LinearLayout rootView = findViewById(R.id.ll_root_view);
            // An empty MainListDetailBody stands in for the main task; mainId is the deploy id,
            // and moreInfoState and customerType choose the layout and view mode.
            rootView.addView(new VmDetailHolder.Builder(this, body, new MainListDetailBody())
                    .setHideSubDetail(true).setLayoutType(moreInfoState)
                    .setDeployId(mainId).setViewMode(customerType).build().getRootView());
            if (moreInfoState == waitState) {
                showLayButton(body);
            }
        }
    }
}
