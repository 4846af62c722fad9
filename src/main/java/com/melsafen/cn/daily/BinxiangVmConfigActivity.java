package com.melsafen.cn.daily;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;

import com.baidu.location.BDLocation;
import com.melsafen.cn.core.WebViewActivityCore;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.util.LocationTools;
import com.melsafen.cn.daily.binxiang.DisplayTemplateActivity;
import com.melsafen.cn.daily.binxiang.DisplayTemplateActivityZhongLiGui;
import com.melsafen.cn.datamodel.QRCodeModel;
import com.melsafen.cn.datamodel.user.VmEmpModel;

import app.api.CabinetApi;
import app.bridge.ActivityBridgeLoader;
import app.http.store.AccountCleaner;
import app.http.store.DataLoader;
import app.intent.ActionIntents;

import java.util.List;

/**
 * Configuration menu for one machine. Which rows are shown depends on the machine's vt id, read in
 * onCreate, where 24 and 26 change the layout.
 */
public class BinxiangVmConfigActivity extends BaseActivity implements View.OnClickListener {

    public String vmCode;
    public String nodeName;
    private final static int LAYOUT = R.layout.activity_vm_config_binxiang;
    private int requestCode;
    private boolean binXiang=true;
    boolean isZhongLiGui = false;
    boolean isSpecialVm = false;
    private double longitude = 0;
    private double latitude = 0;

