/*
 * Lets the user type or scan a serial number, checks it with the server, then saves it and returns
 * to the previous screen. onCreateView builds the VmRequester, binds the views, reads the
 * arguments and wires the listeners, in that order. Tapping save sends the check request. Its
 * success response supplies the vmCode that the save request needs. Both responses come back
 * through onRequestSuccess, which tells them apart by URL, and a successful save reports the
 * serial and vmCode to the optional SerialNoSaveCallback before popping this fragment off the back
 * stack.
 */
package com.melsafen.cn.telraro.operate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.net.BaseFragment;
import app.intent.ActionIntents;
import telraro.ui.VmRequester;
import app.util.LogReporter;
import app.util.SoftInputHelper;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.datamodel.telraro.CheckSerialNoModel;
import com.melsafen.cn.telraro.R;

public class EnterSerialNoFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private VmRequester presenter;
    private EditText serialEditText;
    private TextView qrCodeText;
    private TextView errorText;
    /**
     * Set from the field just before each request, or from a scan result; the save callback
     * receives the value read by the last save request.
     */
    private String serialNo;
    Button saveButton;
    /**
     * Filled from the check response and reused as the machine code in the save request and in the
     * callback.
     */
    private String vmCode;
    private SerialNoSaveCallback saveCallback;
    public  static String TAG="BeginLayEnterSeqNumFragment";


    public final String materialCodeKey = "material_code";
    public final String subIdKey = "subId";
    public final String vmCodeKey = "vmcode";
    public final String machineTypeIdKey = "machine_type_id";

    /**
     * Request code that lets onActivityResult pick out results coming back from the scanner
     * activity started in onClick.
     */
    private final int REQUEST_QR_CODE = 2009;
    private String subId;
    private String materialCode;
    private String machineTypeId;

    TextView materialCodeText;

    /**
     * First of the two chained requests; it passes material code, serial and machine type from the
     * arguments, plus an empty fourth value.
     */
    private void requestCheckSerialNo() {

        serialNo = serialEditText.getText().toString();
        presenter.checkSerialsNo(materialCode, serialNo, machineTypeId, "");

    }

    /**
     * Second request; machineCode is the vmCode taken from the check response, so this runs only
     * after a successful check.
     */
    private void requestSaveSerialNo(String machineCode) {
        serialNo = serialEditText.getText().toString();
        presenter.saveSerialsNo(subId, materialCode, serialNo, machineCode);
    }

    /**
     * Needs an arguments Bundle, which newInstance supplies; a missing key leaves that field null.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        materialCode = arguments.getString(materialCodeKey);
        subId = arguments.getString(subIdKey);
        machineTypeId = arguments.getString(machineTypeIdKey);
    }

    /**
     * Relies on bindViews and readArguments having run, since it touches the bound views and
     * materialCode.
     */
    private void setupViews() {
        if (!TextUtils.isEmpty(materialCode)) {
            materialCodeText.setText(materialCode);
        } else {
            rootView.findViewById(R.id.ll_materialCode).setVisibility(View.GONE);
        }
        serialEditText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        qrCodeText.setOnClickListener(this);
        serialEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Save is usable only while the field has text; deleting the last character
                // disables it again.
                if (s.toString().length()>0){
                    setSaveEnabled(true);
                }else {
                    setSaveEnabled(false);
                }
            }
        });
        // The field starts empty, so save starts disabled; this runs after setOnClickListener,
        // which would otherwise make the button clickable again.
        setSaveEnabled(false);
    }

    private void bindViews() {
        materialCodeText = rootView.findViewById(R.id.tv_material_code);
        serialEditText = rootView.findViewById(R.id.tv_enter_serials);
        saveButton = rootView.findViewById(R.id.btn_save_sr);
        qrCodeText = rootView.findViewById(R.id.tv_qr_code_serials);
        errorText = rootView.findViewById(R.id.tv_errer_desc);
    }

    public static EnterSerialNoFragment newInstance(Bundle bundle) {
        EnterSerialNoFragment fragment = new EnterSerialNoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Toggles clickability rather than the enabled state, and swaps the background so the user can
     * see which state the button is in.
     */
    private void setSaveEnabled(boolean enabled) {

        saveButton.setClickable(enabled);
        if (enabled) {
            saveButton.setBackgroundResource(R.drawable.new_button_stoke_selector);
        } else {
            saveButton.setBackgroundResource(R.color.color_F5F5F5);
        }
    }


    public void setSaveCallback(SerialNoSaveCallback saveCallback) {
        this.saveCallback = saveCallback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or an unrelated request code leaves the field unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_QR_CODE) {
            serialNo = data.getStringExtra("qr_code");
            // An empty scan result clears the field and shows a prompt as its hint instead.
            if (TextUtils.isEmpty(serialNo)) {
                serialEditText.getText().clear();
                serialEditText.setHint(R.string.no_results_please_scan_the_code);
                return;
            }
            // Hyphens are stripped from the scan, e.g. "AB-12-34" becomes "AB1234".
            if (serialNo.contains("-")) {
                serialNo = serialNo.replace("-", "");
            }
            serialEditText.getText().clear();
            // Setting the text fires the TextWatcher, so a non-empty scan also enables save.
            serialEditText.setText(serialNo);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Enables menu callbacks so that the toolbar home arrow reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
        requireActivity().setTitle(getString(R.string.enter_serial_no));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.enter_sequ_num_layout, container, false);
        // The cast requires the host activity to be a BeginLayVmActivity.
        presenter = new VmRequester((BeginLayVmActivity) requireActivity(), requestCallback);
        bindViews();
        readArguments();
        setupViews();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean handled = true;
        switch (id) {
            // Home hides the keyboard and restores the parent screen's title before leaving.
            case android.R.id.home:
                SoftInputHelper.hideSoftInputForActivity(requireActivity(),8);
                requireActivity().setTitle(getString(R.string.begin_laymachine));
                getParentFragmentManager().popBackStack();
                break;
            default:
                // Any other item also pops this fragment, then lets the superclass decide whether
                // the item was handled.
                getParentFragmentManager().popBackStack();
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_save_sr) {
            // Loading stays visible across both requests; it is hidden on an error or after the
            // save succeeds.
            showLoading();
            requestCheckSerialNo();
        } else if (id == R.id.tv_qr_code_serials) {
            // The scanner's result comes back to onActivityResult under REQUEST_QR_CODE.
            startActivityForResult(ActionIntents.createIntent(requireActivity(), "com.melsafen.cn.DEPLOYREVOKE", "", ""), REQUEST_QR_CODE);
        }

    }

    @Override
    protected void onRequestError(int requestCode, RequestBean requestBean, String errorMessage) {
        hideLoadingIfDone();
        // Shows the server's message for a failure of either request.
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(errorMessage);
    }

    @Override
    protected void onRequestSuccess(int requestCode, RequestBean requestBean, String result) {
        // A check success chains straight into the save request; only a save success finishes this
        // screen.
        if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/check_serials_no")) {
            CheckSerialNoModel checkSerialNoModel = GsonUtils.fromJson(result, CheckSerialNoModel.class);
            vmCode = checkSerialNoModel.body.vmCode;
            requestSaveSerialNo(vmCode);
        } else if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/save_serials_no")) {

            hideLoadingIfDone();
            if (saveCallback != null) {
                saveCallback.onSerialNoSaved(serialNo, vmCode);
            }
            // Keyboard and title failures are only reported, so the pop below still runs.
            try {
                SoftInputHelper.hideSoftInputForActivity(requireActivity(), 8);
                requireActivity().setTitle(getString(R.string.begin_laymachine));
            } catch (Exception exception) {
                LogReporter.reportException(exception);
            }
            getParentFragmentManager().popBackStack();
        }
    }

    public interface SerialNoSaveCallback {
        void onSerialNoSaved(String serialNo, String vmCode);
    }
}
