/*
 * Drives a form for completing a deployment. The user picks a serial number and VM code on another
 * screen, takes two photos, may enter remarks, and then submits. A CupFormState observable records
 * which parts are filled in, and its CupFormObserver repaints the star markers and enables the
 * done button once the form is complete. Pressing done requests an upload token; its reply either
 * submits straight away when no photos are queued, or uploads each queued photo and submits after
 * the last upload succeeds. The deploy reply opens a dialog whose confirm action returns the
 * serial number to the caller and closes the screen.
 */
package com.melsafen.cn.telraro.operate;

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

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.baidu.location.BDLocation;
import com.melsafen.cn.core.aliyun.AliyunUploadCallback;
import com.melsafen.cn.core.aliyun.OssService;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.util.LocationTools;
import com.melsafen.cn.datamodel.AliyunBody;
import com.melsafen.cn.datamodel.AliyunModel;
import com.melsafen.cn.datamodel.HeadOnlyModel;
import com.melsafen.cn.telraro.R;

import app.dialog.DialogFactory;
import app.dialog.DialogItem;
import app.util.FileHelper;
import app.util.ImageFileUtils;
import app.imageloader.ImageLoaderFactory;
import app.log.AppLog;
import telraro.ui.VmRequester;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class BeginLayCupActivity extends BaseActivity implements View.OnClickListener {

    private VmRequester presenter;
    private TextView serialNoText;
    private TextView vmCodeText;
    private ImageView vmPhotoView;
    private ImageView receiptPhotoView;
    private Button doneButton;

    private EditText remarkEdit;
    private EditText vmRemarkEdit;
    private EditText receiptRemarkEdit;

    private ImageView serialNoStarIcon;
    private ImageView vmStarIcon;
    private ImageView receiptStarIcon;

    private TextView locationText;
    private String materialCode;
    private String machineTypeId;
    private String subId;

    private LinearLayout serialNoLayout;

    private CupFormState formState;
    private String vmCode;
    private String serialNo;
    private double latitude;
    private double longitude;
    /**
     * Request codes for the receipt photo, the VM photo and the serial-number screen.
     * onActivityResult tells the results apart by these values, so they must stay distinct.
     */
    private int receiptRequestCode = 10;
    private int vmRequestCode = 11;
    private final int serialRequestCode = 12;
    /**
     * Object keys returned by successful uploads. Each stays empty when no photo of that kind was
     * uploaded and is passed to submitForm as it stands.
     */
    private String vmObjectKey = "";
    private String receiptObjectKey = "";
    /**
     * Every photo taken is appended here, and retaking a photo removes the earlier path of the
     * same kind, so only the latest one is uploaded.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Maps each queued compressed photo path to its kind, "vm" or "receipt", keeping insertion
     * order. The upload callback looks up the kind by the uploaded file path, so the keys must
     * match the paths handed to uploadImages.
     */
    private LinkedHashMap<String, String> uploadTypes = new LinkedHashMap<>();

    /**
     * Built on the first upload from the token body current at that moment, then reused
     * afterwards.
     */
    private OssService ossService;

    private AliyunBody aliyunBody;

    /**
     * Number of uploads still outstanding in the current batch; reaching zero triggers submitForm.
     */
    private int pendingUploads;
    /**
     * Holds only the most recently started upload task, which onDestroy cancels.
     */
    private OSSAsyncTask uploadTask;
    private boolean receiptPhotoPending;
    private boolean vmPhotoPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.begin_lay_cup_layout);
        enableHomeUp();
        Intent intent = getIntent();
        materialCode = intent.getStringExtra("material_code");
        subId = intent.getStringExtra("subId");
        machineTypeId = intent.getStringExtra("machine_type_id");
        presenter = new VmRequester(this, this.netCallback );
        formState = new CupFormState();
        // The observer registers itself with formState in its constructor, so no reference is kept
        // here. It must exist before any setter on formState fires.
        new CupFormObserver(formState);
        // Views are bound before listeners are attached, because setupListeners uses them and
        // disables the done button.
        bindViews();
        setupListeners();
        startLocation();
    }

    private void uploadImages(AliyunBody aliyunBody, String... paths) {
        AppLog.logDebug("path====" + paths);
        if (aliyunBody != null && paths != null) {
            if (ossService == null) {
                ossService = new OssService.OssServiceBuilder(getApplicationContext(), "deploy", aliyunBody)
                        .enableCallback(true).build();
            }
            int size = paths.length;
            // The counter is set for the whole batch before any upload starts, so an early
            // callback cannot see zero too soon. With two paths it goes 2, then 1, then 0, and the
            // second success submits.
            this.pendingUploads = paths.length;
            for (int i = 0; i < size; i++) {
                String path = paths[i];
                // The result falls in 1000 to 9999; for example a random value of 0.5 gives
                // (int)(4500.0) + 1000 = 5500. The key is then the seconds since the epoch, this
                // number, the fixed tag and the file suffix.
                int randomNum = (int) (Math.random() * 9000.0) + 1000;
                String objectKey = System.currentTimeMillis() / 1000 + "" + randomNum + "escort_android" + FileHelper.getFileSuffix(new File(path));
                this.uploadTask = ossService.asyncPutImage(objectKey, path, new AliyunUploadCallback<PutObjectRequest, PutObjectResult>() {

                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        --pendingUploads;
                        boolean lastUpload = false;
                        if (pendingUploads == 0) {
                            lastUpload = true;
                        }

                        // The kind is taken from the uploaded path rather than the loop variable,
                        // since callbacks can finish in any order.
                        String path = request.getUploadFilePath();
                        String category = uploadTypes.get(path);
                        if (category.equals("vm")) {
                            vmObjectKey = request.getObjectKey();
                        } else if (category.equals("receipt")) {
                            receiptObjectKey = request.getObjectKey();
                        }
                        // Submission waits for the last success. Both keys are read from fields,
                        // so each must already have been set by its own callback.
                        if (lastUpload) {
                            submitForm(vmObjectKey, receiptObjectKey);
                        }

                    }
                });

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uploadTask != null) {
            uploadTask.cancel();
        }
    }

    private void startLocation() {
        // LocationTools is added as a lifecycle observer so that it follows this activity's
        // lifecycle; each update overwrites the coordinate fields that submitForm reads later.
        LocationTools l = new LocationTools(this);
        //绑定监听
        getLifecycle().addObserver(l);
        l.observe(this, new androidx.lifecycle.Observer<BDLocation>() {
            @Override
            public void onChanged(BDLocation data) {
                latitude = data.getLongitude();
                longitude = data.getLatitude();
            }
        });
    }

    private void setDoneEnabled(boolean enabled) {
        // Clickability is toggled rather than the enabled state, together with a background change
        // so that the button looks inactive while taps are ignored.
        if (enabled) {
            doneButton.setClickable(true);
            doneButton.setBackgroundResource(R.drawable.new_button_stoke_selector);
        } else {
            doneButton.setClickable(false);
            doneButton.setBackgroundResource(R.color.color_F5F5F5);
        }
    }

    private void loadImage(String url, ImageView imageView) {
        ImageLoaderFactory.fromActivity(this)
                .loadUrl(url)
                .into(imageView);

    }

    private void removeQueuedPhoto(String category) {
        // Uses the iterator's remove so entries can be dropped while walking the map. Example:
        // after VM photo A, imagePaths is [A] and the map is {A=vm}. Retaking gives B, the caller
        // appends B, and this call drops A from both, leaving [B] and an empty map until B is put.
        Iterator<Map.Entry<String, String>> it = uploadTypes.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            if (category.equals(entry.getValue())) {
                imagePaths.remove(entry.getKey());
                it.remove();
            }
        }
    }

    private void setStarFilled(ImageView starIcon) {
        starIcon.setBackgroundResource(R.drawable.ico_stars);
    }

    private void setStarEmpty(ImageView starIcon) {
        starIcon.setBackgroundResource(R.drawable.ico_stars_empty);
    }

    /**
     * The cancel action only dismisses. The confirm action, when finish is true, returns the
     * chosen serial number with RESULT_OK before closing.
     */
    private void showResultDialog(String msg, final boolean finish) {
        DialogFactory.showAlertDialog(this, getString(R.string.dialog_title),
                msg,
                getString(R.string.cancel),
                getString(R.string.sure),
                new DialogItem.ActionCallback() {
                    @Override
                    public void onAction(View view, androidx.fragment.app.DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                    }
                },
                new DialogItem.ActionCallback() {
                    @Override
                    public void onAction(View view, androidx.fragment.app.DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                        if (finish) {
                            Intent intent = new Intent();
                            intent.putExtra("serial_no", serialNo);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
    }

    private Intent buildSerialNoIntent() {
        // Forwards the three identifiers this screen received, so the serial-number screen works
        // on the same task.
        Intent serialNoIntent = new Intent();
        serialNoIntent.putExtra("material_code", materialCode);
        serialNoIntent.putExtra("subId", subId);
        serialNoIntent.putExtra("machine_type_id", machineTypeId);
        serialNoIntent.setClass(this, SaveSerialNoOfCupActivity.class);
        return serialNoIntent;
    }

    private void completeTask(String taskType) {
        // Only fetches the upload token; the rest of the chain continues in onNetSuccess when the
        // token reply arrives.
        presenter.getAliyunToken(taskType);
    }

    /**
     * Longitude is passed before latitude, both as strings. The trailing empty strings fill the
     * remaining parameters of completeDeploy.
     */
    private void submitForm(String vmObjectKey, String receiptObjectKey) {
        // Remarks are read at submission time, so edits made while photos upload are included.
        String remark = remarkEdit.getText().toString();
        String vmRemark = vmRemarkEdit.getText().toString();
        String champRemark = receiptRemarkEdit.getText().toString();
        presenter.completeDeploy(remark, vmObjectKey, receiptObjectKey,
                vmRemark, champRemark, String.valueOf(longitude), String.valueOf(latitude), this.subId,
                gestureConfig.getAccount(), "", "",
                "", "", "",
                "", "", "", "", "");
    }

    private void setupListeners() {
        serialNoLayout.setOnClickListener(this);
        vmPhotoView.setOnClickListener(this);
        receiptPhotoView.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        // Only the VM and receipt remarks feed the form state; the general remark field never
        // affects the done button.
        vmRemarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    formState.setVmRemark(false);
                } else {
                    formState.setVmRemark(true);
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
                if (TextUtils.isEmpty(s.toString())) {
                    formState.setReceiptRemark(false);
                } else {
                    formState.setReceiptRemark(true);
                }
            }
        });
        // Starts disabled; only CupFormObserver turns it on, once the form is complete.
        setDoneEnabled(false);
    }

    private void bindViews() {
        locationText = (TextView) findViewById(R.id.tv_location);
        serialNoLayout = (LinearLayout) findViewById(R.id.ll_enter_sequence_num);
        serialNoText = (TextView) findViewById(R.id.tv_sr_sequence_num);
        vmCodeText = (TextView) findViewById(R.id.tv_vmcode_bind);
        vmPhotoView = (ImageView) findViewById(R.id.img_Light_photo);
        receiptPhotoView = (ImageView) findViewById(R.id.img_lease_or_verify_photo);
        doneButton = (Button) findViewById(R.id.btn_done_task);

        remarkEdit = (EditText) findViewById(R.id.edi_remark);
        vmRemarkEdit = (EditText) findViewById(R.id.edi_vm_remark);
        receiptRemarkEdit = (EditText) findViewById(R.id.edi_receipt_remark);

        serialNoStarIcon = (ImageView) findViewById(R.id.start_serials_no);
        vmStarIcon = (ImageView) findViewById(R.id.start_light_photo);
        receiptStarIcon = (ImageView) findViewById(R.id.start_receipt);
    }

    @Override
    protected void onNetError(RequestBean request, String error) {
        super.onNetError(request, error);
        // Any failed request ends the progress display and opens a dialog that leaves the screen
        // open.
        dismissProgress();
        vmPhotoPending = false;
        receiptPhotoPending = false;

        // Upload-file failures get a fixed localized message instead of the raw error text.
        if (request.getUrl().contains("/cli/upload_file")) {
            error = getString(R.string.upload_file_failed);
        }
        showResultDialog(error, false);
    }

    @Override
    protected void onNetSuccess(RequestBean request, String result) {
        super.onNetSuccess(request, result);
        String uri = request.getUrl();
        // complete_deploy ends the chain; its dialog is opened with finish true, so confirming
        // returns to the caller.
        if (uri.contains("/cli/deploy_revoke_vm/complete_deploy")) {
            this.dialogEnabled = true;
            dismissProgress();
            HeadOnlyModel head = GsonUtils.fromJson(result, HeadOnlyModel.class);
            showResultDialog(head.head.getMsg(), true);
        } else if (uri.contains("/cli/get_aliyun_token")) {
            AliyunModel aliyunModel = GsonUtils.fromJson(result, AliyunModel.class);
            aliyunBody = aliyunModel.getBody();
            if (this.imagePaths.size() == 0) {
                // With no queued photos, both object keys are submitted empty.
                submitForm("", "");
            } else {
                uploadImages(aliyunBody, imagePaths.toArray(new String[imagePaths.size()]));
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored and leave the form state as it was.
        if (resultCode == RESULT_OK) {
            if (serialRequestCode == requestCode) {
                serialNo = data.getStringExtra("serial_no");
                vmCode = data.getStringExtra("vm_code");
                serialNoText.setText(getString(R.string.serial_code_, serialNo));
                vmCodeText.setText(getString(R.string.bind_vm_code_, vmCode));
                // setCodes ignores a blank serial number or VM code, so only a complete pair
                // updates the form and fires event 1.
                formState.setCodes(serialNo, vmCode);
            } else {
                AppLog.logDebug("debug_user", " onActivityResult path: " + imagePath);
                // An empty capture path means no photo was taken, so nothing is queued.
                if (TextUtils.isEmpty(imagePath)) {
                    return;
                }
                // The compressed copy is what gets queued and uploaded, while the preview below
                // loads the original file.
                String compressFilePath = ImageFileUtils.compressImage(imagePath, "", 500, 500).getAbsolutePath();
                AppLog.logDebug("debug_user", " onActivityResult path: " + compressFilePath);
                imagePaths.add(compressFilePath);
                if (receiptRequestCode == requestCode) {
                    // removeQueuedPhoto runs before put, so the photo just taken is not among the
                    // removed entries; the earlier photo of the same kind leaves both imagePaths
                    // and uploadTypes.
                    removeQueuedPhoto("receipt");
                    uploadTypes.put(compressFilePath, "receipt");
                    loadImage(imagePath, receiptPhotoView);
                    formState.setReceiptPhoto(true);
                } else if (vmRequestCode == requestCode) {
                    removeQueuedPhoto("vm");
                    uploadTypes.put(compressFilePath, "vm");
                    loadImage(imagePath, vmPhotoView);
                    formState.setVmPhoto(true);
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_enter_sequence_num) {
            startActivityForResult(buildSerialNoIntent(), serialRequestCode);
        } else if (viewId == R.id.img_Light_photo) {
            openCameraForResult(vmRequestCode);
        } else if (viewId == R.id.img_lease_or_verify_photo) {
            openCameraForResult(receiptRequestCode);
        } else if (viewId == R.id.btn_done_task) {
            // Progress is shown and dialogEnabled is cleared before the token request;
            // onNetSuccess sets it back when the deploy reply arrives.
            this.showProgress();
            this.dialogEnabled = false;
            completeTask("deploy");
        }
    }

    /**
     * Event 1 repaints the serial star, event 3 the VM star and event 4 the receipt star; every
     * event then recomputes the done button from the whole state.
     */
    public class CupFormObserver implements Observer {
        public CupFormObserver(Observable o) {
            o.addObserver(this);
        }

        @Override
        public void update(Observable o, Object arg) {
            CupFormState state = (CupFormState) o;
            // The argument is the int sent by notifyState, unboxed here; every notification in
            // this class carries one.
            int event = (int) arg;
            if (event == 1) {
                if (!TextUtils.isEmpty(state.getSerialNo())) {
                    setStarFilled(serialNoStarIcon);
                } else {
                    setStarEmpty(serialNoStarIcon);
                }
            }
            if (event == 3) {//vm
                if (state.hasVmPhoto() || state.hasVmRemark()) {
                    setStarFilled(vmStarIcon);
                } else {
                    setStarEmpty(vmStarIcon);
                }
            }
            if (event == 4) {
                if (state.hasReceiptPhoto() || state.hasReceiptRemark()) {
                    setStarFilled(receiptStarIcon);
                } else {
                    setStarEmpty(receiptStarIcon);
                }
            }
            //---创建按钮状态按钮 Start----------
            if (!TextUtils.isEmpty(state.getSerialNo())) {
                if (state.hasReceiptPhoto() || state.hasReceiptRemark()) {
                    if (state.hasVmPhoto() || state.hasVmRemark()) {
                        setDoneEnabled(true);
                    } else {
                        setDoneEnabled(false);
                    }
                } else {
                    setDoneEnabled(false);
                }
            } else {
                setDoneEnabled(false);
            }
            //---创建按钮状态按钮 End--------------
        }
    }

    /**
     * 表单填完是否完成的远程关联记录
     */
    public class CupFormState extends Observable {
        private String vmCode;
        private String serialNo;

        private boolean receiptPhoto;
        private boolean receiptRemark;
        private boolean vmPhoto;
        private boolean vmRemark;

        public void notifyState(int arg) {
            // Observable notifies observers only after setChanged, so it must come first.
            setChanged();
            notifyObservers(arg);
        }

        public String getSerialNo() {
            return serialNo;
        }

        public boolean hasReceiptPhoto() {
            return receiptPhoto;
        }

        public boolean hasReceiptRemark() {
            return receiptRemark;
        }

        public boolean hasVmPhoto() {
            return vmPhoto;
        }

        public boolean hasVmRemark() {
            return vmRemark;
        }

        /**
         * Receipt setters send event 4 and VM setters send event 3, matching the branches in
         * CupFormObserver.
         */
        public void setReceiptPhoto(boolean exist) {
            this.receiptPhoto = exist;
            notifyState(4);
        }

        public void setReceiptRemark(boolean exist) {
            this.receiptRemark = exist;
            notifyState(4);
        }

        public void setVmPhoto(boolean exit) {
            this.vmPhoto = exit;
            notifyState(3);
        }

        public void setVmRemark(boolean exit) {
            this.vmRemark = exit;
            notifyState(3);
        }

        public void setCodes(String serialNo, String vmCode) {
            if (serialNo == null || serialNo.trim().length() == 0) {
                return;
            }
            if (vmCode == null || vmCode.trim().length() == 0) {
                return;
            }
            this.serialNo = serialNo;
            this.vmCode = vmCode;
            notifyState(1);
        }

    }
}
