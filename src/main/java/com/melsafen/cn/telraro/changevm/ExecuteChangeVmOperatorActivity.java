/*
 * Drives the operator through a machine or cabinet change. It collects the serial number and vm
 * code from InputSerialNumberActivity, two camera photos, optional remarks and the latest
 * location, then submits them. Three StepState entries gate the done button: markStepDone sets
 * one, redraws its icon, and enables the button only when all three are set, while the remark
 * watchers can clear the two photo steps. On done, any captured photos go through ImageUploader,
 * and the remote URLs, found by their local paths, are passed to submitChange; with no photos it
 * submits at once. A successful complete_change response then offers a jump to the order list or
 * closes the screen.
 */
package com.melsafen.cn.telraro.changevm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.baidu.location.BDLocation;
import com.melsafen.cn.core.aliyun.ImageUploader;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.util.LocationTools;
import com.melsafen.cn.datamodel.HeadOnlyModel;
import com.melsafen.cn.datamodel.telraro.SubListDetailsBody;
import com.melsafen.cn.telraro.R;
import com.melsafen.cn.telraro.WaitConfirmOrderListOperatorActivity;

import telraro.ui.VmRequester;
import app.dialog.DialogFactory;
import app.dialog.DialogItem;
import app.imageloader.ImageLoaderFactory;
import app.log.AppLog;
import app.util.ImageFileUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 开始换机
 */

public class ExecuteChangeVmOperatorActivity extends BaseActivity {

    private Button doneButton;

    private ImageView serialNoIcon;
    private ImageView vmLightIcon;
    private ImageView receiptIcon;

    private ImageView lightPhotoImage;
    private ImageView leasePhotoImage;

    private EditText remarkEdit;
    private EditText vmRemarkEdit;
    private EditText receiptRemarkEdit;

    private TextView signalInfoText;
    private TextView serialNumText;
    private TextView vmCodeText;
    private String materialCode;//物料编码
    private String subId;
    private String machineTypeId;
    private SubListDetailsBody subListDetails;
    /**
     * Three entries. markStepDone and the remark watchers address them by list index (0 serial, 1
     * step 3, 2 step 4), not by their step field.
     */
    private List<StepState> stepList;

    private VmRequester presenter;

    /**
     * Request codes for the two child screens and the two camera captures, used to tell results
     * apart in onActivityResult.
     */
    private final int signalRequestCode = 12;
    private final int serialRequestCode = 13;
    private int vmPhotoRequestCode = 10;
    private int receiptPhotoRequestCode = 11;


    /**
     * Overwritten on each location update and sent as strings on submit; they stay 0.0 if no
     * update has arrived yet.
     */
    private double longitude;
    private double latitude;

    /**
     * Local paths of the two photos; empty means none was taken. After capture each is replaced by
     * its compressed copy, and that copy is also the key looked up in the upload result map.
     */
    private String localVmLightImgUrl = "";
    private String localReceiptImgUrl = "";

    private String serialNo;
    private String vmCode;
    private String serialNoKey = "";
    private String isCg;

    private String machineModal = "";
    /**
     * Set once in onCreate. It changes the title, hides the top section, and is passed to
     * completeChange.
     */
    boolean isCabinetChange = false;

    /**
     * True only when machineModal is exactly "1"; null or empty gives false.
     */
    private boolean isCabinetMode() {
        if (!TextUtils.isEmpty(machineModal)) {
            return "1".equals(machineModal);
        }
        return false;
    }

    private void initLocation() {
        LocationTools tools = new LocationTools(this);
        // LocationTools is registered as an observer of this activity's lifecycle and also
        // delivers locations to this activity.
        getLifecycle().addObserver(tools);
        tools.observe(this, new Observer<BDLocation>() {
            @Override
            public void onChanged(final BDLocation location) {
                latitude = location.getLongitude();
                longitude = location.getLatitude();
            }
        });
    }

    /**
     * The disabled look is set with setClickable(false) and a flat colour background, not with
     * setEnabled.
     */
    private void setDoneEnabled(final boolean enabled) {
        if (enabled) {
            doneButton.setClickable(true);
            doneButton.setBackgroundResource(R.drawable.new_button_stoke_selector);
        } else {
            doneButton.setClickable(false);
            doneButton.setBackgroundResource(R.color.color_F5F5F5);
        }
    }

