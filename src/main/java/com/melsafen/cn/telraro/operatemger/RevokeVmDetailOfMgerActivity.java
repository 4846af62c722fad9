/*
 * Shows one revoke detail. It reads the sub id and display options from the launching intent,
 * requests the detail with that id, and on the matching response parses it and adds a built view
 * to the root layout. The bundle passed to start() must carry KEY_SUB_ID, because onCreate
 * requests with that value.
 */
package com.melsafen.cn.telraro.operatemger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.telraro.R;

import telraro.ui.VmRequester;

public class RevokeVmDetailOfMgerActivity extends BaseActivity {
    public static String KEY_SUB_ID = "idOfSub";
    public static String KEY_NODE_NAME = "nodeName";
    public static String KEY_CUSTOMER_TYPE = "customerType";
    private VmRequester presenter;
    private String subId;
    private RevokeVmDetailModel.Body body;
    private String nodeName = "";

    private void loadDetail() {

        progressShowing = true;
        presenter.getRevokeListDetail(subId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laymachine_details);
        enableHomeUp();
        Bundle bundle = getIntent().getExtras();
        // The title starts as the node name from the extras and is replaced by the response's node
        // name once the detail arrives.
        setTitle(readNodeName(bundle));
        subId = bundle.getString(KEY_SUB_ID);
        // Must come before loadDetail, which calls through presenter.
        presenter = new VmRequester(this,netCallback);
        loadDetail();
    }

    private String readNodeName(Bundle bundle) {
        if (bundle == null) return this.getString(R.string.node_name_errer);
        nodeName = bundle.getString(KEY_NODE_NAME);
        return nodeName;
    }


    @Override
    protected void handleNetSuccess(final int requestCode, RequestBean request, String jsonString) {
        // Only the revoke-detail URL is handled; responses for any other URL reaching this
        // callback are ignored.
        if (request.getUrl().contains("/cli/deploy_revoke_vm/get_revoke_list_detail")) {
            RevokeVmDetailModel da = GsonUtils.fromJson(jsonString, RevokeVmDetailModel.class);
            if (da.getBody() == null) {
                return;
            }
            this.body = da.getBody();
            setTitle(body.getNode_name());
            int mode = body.getMore_data();

            // A missing extra means false, so the withdraw time is not shown unless the caller
            // sets this flag.
            boolean isCompled = getIntent().getBooleanExtra("key_done_revoke",false);
            String customerType = getIntent().getStringExtra(KEY_CUSTOMER_TYPE);

            LinearLayout layout = findViewById(R.id.ll_root_view);
            RevokeVmDetailView probationView = new RevokeVmDetailView.RevokeVmDetailViewBuilder(this,body)
                    .setMode(mode)
                    .setShowWithdrawTime(isCompled)
                    .setCustomerType(customerType)
                    .build();
            // Each handled response appends a new view, and earlier ones are not removed.
            layout.addView(probationView.getView());
        }
    }


    /**
     * Copies every bundle entry into the intent; include the keys above and, optionally,
     * key_done_revoke.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, RevokeVmDetailOfMgerActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
