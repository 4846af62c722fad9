/*
 * Collects a serial number for a machine deployment step, typed or scanned, and submits it in two
 * chained requests before returning to the previous screen. onCreateView builds a VmRequester tied
 * to the host activity, then finds the views, reads the arguments and wires the controls. Pressing
 * save sends a check request. When that request's success arrives, onRequestSuccess sends the save
 * request, and the save's success notifies the OnSerialSavedListener, hides the keyboard, restores
 * the activity title and pops this fragment. An error from either request shows its message in
 * errorView.
 */
package telraro.ui;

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

import app.intent.ActionIntents;
import app.net.BaseFragment;
import app.util.LogReporter;
import app.util.SoftInputHelper;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.telraro.R;
import com.melsafen.cn.telraro.operate.BeginLayVmActivity;

public class EnterSerialFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    /**
     * Optional. It is called only after the save request succeeds, with the submitted serial and
     * vmCode.
     */
    private OnSerialSavedListener saveListener;
    /**
     * 物料编码
     */
    TextView materialCodeView;
    /**
     * 序列号
     */
    private EditText serialInput;
    /**
     * 保存
     */
    Button saveButton;
    /**
     * 扫描
     */
    private TextView qrCodeButton;
    /**
     * 错误内容
     */
    private TextView errorView;

    /**
     * 物料编码
     */
    private String materialCode;
    /**
     * Read from the arguments under subIdKey and passed unchanged to the save request.
     */
    private String subId;
    /**
     * 机器类型
     */
    private String machineTypeId;
    /**
     * Sent with both requests and handed to the listener after a successful save.
     */
    private String vmCode;
    /**
     * 序列号
     */
    private String serialNo;

    /**
     * 带过来的参数
     */
    public final String materialCodeKey = "material_code";
    /**
     * Argument keys read by readArguments. Callers put values under these names in the Bundle
     * given to newInstance; a missing key leaves the matching field null.
     */
    public final String subIdKey = "subId";
    public final String vmCodeKey = "vmCode";
    public final String machineTypeIdKey = "machine_type_id";
    /**
     * 扫描的请求factor (not BaseFragment's photo request 100, whose result handling would take the scan)
     */
    private final int scanRequestCode = 2009;

    //网络请求的对象
    private VmRequester presenter;

    //读取输入的序列号并发起请求
    private void submitSerial() {
        // Sends the raw input without trimming. This is the first request; checkSerial follows
        // when a check_serials_no response reaches onRequestSuccess.
        serialNo = serialInput.getText().toString();
        presenter.checkSnScanFace(serialNo, vmCode);
    }

    //校验结果返回后再次发起请求
    private void checkSerial(String vmCode) {
        // Re-reads the field rather than reusing the checked value, so the save sends whatever the
        // input holds when the check response arrives.
        serialNo = serialInput.getText().toString();
        presenter.saveSerialsNoByFace( subId, materialCode, serialNo,vmCode);
    }

    private void readArguments() {
        // getArguments returns null unless the fragment was built through newInstance or given
        // arguments, and the next line would then throw.
        Bundle bundle = getArguments();
        materialCode = bundle.getString(materialCodeKey);
        subId = bundle.getString(subIdKey);
        machineTypeId = bundle.getString(machineTypeIdKey);
        vmCode = bundle.getString(vmCodeKey);
    }

    private void setupViews() {
        // An empty or missing material code hides the whole ll_materialCode row instead of showing
        // a blank label.
        if (!TextUtils.isEmpty(materialCode)) {
            materialCodeView.setText(materialCode);
        } else {
            rootView.findViewById(R.id.ll_materialCode).setVisibility(View.GONE);
        }

        serialInput.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        qrCodeButton.setOnClickListener(this);
        serialInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text, even only spaces, turns save on; clearing the field turns it
                // off.
                if (editable.toString().length() > 0) {
                    setSaveEnabled(true);
                } else {
                    setSaveEnabled(false);
                }
            }
        });
        // Must come after setOnClickListener above, because Android's setOnClickListener makes the
        // view clickable again; this keeps save off until text is entered.
        setSaveEnabled(false);
    }

    private void findViews() {
        materialCodeView = (TextView) rootView.findViewById(R.id.tv_material_code);
        serialInput = (EditText) rootView.findViewById(R.id.tv_enter_serials);
        saveButton = (Button) rootView.findViewById(R.id.btn_save_sr);
        qrCodeButton = (TextView) rootView.findViewById(R.id.tv_qr_code_serials);
        errorView = (TextView) rootView.findViewById(R.id.tv_errer_desc);
    }

    @SuppressWarnings("unused")
    public EnterSerialFragment() {
    }

    public static EnterSerialFragment newInstance(Bundle bundle) {
        EnterSerialFragment fragment = new EnterSerialFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    private void setSaveEnabled(boolean isEnabled) {
        // Toggles clickable rather than enabled, so only the background signals the state; a
        // non-clickable button delivers no clicks to onClick.
        saveButton.setClickable(isEnabled);
        if (isEnabled) {
            saveButton.setBackgroundResource(R.drawable.new_button_stoke_selector);
        } else {
            saveButton.setBackgroundResource(R.color.color_F5F5F5);
        }
    }

    public void setOnSerialSavedListener(OnSerialSavedListener listener) {
        this.saveListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == scanRequestCode) {
            // Only the "qr_code" extra of an OK result for scanRequestCode is used; every other
            // result passes through untouched.
            serialNo = data.getStringExtra("qr_code");
            if (TextUtils.isEmpty(serialNo)) {
                // An empty scan result clears the input and shows a prompt as its hint instead.
                serialInput.getText().clear();
                serialInput.setHint(R.string.no_results_please_scan_the_code);
                return;
            }
            // Hyphens are stripped, e.g. a scanned "AB-12-34" becomes "AB1234".
            if (serialNo.contains("-")) {
                serialNo = serialNo.replace("-","");
            }
            serialInput.getText().clear();
            // Setting the text fires the TextWatcher, which turns save on.
            serialInput.setText(serialNo);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setHasOptionsMenu(true);
        // The title set here is reset to begin_laymachine when leaving through home or after a
        // successful save.
        requireActivity().setTitle(getString(R.string.enter_serial_no));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.enter_sequ_num_layout,
                container, false);
        // The cast requires the host to be BeginLayVmActivity; any other host throws
        // ClassCastException.
        presenter = new VmRequester((BeginLayVmActivity) requireActivity(), requestCallback);
        // Order matters: setupViews reads both the found views and materialCode.
        findViews();
        readArguments();
        setupViews();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                SoftInputHelper.hideSoftInputForActivity(requireActivity(), 8);
                requireActivity().setTitle(getString(R.string.begin_laymachine));
                getParentFragmentManager().popBackStack();
                return true;
        }
        // Every menu item other than home also pops the back stack, then delegates to super.
        getParentFragmentManager().popBackStack();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_save_sr) {
            // hideLoadingIfDone is called only on save success or on an error, not after the check
            // response.
            showLoading();
            submitSerial();
        } else if (id == R.id.tv_qr_code_serials) {
            // The scan result comes back through onActivityResult with scanRequestCode.
            Intent intent = ActionIntents.createIntent(requireActivity(),
                    "com.melsafen.cn.DEPLOYREVOKE","","");
            startActivityForResult(intent, scanRequestCode);
        }
    }

    @Override
    protected void onRequestError(int errorCode, RequestBean requestBean, String errorMsg) {
        // Shows the error message in errorView. errorView is not hidden again in this class.
        hideLoadingIfDone();
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(errorMsg);
    }

    @Override
    protected void onRequestSuccess(int tag, RequestBean requestBean, String responseInfo) {
        // Responses are told apart by URL substring, and any other URL is ignored.
        if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/check_serials_no")) {
            checkSerial(vmCode);
        }else if(requestBean.getUrl().contains("/cli/deploy_revoke_vm/save_serials_no")){
            hideLoadingIfDone();
            if (saveListener != null) {
                saveListener.onSerialSaved(serialNo, vmCode);
            }
            // requireActivity throws if the fragment is already detached; the exception is
            // reported and the back stack is still popped below.
            try{
                SoftInputHelper.hideSoftInputForActivity(requireActivity(), 8);
                requireActivity().setTitle(getString(R.string.begin_laymachine));
            }catch (Exception e){
                LogReporter.reportException(e);
            }
            getParentFragmentManager().popBackStack();
        }
    }

    public interface OnSerialSavedListener {
        void onSerialSaved(String serialNo, String vmCode);
    }
}