    private void loadImage(final String uri, final ImageView target) {
        ImageLoaderFactory.fromActivity(this).loadUrl(uri).into(target);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.logDebug("onActivityResult ");
        super.onActivityResult(requestCode, resultCode, data);
        String imgUrl;
        // Only RESULT_OK is handled; a cancelled child screen or camera leaves every field as it
        // was.
        switch (resultCode) {
            case Activity.RESULT_OK: {
                if (signalRequestCode == requestCode) { //信号值
                    if (data != null) {
                        String signalInfo = data.getStringExtra("signal_info");
                        signalInfoText.setText(signalInfo);
                        // stepList has no entry that step 2 maps to, so this call only re-checks
                        // whether the button should be enabled.
                        if (!signalInfo.isEmpty()) {
                            markStepDone(2);
                        }
                    }
                } else if (serialRequestCode == requestCode) { //输入序列号
                    if (data != null) {
                        serialNo = data.getStringExtra("serialsNo");
                        vmCode = data.getStringExtra("vmcode");
                        // Both values must be non-empty before the labels update and step 1 counts
                        // as done; otherwise they are stored in the fields only.
                        if (!serialNo.isEmpty() && !vmCode.isEmpty()) {
                            serialNumText.setText(serialNo);
                            vmCodeText.setText(vmCode);
                            markStepDone(1);//步骤1完成
                        }
                    }
                } else if (vmPhotoRequestCode == requestCode || receiptPhotoRequestCode == requestCode) {
                    // The captured file path comes from the inherited imagePath field, not from
                    // the result intent.
                    imgUrl = imagePath;
                    AppLog.logDebug("onActivityResult imgPath==========" + imgUrl);
                    if (TextUtils.isEmpty(imgUrl)) {
                        return;
                    }
                    if (vmPhotoRequestCode == requestCode) { //机器照
                        // The machine photo previews in leasePhotoImage from the uncompressed file
                        // and marks step 4 (index 2). The stored path is then swapped for the
                        // compressed copy, which is the one uploaded.
                        loadImage(imgUrl, leasePhotoImage);
                        localVmLightImgUrl = imgUrl;
                        markStepDone(4);
                        localVmLightImgUrl = ImageFileUtils.compressImage(this, localVmLightImgUrl);
                    } else if (receiptPhotoRequestCode == requestCode) { // 其他照
                        // The receipt photo previews in lightPhotoImage and marks step 3 (index
                        // 1), then is swapped for its compressed copy in the same way.
                        loadImage(imgUrl, lightPhotoImage);
                        localReceiptImgUrl = imgUrl;
                        markStepDone(3);
                        localReceiptImgUrl = ImageFileUtils.compressImage(this, localReceiptImgUrl);
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_execute_change_vm_operator);
        enableHomeUp();
        initLocation();
        presenter = new VmRequester(this, netCallback);
        Intent intent = getIntent();
        if (intent != null) {
            materialCode = intent.getStringExtra("material_code");
            subId = intent.getStringExtra("subId");
            machineTypeId = intent.getStringExtra("machine_type_id");
            subListDetails = (SubListDetailsBody) intent.getSerializableExtra("subListDetailsBody");
            machineModal = intent.getStringExtra("key_machine_modal");
            serialNoKey = intent.getStringExtra("key_serialno");
            vmCode = intent.getStringExtra("vmcode");
            isCg = intent.getStringExtra("is_cg");
        }
        // Must run after the extras are read, because machineModal comes from the intent.
        isCabinetChange = isCabinetMode();
        stepList = new ArrayList<>();
        stepList.add(new StepState(0, false));
        stepList.add(new StepState(2, false));
        stepList.add(new StepState(3, false));
        initViews();
        bindListeners();
        // With is_cg "2", the serial and vm code arrive prefilled from the launching intent, and
        // step 1 counts as done only if both are non-empty.
        if (isCg.equals("2")) {
            serialNumText.setText(serialNoKey);
            vmCodeText.setText(vmCode);
            if (!TextUtils.isEmpty(vmCode) && !TextUtils.isEmpty(serialNoKey)) {
                markStepDone(1);
            }
        }

        if (isCabinetChange) {
            setTitle("开始换柜");
        } else {
            setTitle("开始换机");
        }
    }

    private void markStepDone(int step) {
        boolean allDone = true;
        if (step == 1) {
            serialNoIcon.setBackgroundResource(R.drawable.ico_stars);
            stepList.get(0).done = true;
        } else if (step == 3) {
            vmLightIcon.setBackgroundResource(R.drawable.ico_stars);
            stepList.get(1).done = true;
        } else if (step == 4) {
            receiptIcon.setBackgroundResource(R.drawable.ico_stars);
            stepList.get(2).done = true;
        }
        // The button is enabled only when all three entries are done. Example: serial done and
        // index 1 done but index 2 not done gives allDone false, so the button stays disabled.
        for (int i = 0; i < stepList.size(); i++) {
            if (!stepList.get(i).done) {
                allDone = false;
                break;
            }
        }
        setDoneEnabled(allDone);
    }

    private class StepState {
        public int step;
        public boolean done;

        public StepState(int step, boolean done) {
            this.step = step;
            this.done = done;
        }
    }

    private void initViews() {

        serialNoIcon = findViewById(R.id.start_serials_no);
        vmLightIcon = findViewById(R.id.start_vm_light_photo);
        receiptIcon = findViewById(R.id.start_receipt_photo);
        lightPhotoImage = findViewById(R.id.img_Light_photo);
        leasePhotoImage = findViewById(R.id.img_lease_or_verify_photo);
        doneButton = findViewById(R.id.btn_done_task);
        remarkEdit = findViewById(R.id.edi_remark);
        vmRemarkEdit = findViewById(R.id.edi_vm_remark);
        receiptRemarkEdit = findViewById(R.id.edi_receipt_remark);
        serialNumText = findViewById(R.id.tv_sr_sequence_num);
        vmCodeText = findViewById(R.id.tv_vm_code);

        TextView tv = findViewById(R.id.node_name);
        // subListDetails must have been passed in the intent, since the node labels read from it
        // directly.
        tv.setText(subListDetails.getNode_name());
        tv = findViewById(R.id.tv_node_address);
        tv.setText(subListDetails.getArea_name());
        tv = findViewById(R.id.detail_address);
        tv.setText(subListDetails.getNode_address());
        tv = findViewById(R.id.tv_node_place);
        // The three place levels are joined with hyphens; a null part appears as the text "null".
        tv.setText(subListDetails.getNode_place_1_name() + "-"
                + subListDetails.getNode_place_2_name() + "-"
                + subListDetails.getNode_place_3_name());
        if (isCabinetChange) {
            findViewById(R.id.begin_change_vm_top).setVisibility(View.GONE);
        }
    }

    /**
     * @param vmPhotoUrl    机器照片
     * @param receiptUrl    签收单图片
     */
    private void submitChange(final String vmPhotoUrl, final String receiptUrl) {
        String remark = remarkEdit.getText().toString();
        String vmRemark = vmRemarkEdit.getText().toString();
        String receiptRemark = receiptRemarkEdit.getText().toString();
        // For a prefilled task with no newly entered serial, the prefilled key is sent as
        // serialNo.
        if (isCg.equals("2") && !TextUtils.isEmpty(serialNoKey) && TextUtils.isEmpty(serialNo)) {
            serialNo = serialNoKey;
        }
        // Location goes as strings, and the six empty strings fill parameters this screen has no
        // values for.
        presenter.completeChange(remark, vmPhotoUrl, receiptUrl, vmRemark, receiptRemark,
                String.valueOf(longitude), String.valueOf(latitude), subId, gestureConfig.getAccount(), "", "", "", "", "", "", serialNo, vmCode, serialNoKey, isCabinetChange);
    }

    /**
     * 上传照片
     */
    private void uploadImages(final String... paths) {
        // The progress indicator is shown again here, although the done click has already shown
        // it; failure releases it.
        showProgress();
        new ImageUploader(this, paths).setListener(new ImageUploader.UploadListener() {
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A failed upload is logged and shown, the wait ends, and no submit follows.
                AppLog.logDebug(clientException != null ? clientException.getMessage() : null);
                showToast("图片上传失败，请重试");
                releaseProgress();
            }

            @Override
            public void onSuccess(PutObjectRequest request, String path) {
            }

            @Override
            public void onAllUploaded(PutObjectRequest request, List<String> paths, LinkedHashMap<String, String> fileMap) {
                String vm_url = "";    //机器照片的阿里云地址
                String gps_img_url = "";
                // The map is keyed by the local paths passed to the uploader. A photo that was
                // never taken has no entry, so its URL is sent as "".
                if (fileMap.containsKey(localVmLightImgUrl)) {
                    vm_url = fileMap.get(localVmLightImgUrl);
                }
                if (fileMap.containsKey(localReceiptImgUrl)) {
                    gps_img_url = fileMap.get(localReceiptImgUrl);
                }
                AppLog.logDebug("vm_url: " + vm_url + "     receipt_url: " + gps_img_url);
                submitChange(vm_url, gps_img_url);
            }
        }).uploadWithCompression(false);
    }

    private void bindListeners() {

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turned off for the submit and set back to true only when complete_change
                // succeeds.
                dialogEnabled = false;
                showProgress();
                // With no photos the submit is immediate. Otherwise both paths are handed to the
                // uploader, even if one of them is empty.
                if (TextUtils.isEmpty(localVmLightImgUrl) && TextUtils.isEmpty(localReceiptImgUrl)) {
                    submitChange("", "");
                } else {
                    AppLog.logDebug("local_img_url_vm_light: " + localVmLightImgUrl + "     local_img_url_receipt: " + localReceiptImgUrl);
                    uploadImages(localVmLightImgUrl, localReceiptImgUrl);
                }
            }
        });
        setDoneEnabled(false);

