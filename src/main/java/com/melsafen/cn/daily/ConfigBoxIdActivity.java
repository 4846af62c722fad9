/*
 * Shows whether a gravity box is bound to a vending machine and lets the user bind one by scanning
 * a code. The screen has three panels, unbound, bound and confirm, and only one of them is shown
 * at a time. loadBindStatus asks the server for the box id and shows the bound or unbound panel.
 * The unbound panel's button starts a scan, and a scanned code shows the confirm panel. Confirming
 * sends the bind request and then calls loadBindStatus again, so the screen moves to the bound
 * panel. onCreate must look up the three panels before the first status load, because the load
 * callback changes their visibility.
 */
package com.melsafen.cn.daily;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.api.IceboxApi;
import app.http.RequestHelper;
import app.intent.ActionIntents;
import app.log.AppLog;
import app.net.LoggingObserver;

import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.daily.bean.BindBoxIdBean;
import com.melsafen.cn.daily.bean.CheckGravityBoxBindBean;

public class ConfigBoxIdActivity extends BaseActivity {
    /**
     * Shown beside the machine code in the header; it is replaced by the intent extra, which is
     * null when that extra is absent.
     */
    String nodeName = "";
    String vmCode;
    View bindingConfirmView;
    View unbindingView;
    View bindingView;

    /**
     * A null or empty box id counts as unbound; any other value is shown in the bound panel.
     */
    private void loadBindStatus() {
        RequestBean request = new IceboxApi(this).checkGravityBoxBind(vmCode);
        RequestHelper.getInstance().requestObjectSilent(this, request, CheckGravityBoxBindBean.class, true).subscribe(new LoggingObserver<CheckGravityBoxBindBean>() {
            @Override
            public void onNext(CheckGravityBoxBindBean bean) {
                Log.d("", "" + bean);
                String boxId = bean.body.boxId;
                if (TextUtils.isEmpty(boxId)) {
                    unbindingView.setVisibility(View.VISIBLE);
                    bindingView.setVisibility(View.GONE);
                    bindingConfirmView.setVisibility(View.GONE);
                    Button btnBinding = unbindingView.findViewById(R.id.btnBinding);
                    // A new click listener is set on every status load, replacing the earlier one
                    // on the same button.
                    btnBinding.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            scanBoxQrCode();
                        }
                    });
                } else {
                    bindingView.setVisibility(View.VISIBLE);
                    unbindingView.setVisibility(View.GONE);
                    bindingConfirmView.setVisibility(View.GONE);
                    TextView tvBoxId = bindingView.findViewById(R.id.tvBoxId);
                    tvBoxId.setText(boxId);
                }
            }
        });
    }

    /**
     * After a successful bind, the status is loaded again so that the bound panel and its box id
     * are shown.
     */
    void bindBoxId(String vmCode, String boxId) {
        RequestBean request = new IceboxApi(this).bindGravityBox(vmCode,boxId);
        RequestHelper.getInstance().requestObjectSilent(this, request, BindBoxIdBean.class, true).subscribe(new LoggingObserver<BindBoxIdBean>() {
            @Override
            public void onNext(BindBoxIdBean bean) {
                showToast("");
                loadBindStatus();
                Log.d("", "" + bean);
            }
        });
    }

    void scanBoxQrCode() {
        Intent intent = ActionIntents.createIntent(this, "", "", "");
        // Request code 101 is used here, but onActivityResult only checks the result code.
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Read from the "qr_code" extra; it is final so that the confirm button's listener can
            // send this exact code.
            final String qrCode = data.getStringExtra("qr_code");
            AppLog.logDebug(qrCode+"");
            if (!TextUtils.isEmpty(qrCode)) {
                bindingConfirmView.setVisibility(View.VISIBLE);
                TextView tvDuanMa = bindingConfirmView.findViewById(R.id.tvDuanMa);
                tvDuanMa.setText(qrCode+"");
                unbindingView.setVisibility(View.GONE);
                bindingView.setVisibility(View.GONE);
                Button btnBinding = bindingConfirmView.findViewById(R.id.btnBinding);
                // The listener sends the machine code together with the scanned code, so a new
                // scan replaces the code that will be bound.
                btnBinding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindBoxId(vmCode,qrCode);
                    }
                });

            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_box_id);
        enableHomeUp();
        getSupportActionBar().setTitle("");
        bindingConfirmView = findViewById(R.id.bindingQueRen);
        unbindingView = findViewById(R.id.unbinding);
        bindingView = findViewById(R.id.binding);

        Intent intent = getIntent();
        if (intent != null) {
            vmCode = intent.getStringExtra("vmCode");
            nodeName = intent.getStringExtra("nodeName");
        }
        TextView tvVmCode = (TextView) findViewById(R.id.tvVmCode);
        // Header text has the form "(vmCode) nodeName".
        tvVmCode.setText("(" + vmCode + ") " + nodeName);
        loadBindStatus();
    }
}
