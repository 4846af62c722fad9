/*
 * Shows the details of one sub-item. onCreate reads the ids, node name and display options from
 * the launch extras, titles the screen with the node name and asks VmRequester for the sub-list
 * detail of subId. When that response arrives, handleNetSuccess parses it and appends a
 * VmDetailHolder view, built from the parsed body and the saved extras, to the root layout.
 */
package com.melsafen.cn.telraro.operatemger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class LayMachineDetailsActivity extends BaseActivity {
    public static String mainIdExtra = "idOfMain";
    public static String subIdExtra = "idOfSub";
    public static String nodeNameExtra = "nodeName";
    public static String moreInfoStateExtra = "stateOfMoreInfo";
    public static String customerTypeExtra = "customer_type";
    private VmRequester detailPresenter;
    private String mainId;
    private String subId;
    private String nodeName;
    private int moreInfoState;
    private int customerType = 0;
    private SubListDetailsBody subListDetails = new SubListDetailsBody();

    /**
     * Returns the node name extra used as the title and also stores it in nodeName. With no extras
     * it returns the error string resource and leaves nodeName null.
     */
    private String resolveNodeName(Bundle extras) {
        if (extras == null) {
            return getString(R.string.node_name_errer);
        }
        nodeName = extras.getString(nodeNameExtra);
        return nodeName;
    }

    /**
     * Callers pass a bundle keyed by the public extra constants above. The same bundle becomes the
     * intent extras that onCreate reads back.
     */
    public static void launch(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, LayMachineDetailsActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void handleNetSuccess(int requestId, RequestBean requestBean, String response) {
        // Only the sub-list detail response is used; responses for any other URL are ignored.
        if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/get_sub_list_detail")) {
            SubListDetailModel subListDetailModel;
            subListDetailModel = GsonUtils.fromJson(response, SubListDetailModel.class);
            subListDetails = subListDetailModel.getBody();
            LinearLayout linearLayout;
            linearLayout = findViewById(R.id.ll_root_view);
            // The holder gets an empty MainListDetailBody and hides its sub-detail part. It takes
            // its layout type, title, deploy id and view mode from the values read in onCreate.
            // Each successful response adds one more view to the root layout.
            linearLayout.addView(new VmDetailHolder.Builder(this,subListDetails,new MainListDetailBody())
                    .setHideSubDetail(true).setLayoutType(moreInfoState)
                    .setTitle(subId).setDeployId(mainId).setViewMode(customerType).build().getRootView());
        }
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laymachine_details);
        enableHomeUp();
        Bundle bundle = getIntent().getExtras();
        setTitle(resolveNodeName(bundle));
        mainId = bundle.getString(mainIdExtra);
        subId = bundle.getString(subIdExtra);
        // getInt returns 0 when a key is absent, so both display options default to 0.
        moreInfoState = bundle.getInt(moreInfoStateExtra);
        customerType = bundle.getInt(customerTypeExtra);
        detailPresenter = new VmRequester(this, netCallback);
        // The progress flag is set before the request, as the other screens in this package do
        // before each call.
        progressShowing = true;
        detailPresenter.getSubListDetail(subId);
    }
}
