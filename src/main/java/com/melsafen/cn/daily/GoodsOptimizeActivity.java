/*
 * Shows the unsold count and imbalance of one vending machine and routes to the channel
 * configuration, channel adjustment and adjustment record screens. When the "vmCode" extra is
 * present, onCreate looks the machine up in the local cache, sets the process-wide
 * ChannelAdjustState.enabled flag and requests the figures. When it is absent, the first two
 * entries start a scan for result, and the scanned code is posted with the latest location.
 * onNetSuccess tells the two responses apart by URL. For a parsed code it uses the stored
 * requestCode to choose the next screen and finishes this one.
 */
package com.melsafen.cn.daily;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.util.LocationTools;
import com.melsafen.cn.datamodel.QRCodeModel;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelUnsaleImbalanceRes;
import com.melsafen.cn.datamodel.user.VmEmpModel;

import app.api.AdjustChannelApi;
import app.api.CabinetApi;
import app.log.AppLog;
import app.http.store.AccountCleaner;
import app.http.store.DataLoader;
import app.intent.ActionIntents;

import androidx.lifecycle.Observer;

import java.util.List;

/**
 * Function:
 */
public class GoodsOptimizeActivity extends BaseActivity implements View.OnClickListener {

    private TextView unsalableText, imbalanceText, imbalanceInfoText;// 未售数量 // 不平衡度

    // 售卖机编码
    public String vmCode;

    /**
     * The initial true only survives when getIntent() is null; otherwise onCreate replaces it with
     * the "isBinXiang" extra (default false), and a cached machine with vtRealId 16 forces it back
     * to true.
     */
    private boolean binXiang = true;

    /**
     * Both stay 0.0 until the first location callback, so a code scanned before a fix is submitted
     * with "0.0" coordinates.
     */
    private double latitude = 0.0, longitude = 0.0;

    /**
     * Copied from onActivityResult and read in onNetSuccess: 101, set by the configuration entry,
     * opens ChannelConfigActivity, and any other code opens VmChannelAdjustInfoActivity.
     */
    private int requestCode;