        LinearLayout ll = findViewById(R.id.ll_enter_sequence_num);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current vmCode and the machine modal go along, so the serial screen can
                // start from them; its result returns under serialRequestCode.
                Intent intent = new Intent();
                intent.setClass(ExecuteChangeVmOperatorActivity.this, InputSerialNumberActivity.class);
                intent.putExtra("material_code", materialCode);
                intent.putExtra("subId", subId);
                intent.putExtra("machine_type_id", machineTypeId);
                intent.putExtra("key_machine_modal", machineModal);//是否是柜子
                intent.putExtra("vmcode", vmCode);
                startActivityForResult(intent, serialRequestCode);
            }
        });

        vmRemarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Step index 1 counts as done if the remark has text or its photo exists. Example:
                // clearing the remark while localReceiptImgUrl is "" resets the icon and disables
                // the button; typing any text marks the step again.
                if (TextUtils.isEmpty(s.toString()) && TextUtils.isEmpty(localReceiptImgUrl)) {
                    vmLightIcon.setBackgroundResource(R.drawable.ico_stars_empty);
                    stepList.get(1).done = false;
                    setDoneEnabled(false);
                } else {
                    markStepDone(3);
                }
            }
        });

        receiptRemarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the other remark, for the step at index 2, whose photo is
                // localVmLightImgUrl.
                if (TextUtils.isEmpty(s.toString()) && TextUtils.isEmpty(localVmLightImgUrl)) {
                    receiptIcon.setBackgroundResource(R.drawable.ico_stars_empty);
                    stepList.get(2).done = false;
                    setDoneEnabled(false);
                } else {
                    markStepDone(4);
                }
            }
        });

        lightPhotoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping lightPhotoImage captures with the receipt code, and leasePhotoImage with
                // the machine-photo code, matching the previews set in onActivityResult.
                openCameraForResult(receiptPhotoRequestCode);
            }
        });

        leasePhotoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCameraForResult(vmPhotoRequestCode);
            }
        });
    }

    @Override
    protected void handleNetError(int requestId, RequestBean request, String json) {
        // The raw error text is shown as a toast and the progress indicator is released;
        // dialogEnabled stays false after the failure.
        super.handleNetError(requestId, request, json);
        showToast(json);
        releaseProgress();
    }

    @Override
    protected void handleNetSuccess(int requestId, RequestBean request, String json) {
        super.handleNetSuccess(requestId, request, json);
        if (request.getUrl().contains("/cli/deploy_revoke_vm/complete_change")) {
            // Re-enabled before the follow-up dialog, which the done click had turned off.
            dialogEnabled = true;
            HeadOnlyModel model = GsonUtils.fromJson(json, HeadOnlyModel.class);
            dismissProgress();
            showSkipDialog();
        }
    }

    /**
     * Cancel closes the screen; confirm opens the order list first and then closes this screen, so
     * back navigation does not return here.
     */
    private void showSkipDialog() {
        String content = "是否跳转布撤机费用页面，对本工单费用进行录入";
        DialogFactory.showAlertDialog(this, getString(com.melsafen.cn.core.R.string.dialog_title), content,
                "取消", getString(com.melsafen.cn.core.R.string.sure), new DialogItem.ActionCallback() {
                    @Override
                    public void onAction(final View view, final DialogFragment dialog) {
                        dialog.dismiss();
                        finish();
                    }
                }, new DialogItem.ActionCallback() {
                    @Override
                    public void onAction(final View view, final DialogFragment dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(ExecuteChangeVmOperatorActivity.this, WaitConfirmOrderListOperatorActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
    }
}
