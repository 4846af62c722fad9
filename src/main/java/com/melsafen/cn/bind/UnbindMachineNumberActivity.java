/*
 * Lets the user look up which ipc and face-scanner serials are bound to a machine number and
 * unbind either one. The query button runs queryMachineInfo, which stores the returned serials,
 * URL, place id and the queried number in fields and greys out the unbind button of any empty
 * serial. An unbind button opens showUnbindConfirm, and confirming it runs requestUnbind, which
 * sends those stored fields back through saveScanFace with the chosen serial empty. The unbind
 * therefore relies on a successful query having filled the fields first.
 */
package com.melsafen.cn.bind;

import com.melsafen.cn.R;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.api.ScanFaceApi;
import app.dialog.DialogFactory;
import app.dialog.DialogItem;
import app.http.RequestHelper;
import app.net.LoggingObserver;

import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.bind.BaseHeadBean;
import com.melsafen.cn.datamodel.bind.QueryScanFaceBean;

/**
 * 解绑机器编号
 */
public class UnbindMachineNumberActivity extends BaseActivity implements View.OnClickListener {

    private EditText etInputSn;//机器编号输入框
    private TextView snIpcTV;//显示ipc
    private TextView snScanFaceTV;//显示扫脸器
    /**
     * Kept so the anonymous observers below can pass the activity to ContextCompat.getColor, where
     * a bare this would be the observer.
     */
    private Context context = this;
    /**
     * Set in initViews from gestureConfig.getAccount() and sent as the token in both the query and
     * the save request.
     */
    private String userToken = "";
    /**
     * Filled only by a successful query. The save request sends these values back, with the device
     * being unbound sent empty; its serial is blanked here only once the unbind returns 200.
     */
    private String snIpc;
    private String snScanFace;
    /**
     * Taken from the query response and sent back unchanged in the save request.
     */
    private String machineUrl;
    /**
     * Held as text: a numeric place id of 12 from the query body is stored as "12".
     */
    private String placeId;
    /**
     * The machine number of the last successful query; the unbind is saved against it, whatever
     * the input box holds by then.
     */
    private String queriedSn;
    private Button buttonIpcUnbind;
    private Button buttonScanFaceUnbind;
    /**
     * Visible only after a query that returns code 200; empty input or any other code hides it.
     */
    private LinearLayout starLayout;//解绑时显示 是否有扫脸器 以决定页面元素
    private TextView starCheck;
    /**
     * Built in initViews, so every click handler depends on initViews having run in onCreate.
     */
    private ScanFaceApi requestBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind_machine_number);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unbind_bt_star_check://查询机器编号
                // Empty input sends no request; it resets the prompt and hides the result rows.
                // Input made only of spaces is not empty here, so it is sent.
                if (TextUtils.isEmpty(etInputSn.getText().toString())) {
                    starCheck.setSelected(false);
                    starCheck.setText("请先输入机器编号");
                    starLayout.setVisibility(View.GONE);
                    return;
                }
                queryMachineInfo();
                break;
            case R.id.star_bt_unbind_ipc:
                showUnbindConfirm(1);
                break;
            case R.id.star_bt_unbind_scanface:
                showUnbindConfirm(2);
                break;
            default:
                break;
        }
    }

    private void initViews() {
        //初始化
        getSupportActionBar().setTitle("解绑");
        enableHomeUp();
        enableHomeUp();
        // Both requestBuilder and userToken are set before any listener is attached, so a click
        // can never reach a request with them unset.
        requestBuilder = new ScanFaceApi(this);
        userToken = gestureConfig.getAccount();
        etInputSn = (EditText) findViewById(R.id.unbind_et_sn);
        snIpcTV = (TextView) findViewById(R.id.unbind_tv_ipc_sn);
        snScanFaceTV = (TextView) findViewById(R.id.unbind_tv_scanface_sn);
        starCheck = (TextView) findViewById(R.id.unbind_tv_star_check);
        // Selected is false while a prompt or error is shown and true after a successful query.
        starCheck.setSelected(false);
        starCheck.setText("请先输入机器编号");
        Button buttonSubmit = (Button) findViewById(R.id.unbind_bt_star_check);
        buttonSubmit.setOnClickListener(this);
        buttonIpcUnbind = (Button) findViewById(R.id.star_bt_unbind_ipc);
        buttonIpcUnbind.setOnClickListener(this);
        buttonScanFaceUnbind = (Button) findViewById(R.id.star_bt_unbind_scanface);
        buttonScanFaceUnbind.setOnClickListener(this);
        starLayout = (LinearLayout) findViewById(R.id.unbind_ll_star);
    }

    /**
     * 查询机器编号网络请求
     */
    private void queryMachineInfo() {
        // Read once when the request is sent, so queriedSn records the number that was queried
        // even if the box is edited before the response arrives.
        String sn = etInputSn.getText().toString();
        RequestBean requestBean = requestBuilder.queryScanFace(sn, "", "", userToken);
        // Only onNext is overridden, and inside it the head code decides success or failure.
        RequestHelper.getInstance().setSuppressError(true).requestObject(this, requestBean, QueryScanFaceBean.class).subscribe(new LoggingObserver<QueryScanFaceBean>() {
            @Override
            public void onNext(QueryScanFaceBean bean) {
                // A non-200 code hides the rows and shows the head's desc, but leaves the fields
                // from any earlier successful query as they were, so queriedSn still names that
                // earlier machine.
                if (bean.getHead().getCode() == 200) {
                    starLayout.setVisibility(View.VISIBLE);
                    QueryScanFaceBean.BodyBean body = bean.getBody();
                    snIpc = body.getSnIpc();
                    snScanFace = body.getSnScanFace();
                    machineUrl = body.getUrl();
                    placeId = String.valueOf(body.getPlaceId());
                    queriedSn = sn;
                    // An empty serial greys out the button and makes it unclickable. The label is
                    // cleared, so no serial of an earlier machine is left showing.
                    if (TextUtils.isEmpty(snIpc)) {
                        snIpcTV.setText(null);
                        buttonIpcUnbind.setBackgroundResource(R.drawable.shape_button_gray);
                        buttonIpcUnbind.setTextColor(ContextCompat.getColor(context, R.color.white1));
                        buttonIpcUnbind.setClickable(false);
                    } else {
                        snIpcTV.setText(snIpc);
                        buttonIpcUnbind.setBackgroundResource(R.drawable.button_blue_night);
                        buttonIpcUnbind.setTextColor(ContextCompat.getColor(context, R.color.btn_txt_c));
                        buttonIpcUnbind.setClickable(true);
                    }
                    if (TextUtils.isEmpty(snScanFace)) {
                        snScanFaceTV.setText(null);
                        buttonScanFaceUnbind.setBackgroundResource(R.drawable.shape_button_gray);
                        buttonScanFaceUnbind.setTextColor(ContextCompat.getColor(context, R.color.white1));
                        buttonScanFaceUnbind.setClickable(false);
                    } else {
                        snScanFaceTV.setText(snScanFace);
                        buttonScanFaceUnbind.setBackgroundResource(R.drawable.button_blue_night);
                        buttonScanFaceUnbind.setTextColor(ContextCompat.getColor(context, R.color.btn_txt_c));
                        buttonScanFaceUnbind.setClickable(true);
                    }
                    // Selected state and heading mark the rows below as belonging to the queried
                    // number.
                    starCheck.setSelected(true);
                    starCheck.setText("以下为该机器编号的刷脸器配置");
                } else {
                    starLayout.setVisibility(View.GONE);
                    String errorMsg = bean.getHead().getDesc();
                    starCheck.setSelected(false);
                    starCheck.setText(errorMsg);
                }
            }
        });
    }

    /**
     * 是否解绑确认 ipc--1   scanFace--2
     */
    private void showUnbindConfirm(final int type) {
        // The cancel action only dismisses; the "解绑" action sends the unbind and then dismisses,
        // passing type through unchanged.
        DialogFactory.showAlertDialog(this,
                getString(R.string.reminder),
                "请确定是否需要解绑",
                getString(R.string.cancel),
                "解绑",
                new DialogItem.ActionCallback() {
                    @Override
                    public void onAction(View v, androidx.fragment.app.DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                    }
                },
                new DialogItem.ActionCallback() {
                    @Override
                    public void onAction(View v, androidx.fragment.app.DialogFragment dialogFragment) {
                        requestUnbind(type);
                        dialogFragment.dismiss();
                    }
                });
    }

    /**
     * 刷脸器绑定设置网络请求
     */
    private void requestUnbind(final int type) {
        // saveScanFace sends an empty value for the chosen device and the current value for the
        // other.
        String sn = queriedSn;
        // With snIpc "A" and snScanFace "B", type 1 sends "" and "B", while type 2 sends "A" and
        // "". Any other type would send both current values.
        RequestBean requestBean = requestBuilder.saveScanFace(userToken, sn, type == 1 ? "" : snIpc, type == 2 ? "" : snScanFace, machineUrl, placeId);
        // Only the head of the response is read, so it is parsed as BaseHeadBean.
        RequestHelper.getInstance().setSuppressError(true).requestObject(this, requestBean, BaseHeadBean.class).subscribe(new LoggingObserver<BaseHeadBean>() {
            @Override
            public void onNext(BaseHeadBean bean) {
                // Only on code 200 is the matching serial and row cleared and its button
                // disabled. Other codes leave the screen and the serial as they were.
                if (bean.getHead().getCode() == 200) {
                    String errorMsg = bean.getHead().getDesc();
                    // Blanking the field matters later: after the ipc is unbound, a scanner unbind
                    // sends "" for the ipc as well, so the earlier unbind is not undone.
                    if (type == 1) {
                        snIpc = "";
                        snIpcTV.setText(null);
                        buttonIpcUnbind.setBackgroundResource(R.drawable.shape_button_gray);
                        buttonIpcUnbind.setTextColor(ContextCompat.getColor(context, R.color.white1));
                        buttonIpcUnbind.setClickable(false);
                    } else if (type == 2) {
                        snScanFace = "";
                        snScanFaceTV.setText(null);
                        buttonScanFaceUnbind.setBackgroundResource(R.drawable.shape_button_gray);
                        buttonScanFaceUnbind.setTextColor(ContextCompat.getColor(context, R.color.white1));
                        buttonScanFaceUnbind.setClickable(false);
                    }
                }
            }
        });
    }
}