    /**
     * Filled from the imbalance response and forwarded to ChannelConfigActivity; a tap before that
     * response arrives forwards 0.
     */
    private float imbalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_optimize);
        enableHomeUp();
        getSupportActionBar().setTitle(getString(R.string.goods_optimize));
        // Started before anything else so that coordinates have time to arrive before a scan
        // result is submitted.
        startLocation();
        if (getIntent() != null) {
            binXiang = getIntent().getBooleanExtra("isBinXiang", false);
            vmCode = getIntent().getStringExtra("vmCode");
        }
        // Adjustment is enabled only when the machine is in the cache and its vtRealId is neither
        // 1 nor 2; a machine that is not found leaves it disabled.
        boolean enable = false;
        VmEmpModel vmModel = findVmEmp(vmCode);
        if (vmModel != null) {
            if (vmModel.getVtRealId() == 1 || vmModel.getVtRealId() == 2) {
                enable = false;
            } else {
                enable = true;
            }
            if (vmModel.getVtRealId() == 16) {
                binXiang = true;
            }
        }

        // A static field, so this value is overwritten each time the screen is created.
        ChannelAdjustState.enabled = enable;

        initViews();

    }

    private void queryVmInfo(String vmCode) {
        // Both requests in this activity use id 0, which is why onNetSuccess has to match on the
        // URL.
        postRequest(0, new AdjustChannelApi(this).getUnsaleImbalance(vmCode));
    }

    private void initViews() {

        ViewStub headStub = (ViewStub) findViewById(R.id.viewstub_head);
        ViewStub dataShow = (ViewStub) findViewById(R.id.viewstub_data_show);

        // The header and data stubs are inflated only for a known machine, and the title views
        // exist only after inflation, so these lookups must stay inside this branch.
        if (vmCode != null) {
            queryVmInfo(vmCode);
            headStub.inflate();
            dataShow.inflate();

            // 只需要编号和网点名称
            ((TextView) findViewById(R.id.vm_adjust_title_vmcode1)).setText(vmCode);
            ((TextView) findViewById(R.id.vm_adjust_title_node1)).setText(AccountCleaner.getNodeName(
                    vmCode, this));// 网点
        }
        // These views are looked up whether or not the stub was inflated; onNetSuccess writes to
        // them only after the figures arrive.
        unsalableText = (TextView) findViewById(R.id.txt_1);
        imbalanceText = (TextView) findViewById(R.id.txt_2);

        imbalanceInfoText = (TextView) findViewById(R.id.txt_2_type);
        findViewById(R.id.line1).setOnClickListener(this);
        findViewById(R.id.line2).setOnClickListener(this);
        findViewById(R.id.line3).setOnClickListener(this);
    }

    /**
     * 提交扫描到的二维码及当前位置进行解析
     */
    private void submitQrCode(String qrCode) {
        progressShowing = true;
        postRequest(0,
                new CabinetApi(this).parseUboxQrcode(qrCode, String.valueOf(latitude), String.valueOf(longitude)));
    }

    private void startLocation() {
        LocationTools tools = new LocationTools(this);
        getLifecycle().addObserver(tools);// 将定位服务的客户端注册给LifecyclePlugin以提供控制其生命周期
        tools.observe(this, new Observer<BDLocation>() {

            @Override
            public void onChanged(BDLocation location) {
                // Each location update overwrites the stored coordinates, so submitQrCode always
                // sends the most recent fix.
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        });
    }

    @Override
    protected void onNetSuccess(final RequestBean request, final String response) {
        super.onNetSuccess(request, response);
        // Only the QR parse URL is matched; every other successful response is treated as the
        // unsold and imbalance reply.
        if (request.getUrl().contains("/cli/parse_ubox_qrcode")) {
            QRCodeModel model = GsonUtils.fromJson(response, QRCodeModel.class);
            model.getBody().getType();
            String vmCode = model.getBody().getVmCode();
            Intent intent = new Intent();
            if (requestCode == 101) {
                intent.setClass(this, ChannelConfigActivity.class);
            } else {
                intent.setClass(this, VmChannelAdjustInfoActivity.class);
                intent.putExtra("ide", true);
            }

            intent.putExtra("vmCode", vmCode);
            startActivity(intent);
            // Finishing means the scan path replaces this screen with the chosen one instead of
            // stacking on top of it.
            finish();
        } else {
            // 售卖机货道信息
            VmChannelUnsaleImbalanceRes obj = GsonUtils.fromJson(response, VmChannelUnsaleImbalanceRes.class);

            // Only the first body entry is shown; an empty or missing body leaves the previous
            // texts as they were.
            if (obj.getBody() != null && obj.getBody().size() > 0) {
                VmChannelUnsaleImbalanceRes.Body model = obj.getBody().get(0);
                unsalableText.setText(String.valueOf(model.getUnsalableNumbers()));
                imbalance = model.getImbalance();
                // Two decimals, for example an imbalance of 0.456 is shown as "0.46".
                imbalanceText.setText(String.format("%.2f", imbalance));
                imbalanceInfoText.setText(model.getImbalanceInfo());
            }

        }

    }

    /**
     * Reloads the cached list stored under "vm" on every call and returns the first entry whose
     * code equals vmCode; returns null when the cache is absent or empty, or when no entry
     * matches.
     */
    public VmEmpModel findVmEmp(String vmCode) {
        DataLoader<List<VmEmpModel>> loader = new DataLoader<List<VmEmpModel>>(this, "vm");
        List<VmEmpModel> list = loader.load();
        if (list == null || list.size() == 0) {
            return null;
        } else {
            for (VmEmpModel model : list) {
                if (model.getVmCode().equals(vmCode)) {
                    return model;
                }
            }
            return null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLog.logDebug("GoodsOptimizeActivity ", " onNewIntent");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed scans are ignored, which leaves requestCode at its previous value.
        if (resultCode == RESULT_OK) {
            this.requestCode = requestCode;
            String code = data.getStringExtra("qr_code");
            submitQrCode(code);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.line1) {//货道配置
            if (vmCode == null) {//在首页，没有售卖机编码，选择售卖机
                // Request code 101 marks the configuration path for onActivityResult and
                // onNetSuccess.
                startActivityForResult(ActionIntents.createIntent(this, "com.melsafen.cn.CHANNEL", "", ""), 101);
            } else {
                if (binXiang) {
                    Intent intent = new Intent();
                    intent.setClass(this, ChannelConfigOfBinXiangActivity.class);
                    intent.putExtra("vmCode", vmCode);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, ChannelConfigActivity.class);
                    intent.putExtra("imbalance", imbalance);
                    intent.putExtra("vmCode", vmCode);

                    startActivity(intent);
                }

            }
        } else if (id == R.id.line2) {//货道调整
            if (vmCode == null) {//在首页，没有售卖机编码，选择售卖机
                // Request code 102 leads onNetSuccess to open VmChannelAdjustInfoActivity with
                // "ide" set, as the direct branch below does.
                startActivityForResult(ActionIntents.createIntent(this, "com.melsafen.cn.CHANNEL", "", ""), 102);
            } else {
                startActivity(new Intent(this, VmChannelAdjustInfoActivity.class).putExtra("vmCode", vmCode)
                        .putExtra("ide", true));
            }
        } else if (id == R.id.line3) {
            Intent intent = new Intent(this, ChannelAdjustRecordActivity.class);
            // vmCode may be null when this screen was opened without a machine; the extra is
            // passed as it is.
            intent.putExtra("vmCode", vmCode);
            startActivity(intent);
        }
    }
}
