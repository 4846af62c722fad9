/*
 * Lets the user type or scan a replacement serial number, check it on the server and then save it.
 * The save button sends the check request. Its response supplies the machine code, which goes into
 * the save request, and the save response returns both values to the caller and closes the screen.
 * An error from either request shows its message under the field.
 */
package com.melsafen.cn.telraro.changevm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.telraro.CheckSerialNoModel;
import com.melsafen.cn.telraro.R;

import app.intent.ActionIntents;
import telraro.ui.VmRequester;

/**
 * 换机输入序列号：先校验序列号，再用校验返回的机器编号保存；结果以 serialsNo、vmcode 返回
 */
public class InputSerialNumberActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Lets onActivityResult recognise the scanner's result.
     */
    private final int scanRequestCode = 2009;
    private VmRequester presenter;
    private EditText serialEdit;
    private TextView errorView;
    private Button saveButton;
    private String materialCode;
    private String subId;
    private String machineTypeId;
    /**
     * Starts as the code passed in; after a successful check it is replaced by the code the server
     * returns.
     */
    private String vmCode;
    /**
     * Kept from the button press, so the check, the save and the returned result all use the same
     * serial.
     */
    private String serialNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_serial_number);
        enableHomeUp();
        Intent intent = getIntent();
        materialCode = intent.getStringExtra("material_code");
        subId = intent.getStringExtra("subId");
        machineTypeId = intent.getStringExtra("machine_type_id");
        vmCode = intent.getStringExtra("vmcode");
        presenter = new VmRequester(this, netCallback);

        TextView materialCodeView = findViewById(R.id.tv_material_code);
        materialCodeView.setText(materialCode);
        serialEdit = findViewById(R.id.tv_enter_serials);
        errorView = findViewById(R.id.tv_errer_desc);
        saveButton = findViewById(R.id.btn_save_sr);
        saveButton.setOnClickListener(this);
        findViewById(R.id.tv_qr_code_serials).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save_sr) {
            serialNo = serialEdit.getText().toString().trim();
            // Empty input and the placeholder that an empty scan writes into the field are never
            // sent.
            if (TextUtils.isEmpty(serialNo) || serialNo.equals(getString(R.string.no_results_please_scan_the_code))) {
                return;
            }
            showProgress();
            // A missing machine code is sent as an empty string.
            presenter.checkSerialsNo(materialCode, serialNo, machineTypeId, vmCode == null ? "" : vmCode);
        } else if (v.getId() == R.id.tv_qr_code_serials) {
            startActivityForResult(ActionIntents.createIntent(this, "com.melsafen.cn.DEPLOYREVOKE", "", ""), scanRequestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == scanRequestCode && data != null) {
            String code = data.getStringExtra("qr_code");
            if (TextUtils.isEmpty(code)) {
                // An empty scan fills the field with the placeholder, which the save button then
                // refuses.
                code = getString(R.string.no_results_please_scan_the_code);
            }
            // Dashes are dropped, so a scanned "AB-12-34" becomes "AB1234".
            serialEdit.setText(code.replace("-", ""));
        }
    }

    @Override
    protected void handleNetError(int requestId, RequestBean requestBean, String error) {
        // Errors from both requests end up here, so the progress always closes and the message
        // shows under the field.
        dismissProgress();
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(error);
    }

    @Override
    protected void handleNetSuccess(int requestId, RequestBean requestBean, String response) {
        if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/check_serials_no")) {
            CheckSerialNoModel model = GsonUtils.fromJson(response, CheckSerialNoModel.class);
            // A response without a body is handled as an error and its raw text is shown.
            if (model == null || model.body == null) {
                handleNetError(requestId, requestBean, response);
                return;
            }
            vmCode = model.body.vmCode;
            // The progress stays open through this second request until the save returns or fails.
            presenter.saveChangeSerialsNo(subId, materialCode, serialNo, vmCode);
        } else if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/save_change_serials_no")) {
            dismissProgress();
            Intent data = new Intent();
            data.putExtra("serialsNo", serialNo);
            data.putExtra("vmcode", vmCode);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