    private void initLineViews() {
        findViewById(R.id.line1).setOnClickListener(this);
        RelativeLayout line2 = (RelativeLayout) findViewById(R.id.line2);
        line2.setOnClickListener(this);
		RelativeLayout line3 = (RelativeLayout) findViewById(R.id.line3);
        line3.setOnClickListener(this);
        findViewById(R.id.line4).setOnClickListener(this);
        findViewById(R.id.line5).setOnClickListener(this);
        findViewById(R.id.tvPrinter).setOnClickListener(this);
        View tvShangPinPeiZhi = (RelativeLayout) findViewById(R.id.tvShangPinPeiZhi);
        View tvConfigBoxId = (RelativeLayout)findViewById(R.id.tvConfigBoxId);
        View tvConfigChannelInfo = (RelativeLayout)findViewById(R.id.tvConfigChannelInfo);
        // Only for vt id 24 are the box id and channel info rows made visible and clickable.
        // Otherwise they keep their layout visibility and get no listener.
        if(isZhongLiGui)
        {
            tvConfigBoxId.setVisibility(View.VISIBLE);
            tvConfigChannelInfo.setVisibility(View.VISIBLE);
            tvConfigBoxId.setOnClickListener(this);
            tvConfigChannelInfo.setOnClickListener(this);
        }
        else{
            // For vt id 26, line2 and line3 are hidden and replaced by a goods configuration row
            // that opens a web view tagged "goodsConfig".
            if(isSpecialVm)
            {
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                tvShangPinPeiZhi.setVisibility(View.VISIBLE);
                tvShangPinPeiZhi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BinxiangVmConfigActivity.this, WebViewActivityCore.class);
                        intent.putExtra("tag","goodsConfig");
                        intent.putExtra("vmCode",vmCode);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Sends whatever coordinates the location observer last delivered. Before the first update
     * both are 0.
     */
    private void requestVmByQrCode(String qrCode) {
        progressShowing = true;
        postRequest(0, new CabinetApi(this).parseUboxQrcode(qrCode, String.valueOf(latitude), String.valueOf(longitude)));
    }

    private void startLocation() {

        LocationTools locationTools = new LocationTools(this);
        getLifecycle().addObserver(locationTools);
        // Each update overwrites the stored coordinates, and the QR request reads them when it is
        // sent.
        locationTools.observe(this, new Observer<BDLocation>() {
            @Override
            public void onChanged(BDLocation bdLocation) {
                latitude = bdLocation.getLatitude();  //获取纬度信息
                longitude = bdLocation.getLongitude();    //获取经度信息
            }
        });
    }

    @Override
    protected void onNetSuccess(RequestBean reqBean, String response) {
        super.onNetSuccess(reqBean, response);
        if (reqBean.getUrl().contains("/cli/parse_ubox_qrcode")) {
            QRCodeModel model = GsonUtils.fromJson(response, QRCodeModel.class);
            Intent intent = new Intent();
            if (requestCode == 101) {
                intent.setClass(this, ChannelConfigOfBinXiangActivity.class);
            } else {
                intent.setClass(this, VmChannelAdjustInfoActivity.class);
                intent.putExtra("ide", true);
            }
            intent.putExtra("vmCode", model.getBody().getVmCode());
            startActivity(intent);
        }
    }

    /**
     * Linear search of the locally stored "vm" list. Returns null when the list is absent or
     * empty, or when no code matches.
     */
    public VmEmpModel findVmByCode(String vmCode) {
        List<VmEmpModel> vmList = (List<VmEmpModel>) new DataLoader<VmEmpModel>(this, "vm").load();

        if (vmList == null || vmList.size() == 0) {
            return null;
        }
        for (VmEmpModel vm : vmList) {
            if (vm.getVmCode().equals(vmCode)) {
                return vm;
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results trigger a lookup. The request code is kept, and the returned
        // "qr_code" extra is resolved with the current coordinates.
        if (resultCode == Activity.RESULT_OK) {
            this.requestCode = requestCode;
            requestVmByQrCode(data.getStringExtra("qr_code"));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.line1) {
            // Without a machine code the user is first sent to pick one. The result returns to
            // onActivityResult with request code 101, or 102 for line2.
            if (vmCode == null) {
                startActivityForResult(ActionIntents.createIntent(this, "com.melsafen.cn.CHANNEL", "", ""), 101);
            } else {
                Intent intent = new Intent();
                intent.setClass(BinxiangVmConfigActivity.this, ChannelConfigOfBinXiangActivity.class);
                intent.putExtra("vmCode", vmCode);
                startActivity(intent);
            }
        } else if (id == R.id.line2) {
            if (vmCode == null) {
                startActivityForResult(ActionIntents.createIntent(this, "com.melsafen.cn.CHANNEL", "", ""), 102);
            } else {
                startActivity(new Intent(this, VmChannelAdjustInfoActivity.class)
                        .putExtra("vmCode", vmCode)
                        .putExtra("ide", true));
            }
        } else if (id == R.id.line3) {
            if(isZhongLiGui)
            {
                Intent intent=new Intent(BinxiangVmConfigActivity.this, DisplayTemplateActivityZhongLiGui.class);
                intent.putExtra("vmCode", vmCode);
                startActivity(intent);
            }
            else
            {
                Intent intent=new Intent(BinxiangVmConfigActivity.this, DisplayTemplateActivity.class);
                intent.putExtra("vmCode", vmCode);
                startActivity(intent);
            }
        } else if (id == R.id.line4) {
            Intent intent = new Intent(BinxiangVmConfigActivity.this, IceboxChangeStatusActivity.class);
            intent.putExtra("VmCodeKey", vmCode);
            startActivity(intent);
        } else if (id == R.id.line5) {
            startActivity(new Intent(this, ChangeMachineTemperatureActivity.class));
        } else if (id == R.id.tvConfigBoxId) {
            Intent intent= new Intent(this, ConfigBoxIdActivity.class);
            intent.putExtra("vmCode",vmCode);
            intent.putExtra("nodeName",nodeName);
            startActivity(intent);
        } else if (id == R.id.tvConfigChannelInfo) {
            Intent intent= new Intent(this, ConfigChannelInfoActivity.class);
            intent.putExtra("vmCode",vmCode);
            startActivity(intent);
        } else if (id == R.id.tvPrinter) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("goConnectDevice", true);
            bundle.putString("vmCode", vmCode);
            bundle.putString("vmAddress",nodeName);
            // The printer screen is reached through a name looked up in the shared bridge map, not
            // through a direct class reference.
            navigateToClassName(ActivityBridgeLoader.activityBridges.get("ConnectPrinterActivity"), bundle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LAYOUT);
        enableHomeUp();
        getSupportActionBar().setTitle("机器配置");
        startLocation();
        Intent intent = getIntent();
        if (intent != null) {
            binXiang = getIntent().getBooleanExtra("isBinXiang", false);
            vmCode = getIntent().getStringExtra("vmCode");
            nodeName = getIntent().getStringExtra("nodeName");
        }
        // vt id 26 marks a special machine. For it, the vt id 24 check and the channel sort setup
        // are skipped, so ChannelAdjustState.enabled keeps whatever value it had before.
        VmEmpModel vm =AccountCleaner.getVmEmpModel(this, vmCode);
        if(vm!=null)
            isSpecialVm=vm.getVtId()==26;
        if(!isSpecialVm) {
            if(vm!=null)
                isZhongLiGui=vm.getVtId()==24;
            VmEmpModel vmEmpModel = findVmByCode(vmCode);
            boolean channelSortTypeEnable = false;
            if (vmEmpModel != null) {
                // Sorting is enabled for every real type except 1 and 2. Type 16 also forces bin
                // mode, whatever the intent extra said.
                if (vmEmpModel.getVtRealId() != 1 && vmEmpModel.getVtRealId() != 2) {
                    channelSortTypeEnable = true;
                }
                if (vmEmpModel.getVtRealId() == 16) {
                    binXiang = true;
                }
            }
            // Written even when no matching machine is found, which sets it to false.
            ChannelAdjustState.enabled = channelSortTypeEnable;
        }
        // Must run after the flags above are computed, because row visibility is decided from
        // them.
        initLineViews();
    }
}
