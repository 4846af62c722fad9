/*
 * Lets the user bind a cup serial number to a machine code and submits the pair in two chained
 * requests. The serial can be typed or scanned; the machine code is typed. Each edit goes through
 * a text watcher into SerialInfo, whose observer enables the save button only while both values
 * are non-empty. Save calls checkSerialsNo. Its response makes handleNetSuccess send saveSerialsNo
 * with the machine code that the check returned, and the save response finishes the activity with
 * both values as its result.
 */
package com.melsafen.cn.telraro.operate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.telraro.CheckSerialNoModel;
import com.melsafen.cn.telraro.R;

import telraro.ui.VmRequester;
import app.util.SoftInputHelper;
import app.intent.ActionIntents;

import java.util.Observable;
import java.util.Observer;

/**
 * 绑定杯子串号与机器编号
 */

public class SaveSerialNoOfCupActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys read in readIntentExtras; the launching screen must put its values under these
     * same keys.
     */
    private final String materialCodeKey = "material_code";
    private final String subIdKey = "subId";
    private final String machineTypeIdKey = "machine_type_id";

    //请求控制域
    private VmRequester requestManager;

    //输入的串号和机器编号
    class SerialInfo extends Observable {
        /**
         * Latest text of both fields; each setter calls notifyChange so observers see every edit.
         */
        private String serialNo;
        private String vmCode;

        private SerialInfo() {
        }

        public String getSerialNo() {
            return serialNo;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
            notifyChange(1);
        }

        public String getVmCode() {
            return vmCode;
        }

        public void setVmCode(String vmCode) {
            this.vmCode = vmCode;
            notifyChange(2);
        }

        /**
         * setChanged is required because java.util.Observable's notifyObservers does nothing
         * unless the changed flag is set. The field id (1 for serial, 2 for machine code) is
         * passed along, but the observer here ignores it.
         */
        public void notifyChange(int fieldId) {
            setChanged();
            notifyObservers(fieldId);
        }
    }

    SerialInfo serialInfo;

    private class ButtonStateObserver implements Observer {

        /**
         * Registering itself here is enough, so onCreate keeps no reference to the observer.
         */
        public ButtonStateObserver(Observable observable) {
            observable.addObserver(this);
        }

        @Override
        public void update(Observable o, Object fieldId) {
            SerialInfo info = (SerialInfo) o;
            // Both values are re-read on every change, so clearing either one disables the button
            // again. For example, serial "C123" with an empty machine code gives false.
            if (!TextUtils.isEmpty(info.getSerialNo()) && !TextUtils.isEmpty(info.getVmCode())) {
                setSaveButtonEnabled(true);
            } else {
                setSaveButtonEnabled(false);
            }
        }
    }

    private void saveSerialNo(String serialNo, String vmCode) {
        // First request of the save flow; the save request follows only from handleNetSuccess once
        // this one succeeds.
        requestManager.checkSerialsNo(materialCode, serialNo, machineTypeId, vmCode);
    }

    /**
     * Non-static inner class, so subclasses need an activity instance to be constructed;
     * afterTextChanged stays abstract for them.
     */
    abstract class EmptyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    //成员
    private String materialCode;
    private String subId;
    private String machineTypeId;

    //网络访问
    private void checkSerialNo(String serialNo, String vmCode) {
        // Second request; its vmCode is whatever the caller passes, which handleNetSuccess takes
        // from the check response.
        requestManager.saveSerialsNo(subId, materialCode, serialNo, vmCode);
    }

    //控件
    private TextView materialCodeView;
    private EditText serialEdit;
    private EditText vmCodeEdit;
    private TextView qrCodeView;
    private TextView errorView;
    private Button saveButton;

    private final int scanRequestCode = 100;

    private void readIntentExtras() {
        Intent intent = getIntent();
        materialCode = intent.getStringExtra(materialCodeKey);
        subId = intent.getStringExtra(subIdKey);
        machineTypeId = intent.getStringExtra(machineTypeIdKey);
    }

    private void setupListeners() {
        //显示
        if (!TextUtils.isEmpty(materialCode)) {
            materialCodeView.setText(materialCode);
        } else {
            findViewById(R.id.ll_materialCode).setVisibility(View.GONE);
        }
        //监听器和观察者
        saveButton.setOnClickListener(this);
        qrCodeView.setOnClickListener(this);
        serialEdit.addTextChangedListener(new SerialNoWatcher(this));
        vmCodeEdit.addTextChangedListener(new VmCodeWatcher(this));

        // Starts disabled because both fields begin empty and no watcher has fired yet.
        setSaveButtonEnabled(false);
    }

    private void findViews() {
        materialCodeView = findViewById(R.id.tv_material_code);
        serialEdit = findViewById(R.id.tv_enter_serials);
        vmCodeEdit = findViewById(R.id.edi_vm_code_bind);
        saveButton = findViewById(R.id.btn_save_sr);
        qrCodeView = findViewById(R.id.tv_qr_code_serials);
        errorView = findViewById(R.id.tv_errer_desc);
    }

    private void setSaveButtonEnabled(boolean status) {
        // Only clickability and background change, so the button stops taking clicks without being
        // disabled in the view's sense.
        saveButton.setClickable(status);
        if (status) {
            saveButton.setBackgroundResource(R.drawable.new_button_stoke_selector);
        } else {
            saveButton.setBackgroundResource(R.color.color_F5F5F5);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_serialno_cup_layout);
        enableHomeUp();
        requestManager = new VmRequester(this, netCallback);
        // SerialInfo and its observer must exist before setupListeners attaches the watchers,
        // which write into serialInfo on every edit.
        serialInfo = new SerialInfo();
        new ButtonStateObserver(serialInfo);
        findViews();
        // Must run before setupListeners, which uses materialCode to decide whether its row is
        // shown.
        readIntentExtras();
        setupListeners();
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_save_sr) {
            // The progress indicator is dismissed only on an error or after the save response, so
            // it stays up across both chained requests.
            showProgress();
            saveSerialNo(serialInfo.getSerialNo(), serialInfo.getVmCode());
        } else if (viewId == R.id.tv_qr_code_serials) {    //扫码获取串号
            // The launched screen is expected to return its result in the "qr_code" extra read by
            // onActivityResult.
            Intent actionCode = ActionIntents.createIntent(SaveSerialNoOfCupActivity.this, "com.melsafen.cn.DEPLOYREVOKE", "", "");
            startActivityForResult(actionCode, scanRequestCode);
        }
    }

    @Override
    protected void handleNetError(int flag, RequestBean req, String msg) {
        // Failures of either request land here and show their message in the error view.
        dismissProgress();
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SoftInputHelper.hideSoftInput(this);
    }

    @Override
    protected void handleNetSuccess(int flag, RequestBean req, String content) {
        // Responses are told apart by URL substring; the check response triggers the save request
        // instead of ending the flow.
        if (req.getUrl().contains("/cli/deploy_revoke_vm/check_serials_no")) {
            CheckSerialNoModel model = GsonUtils.fromJson(content, CheckSerialNoModel.class);
            // The machine code sent for saving comes from the check response body, not from the
            // typed field.
            checkSerialNo(serialInfo.getSerialNo(), model.body.vmCode);
        } else if (req.getUrl().contains("/cli/deploy_revoke_vm/save_serials_no")) {
            dismissProgress();
            Toast.makeText(this, R.string.save_succ, Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.putExtra("serial_no", serialInfo.getSerialNo());
            // The result carries the typed machine code from serialInfo, which can differ from the
            // one the check returned.
            intent.putExtra("vm_code", serialInfo.getVmCode());
            setResult(RESULT_OK, intent);
            SoftInputHelper.hideSoftInputForActivity(this, 8);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent bean) {
        super.onActivityResult(requestCode, resultCode, bean);
        if (resultCode == RESULT_OK && requestCode == scanRequestCode) {
            // An empty or missing result clears the field and shows the no-results prompt as its
            // hint instead.
            String code = bean.getStringExtra("qr_code");
            if (TextUtils.isEmpty(code)) {
                serialEdit.getText().clear();
                serialEdit.setHint(R.string.no_results_please_scan_the_code);
                return;
            }
            //去掉多余的减号
            if (code.contains("-")) {
                // Every hyphen is removed, e.g. a scan of "AB-12-3" becomes "AB123".
                code = code.replace("-", "");
            }
            serialEdit.getText().clear();
            // setText fires SerialNoWatcher, so serialInfo and the save button update just as if
            // the code were typed.
            serialEdit.setText(code);
        }
    }
}
