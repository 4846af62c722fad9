/*
 * Shows the cabinet name, box count and bpCode from the starting intent, then lets the user scan a
 * code to rebind that cabinet of the machine. Tapping next launches a scan with request code 1000,
 * and an OK result stores the scanned qrCode and posts the rebind request. On success a dialog
 * forwards all values to MaintainChangeVmOpenBoxesActivity and finishes this screen. The extras
 * must be read in onCreate before initViews, which formats them into the labels.
 */
package com.melsafen.cn.maintenance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.api.CabinetApi;
import app.dialog.DialogFactory;
import app.dialog.DialogItem;
import app.intent.ActionIntents;
import app.log.AppLog;

import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;

public class MaintainChangeVmActivity extends BaseActivity implements android.view.View.OnClickListener {

    private TextView cabinetNameText;
    private TextView bpCodeText;
    private TextView nextButton;

    /**
     * These values are copied from the starting intent's extras and forwarded to the open-boxes
     * screen.
     */
    private String vmCode;
    private String cabinetName;
    private String boxQty;
    private String bpCode;
    /**
     * Set from the scan result, and separate from qrCodeExtra, which holds the intent's "qrCode"
     * extra.
     */
    private String qrCode;
    private String qrCodeExtra;
    private String mainQrCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 页面设置
        setContentView(R.layout.maintain_change_vm);
        AppLog.logDebug("=====>MaintainChangeVmActivity  ");

        Intent intent = getIntent();
        if (intent != null) {
            vmCode = intent.getStringExtra("vmCode");
            cabinetName = intent.getStringExtra("cabinetName");
            boxQty = intent.getStringExtra("boxQty");
            bpCode = intent.getStringExtra("bpCode");
            qrCodeExtra = intent.getStringExtra("qrCode");
            mainQrCode = intent.getStringExtra("mainQrCode");
        }


        initViews();
    }

    // 提交更换售卖机柜体
    private void submitChangeVm(String vmCode, String cabinetName, String modelCode) {
        // Sets the inherited progress flag and posts request id 0, with the scanned code passed as
        // the third argument, named modelCode here.
        progressShowing = true;
        postRequest(0, new CabinetApi(this)
                .rebindCabinetQrcode(vmCode, cabinetName, modelCode));
    }

    /**
     * 初始化
     */
    private void initViews() {

        // Requires the activity's theme to supply an action bar, since getSupportActionBar returns
        // null without one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // 设置背景
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_guide);
        TextView textv_one = (TextView)layout.findViewById(R.id.txt_first);
        TextView textv_two = (TextView)layout.findViewById(R.id.txt_second);
        // In the two-dot guide, the first dot is unfinished and the second finished, marking this
        // screen as the second step.
        textv_one.setBackgroundResource(R.drawable.icon_dot_unfinished);
        textv_two.setBackgroundResource(R.drawable.icon_dot_finished);

        cabinetNameText = (TextView) findViewById(R.id.tv_cabinetName);
        bpCodeText = (TextView) findViewById(R.id.tv_bpCode);
        nextButton = (TextView) findViewById(R.id.btnNext);
        nextButton.setOnClickListener(this);

        // For example, cabinetName "A" and boxQty "8" give "A柜(U8)", and a missing extra is
        // printed as "null".
        cabinetNameText.setText(cabinetName + "柜(U"+ boxQty + ")");
        bpCodeText.setText("拨盘号：" + bpCode);
    }

    @Override
    protected void onNetError(RequestBean requestBean, String message) {
        super.onNetError(requestBean, message);

    }

    /**
     * Only the rebind request is posted from this screen, so every success shows the dialog
     * without checking the URL.
     */
    @Override
    protected void onNetSuccess(RequestBean requestBean, String message) {
        super.onNetSuccess(requestBean, message);

        // 提示成功, 并且进入下一个界面
        DialogFactory.showAlertDialog(MaintainChangeVmActivity.this,
                MaintainChangeVmActivity.this.getString(R.string.str_dialog_title),
                MaintainChangeVmActivity.this.getString(R.string.maintain_change_vms_success),
                getString(R.string.str_dialog_ensure), "",
                new DialogItem.ActionCallback() {

                    @Override
                    public void onAction(View v, DialogFragment fragment) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // Keeps a null scan result from being forwarded as null; note the
                        // forwarded key is lower-case "qrcode".
                        if (qrCode == null) qrCode = "";
                        bundle.putString("vmCode", vmCode);
                        bundle.putString("cabinetName", cabinetName);
                        bundle.putString("qrcode", qrCode);
                        bundle.putString("bpCode", bpCode);
                        bundle.putString("boxQty",boxQty);
                        bundle.putString("mainQrCode",mainQrCode);
                        bundle.putString("from","QRCodeActivity");
                        intent.putExtras(bundle);

                        intent.setClass(MaintainChangeVmActivity.this, MaintainChangeVmOpenBoxesActivity.class);
                        MaintainChangeVmActivity.this.startActivity(intent);
                        // Finishing removes this screen, so going back from the open-boxes screen
                        // does not return here.
                        MaintainChangeVmActivity.this.finish();
                    }
                }, null);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Needs both conditions; a cancelled scan leaves qrCode unchanged and sends nothing.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            qrCode = data.getStringExtra("qr_code");
            submitChangeVm(vmCode, cabinetName, qrCode);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btnNext) {
            Intent intent = ActionIntents.createIntent(this, "com.melsafen.cn.MAINTENANCE", "", "");
            startActivityForResult(intent, 1000);
        }
    }

}
