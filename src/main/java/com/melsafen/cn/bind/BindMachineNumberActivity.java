/*
 * Drives the screen that attaches a face-scanner configuration to a machine number. The user
 * queries a machine number, checks the IPC and face-scanner serials, picks a place, adds a photo
 * and submits. Serials reach querySerials by typing, a QR scan, the keyboard's done action or the
 * keyboard closing. querySerials uses currentInputStep to choose which values to send and which
 * tip line to update, and showQueryResult and showQueryError branch on the same step. Photo upload
 * is handed to PhotoUploadListener, which writes photoUrl and ivFacePhoto back into this activity.
 */
package com.melsafen.cn.bind;

import app.http.store.UserSession;
import com.melsafen.cn.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melsafen.cn.core.aliyun.ImageUploader;
import com.melsafen.cn.core.components.qrcode.QRCodeActivity;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.widget.dialog.DlgModel;
import com.melsafen.cn.datamodel.IBottomData;
import com.melsafen.cn.datamodel.bind.BaseHeadBean;
import com.melsafen.cn.datamodel.bind.QueryScanFaceBean;
import com.melsafen.cn.datamodel.bind.ScanPlaceBean;

import app.api.ScanFaceApi;
import app.dialog.BottomListDialog;
import app.dialog.MessageDialogFragment;
import app.http.RequestHelper;
import app.imageloader.ImageLoaderFactory;
import app.log.AppLog;
import app.net.LoggingObserver;

import me.iwf.photopicker.PhotoPreview;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class BindMachineNumberActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them alongside
     * cameraRequestCode.
     */
    private final int REQ_SCAN_IPC = 10;
    private final int REQ_SCAN_FACE = 11;
    private final int REQ_PICK_PHOTO = 12;

    private TextView tipMachineNo;
    private TextView tipIpcSerial;
    private TextView tipFaceSerial;
    private TextView placeName;

    private EditText etMachineNo;
    private EditText etIpcSerial;
    private EditText etFaceSerial;

    private LinearLayout layoutFaceConfig;
    private LinearLayout layoutIpcConfig;
    private RadioButton rbSparrow;
    private RadioButton rbOther;

    /**
     * ivFacePhoto and context are package-visible so PhotoUploadListener can load the uploaded
     * image into this view.
     */
    ImageView ivFacePhoto;
    Context context = this;

    private ScanFaceApi requestFactory;
    private String userId;
    /**
     * Serials returned by the last machine-number query; re-checking a serial that still equals
     * one of these is answered locally, without a request.
     */
    private String queriedIpcSerial = "";
    private String queriedFaceSerial = "";

    /**
     * Remote URL of the face photo; empty means none, and then a tap on the image opens the camera
     * instead of the preview. It is set from the query result and by PhotoUploadListener after an
     * upload, and cleared when the preview returns no photos.
     */
    String photoUrl = "";
    /**
     * Sent by submitBind; filled from the query result or from the entry picked in choosePlace.
     */
    private String placeId = "";
    /**
     * Which input the next query concerns: 1 machine number, 2 IPC serial, 3 face serial. Callers
     * set it before each querySerials call.
     */
    private int currentInputStep = 1;
    private boolean hasQueryResult = false;
    /**
     * A flag becomes true when its serial is accepted or matches the queried value; a failed query
     * for that serial sets it false.
     */
    private boolean ipcSerialValid = false;
    private boolean faceSerialValid = false;
    /**
     * Remembers the last keyboard state seen by the layout listener, so the open-to-closed
     * transition is acted on once.
     */
    private boolean keyboardVisible = false;

    /**
     * Sent as the last argument of the save request: 1 when the sparrow option is checked, 0 for
     * the other option or when neither is checked.
     */
    private int faceType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_machine);
        initViews();
    }

    /**
     * Confirms a successful save with a single close button; nothing else on the screen changes.
     */
    private void showBindSuccess() {
        DlgModel dlgModel = new DlgModel(DlgModel.DlgImageType.okIcon, "提交成功，已更新！");
        dlgModel.setRightBtnString("关闭");
        MessageDialogFragment
                .DialogBuilder
                .create(dlgModel)
                .build()
                .show(getSupportFragmentManager(), "");
    }

    // 选择放置地点
    private void choosePlace() {
        // Fetches the place list on every tap and shows it in a bottom sheet; picking an entry
        // updates both the label and placeId, which submitBind sends.
        RequestBean requestBean = requestFactory.getScanPlaces();
        RequestHelper.getInstance()
                .setSuppressError(true)
                .requestObject(this, requestBean, ScanPlaceBean.class)
                .subscribe(new LoggingObserver<ScanPlaceBean>() {
                    @Override
                    public void onNext(ScanPlaceBean placeBean) {
                        BottomListDialog dialog = new BottomListDialog(context);
                        // The body is copied into a new list for the dialog; a null body would
                        // make the ArrayList constructor throw.
                        dialog.showItems(new ArrayList<>(placeBean.getBody()));
                        dialog.setItemListener(new BottomListDialog.OnItemSelectListener() {
                            @Override
                            public void onItemSelected(int position, IBottomData item) {
                                placeName.setText(item.getContent());
                                placeId = String.valueOf(item.getId());
                            }
                        });
                    }
                });
    }

    private void initViews() {
        getSupportActionBar().setTitle("绑定");
        enableHomeUp();

        // Created before any listener below can fire, because every query, place lookup and save
        // request is built through it.
        requestFactory = new ScanFaceApi(context);
        userId = UserSession.getUserId();

        tipMachineNo = (TextView) findViewById(R.id.tv_tip_machine_no);
        // An unselected tip marks a prompt or an error, and showQueryResult selects it on success;
        // the two serial tips follow the same convention.
        tipMachineNo.setSelected(false);
        tipMachineNo.setText("请先输入机器编号");

        tipIpcSerial = (TextView) findViewById(R.id.tv_tip_ipc_serial);
        tipFaceSerial = (TextView) findViewById(R.id.tv_tip_face_serial);
        placeName = (TextView) findViewById(R.id.tv_place_name);
        etMachineNo = (EditText) findViewById(R.id.et_machine_no);
        etIpcSerial = (EditText) findViewById(R.id.et_ipc_serial);
        etFaceSerial = (EditText) findViewById(R.id.et_face_serial);

        Button btnQuery = (Button) findViewById(R.id.btn_query);
        btnQuery.setOnClickListener(this);

        ivFacePhoto = (ImageView) findViewById(R.id.iv_face_photo);
        ivFacePhoto.setOnClickListener(this);

        ImageView btnScanIpc = (ImageView) findViewById(R.id.btn_scan_ipc);
        btnScanIpc.setOnClickListener(this);
        ImageView btnScanFace = (ImageView) findViewById(R.id.btn_scan_face);
        btnScanFace.setOnClickListener(this);

        LinearLayout layoutPlace = (LinearLayout) findViewById(R.id.layout_face_place);
        layoutPlace.setOnClickListener(this);

        Button btnBind = (Button) findViewById(R.id.btn_submit_bind);
        btnBind.setOnClickListener(this);
        layoutFaceConfig = (LinearLayout) findViewById(R.id.layout_face_config);

        LinearLayout llContent = (LinearLayout) findViewById(R.id.ll_content);

        // Pressing done on the IPC serial keyboard validates that serial as step 2; other editor
        // actions return false and keep their default handling.
        etIpcSerial.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    currentInputStep = 2;
                    querySerials();
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Same as the IPC field, but for the face serial as step 3.
        etFaceSerial.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    currentInputStep = 3;
                    querySerials();
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Screen height is read once; the layout listener compares it with the bottom of the
        // visible window frame to tell whether the soft keyboard is open.
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenHeight = display.getHeight();
        llContent.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        // Keyboard tracking is skipped until a machine query has shown the config
                        // section.
                        if (layoutFaceConfig.getVisibility() == View.GONE) return;
                        Rect rect = new Rect();
                        //获取当前界面可视部分
                        BindMachineNumberActivity.this.getWindow()
                                .getDecorView()
                                .getWindowVisibleDisplayFrame(rect);

                        // Example: on a 2000 px screen, a visible bottom of 1200 gives a
                        // difference of 800, above the 500 threshold, so the keyboard counts as
                        // open; a bottom of 1900 gives 100, so it counts as closed.
                        int heightDifference = Math.abs(screenHeight - rect.bottom);
                        if (heightDifference > screenHeight / 4) {//说明键盘是弹出状态
                            keyboardVisible = true;
                        } else if (keyboardVisible) {//隐藏状态
                            keyboardVisible = false;
                            // The field that still has focus when the keyboard closes decides the
                            // step; for the machine-number field the step is reset but no query is
                            // sent.
                            if (etMachineNo.isFocusable()
                                    && etMachineNo.isFocusableInTouchMode()
                                    && etMachineNo.isFocused()) {
                                currentInputStep = 1;
                            }
                            if (etIpcSerial.isFocusable()
                                    && etIpcSerial.isFocusableInTouchMode()
                                    && etIpcSerial.isFocused()) {
                                currentInputStep = 2;
                                querySerials();
                            }
                            if (etFaceSerial.isFocusable()
                                    && etFaceSerial.isFocusableInTouchMode()
                                    && etFaceSerial.isFocused()) {
                                currentInputStep = 3;
                                querySerials();
                            }
                        }
                    }
                });

        layoutIpcConfig = (LinearLayout) findViewById(R.id.layout_ipc_config);
        RadioGroup rgFaceType = (RadioGroup) findViewById(R.id.rg_face_type);
        rbSparrow = (RadioButton) findViewById(R.id.rb_sparrow);
        rbOther = (RadioButton) findViewById(R.id.rb_other);
        // The group is cleared before the listener is attached, so this reset does not reach
        // onFaceTypeChanged.
        rgFaceType.clearCheck();
        rgFaceType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onFaceTypeChanged(checkedId);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The query button always restarts at step 1; with an empty machine number it resets the
        // tip and hides the config section instead of querying.
        if (v.getId() == R.id.btn_query) {
            currentInputStep = 1;
            boolean isSetMachineNo = !TextUtils.isEmpty(etMachineNo.getText().toString());
            if (isSetMachineNo) {
                querySerials();
            } else {
                tipMachineNo.setSelected(false);
                tipMachineNo.setText("请先输入机器编号");
                layoutFaceConfig.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.btn_scan_ipc) {
            startQrScan(REQ_SCAN_IPC);
        } else if (v.getId() == R.id.btn_scan_face) {
            startQrScan(REQ_SCAN_FACE);
        } else if (v.getId() == R.id.layout_face_place) {
            choosePlace();
        } else if (v.getId() == R.id.btn_submit_bind) {
            submitBind();
        } else if (v.getId() == R.id.iv_face_photo) {
            // With no photo yet, a tap opens the camera; otherwise it previews the current URL
            // with a delete option, and the result returns under REQ_PICK_PHOTO.
            if (TextUtils.isEmpty(photoUrl)) {
                openCamera();
            } else {
                ArrayList<String> photoList = new ArrayList<>();
                photoList.add(photoUrl);
                PhotoPreview
                        .builder()
                        .setPhotos(photoList)
                        .setShowDeleteButton(true)
                        .start(this, REQ_PICK_PHOTO);
            }
        }
    }

    /**
     * The scanner result returns to onActivityResult under the given code, which picks the step
     * and the field to fill.
     */
    private void startQrScan(int code) {
        Intent intent = new Intent(BindMachineNumberActivity.this, QRCodeActivity.class);
        startActivityForResult(intent, code);
    }

    private void querySerials() {
        // The query depends on the step: step 1 sends only the machine number, step 2 adds the IPC
        // serial and step 3 adds the face serial. An empty machine number stops every step at the
        // prompt.
        String machineNo = etMachineNo.getText().toString();
        String ipcSerial = etIpcSerial.getText().toString();
        String faceSerial = etFaceSerial.getText().toString();

        if (TextUtils.isEmpty(machineNo)) {
            tipMachineNo.setSelected(false);
            tipMachineNo.setText("请先输入机器编号");
            return;
        }

        // Step 1 also wipes both serial tips, since earlier serial checks belong to the previous
        // query.
        if (currentInputStep == 1) {
            tipIpcSerial.setText("");
            tipFaceSerial.setText("");
            ipcSerial = "";
            faceSerial = "";
        }

        if (currentInputStep == 2) {
            if (TextUtils.isEmpty(etIpcSerial.getText().toString())) {
                tipIpcSerial.setSelected(false);
                tipIpcSerial.setText("序列号不能为空！");
                return;
            }
            // A serial equal to the one the machine query returned is already bound here, so it is
            // accepted without a request. Example: the query returned "A1"; entering "A1" shows
            // the bound tip, while "A2" sends a query.
            if (!TextUtils.isEmpty(ipcSerial) && ipcSerial.equals(queriedIpcSerial)) {
                tipIpcSerial.setSelected(true);
                tipIpcSerial.setText("此序列号已绑定此机器");
                ipcSerialValid = true;
                return;
            }
            faceSerial = "";
        }

        if (currentInputStep == 3) {
            if (TextUtils.isEmpty(etFaceSerial.getText().toString())) {
                tipFaceSerial.setSelected(false);
                tipFaceSerial.setText("序列号不能为空！");
                return;
            }
            if (!TextUtils.isEmpty(faceSerial) && faceSerial.equals(queriedFaceSerial)) {
                tipFaceSerial.setSelected(true);
                tipFaceSerial.setText("此序列号已绑定此机器");
                faceSerialValid = true;
                return;
            }
            ipcSerial = "";
        }
        RequestBean requestBean =
                requestFactory.queryScanFace(machineNo, ipcSerial, faceSerial, userId);
        // The step is captured because the user may move to another field before the reply
        // arrives. onNext swaps the captured step in, so the result or error updates the field
        // that was queried, and then restores the newer step. Example: an IPC query is sent at
        // step 2, then done is pressed on the face field; the IPC reply still updates the IPC tip
        // and the step stays 3.
        final int requestStep = currentInputStep;

        RequestHelper.getInstance()
                .setSuppressError(true)
                .requestObjectSilent(this, requestBean, QueryScanFaceBean.class, true)
                .subscribe(new LoggingObserver<QueryScanFaceBean>() {
                    @Override
                    public void onNext(QueryScanFaceBean queryScanFaceBean) {
                        int code = queryScanFaceBean.getHead().getCode();
                        int latestStep = currentInputStep;
                        currentInputStep = requestStep;
                        // Both 200 and 20000 count as success here, while submitBind accepts only
                        // 200.
                        if (code == 200 || code == 20000) {
                            showQueryResult(queryScanFaceBean);
                        } else {
                            String msg = queryScanFaceBean.getHead().getDesc();
                            showQueryError(msg);
                        }
                        currentInputStep = latestStep;
                    }
                });
    }

    /**
     * A step 1 failure hides the config section and shows the server text under the machine
     * number; a serial failure marks that serial invalid. Any other step value changes nothing.
     */
    private void showQueryError(String msg) {
        switch (currentInputStep) {
            case 1:
                layoutFaceConfig.setVisibility(View.GONE);
                tipMachineNo.setSelected(false);
                tipMachineNo.setText(msg);
                break;
            case 2:
                tipIpcSerial.setSelected(false);
                tipIpcSerial.setText(msg);
                ipcSerialValid = false;
                break;
            case 3:
                tipFaceSerial.setSelected(false);
                tipFaceSerial.setText(msg);
                faceSerialValid = false;
                break;
        }
    }

    private void showQueryResult(QueryScanFaceBean result) {
        switch (currentInputStep) {
            case 1:
                layoutFaceConfig.setVisibility(View.VISIBLE);
                tipMachineNo.setSelected(true);
                tipMachineNo.setText("以下为该机器编号的刷脸器配置");
                QueryScanFaceBean.BodyBean resultBody = result.getBody();
                // With no sparrow flag and no face serial, the machine counts as unconfigured:
                // both radios are cleared and the IPC section is shown. Otherwise checking a radio
                // goes through the group listener to onFaceTypeChanged, which sets faceType and
                // the IPC section's visibility.
                if (resultBody.getSparrow() == 0
                        && TextUtils.isEmpty(resultBody.getSnScanFace())) {
                    rbSparrow.setChecked(false);
                    rbOther.setChecked(false);
                    faceType = 0;
                    layoutIpcConfig.setVisibility(View.VISIBLE);
                } else {
                    if (resultBody.getSparrow() == 1) {
                        rbSparrow.setChecked(true);
                    } else {
                        rbOther.setChecked(true);
                    }
                }

                // The serial fields are overwritten with the stored values; an empty stored serial
                // leaves its valid flag as it was.
                queriedIpcSerial = resultBody.getSnIpc();
                etIpcSerial.setText(queriedIpcSerial);
                if (!TextUtils.isEmpty(queriedIpcSerial)) {
                    ipcSerialValid = true;
                }

                queriedFaceSerial = resultBody.getSnScanFace();
                etFaceSerial.setText(queriedFaceSerial);
                if (!TextUtils.isEmpty(queriedFaceSerial)) {
                    faceSerialValid = true;
                }

                // placeId stores the returned place id as text, ready for the save request.
                this.placeId = String.valueOf(resultBody.getPlaceId());
                placeName.setText(resultBody.getPlaceName());
                photoUrl = resultBody.getUrl();
                // Without a stored photo the camera placeholder is shown, and photoUrl stays
                // empty, so a tap on the image opens the camera.
                if (!TextUtils.isEmpty(photoUrl)) {
                    ImageLoaderFactory
                            .fromActivity(this)
                            .loadUrl(photoUrl)
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                            .into(ivFacePhoto);
                } else {
                    ivFacePhoto.setImageResource(R.drawable.camera);
                }
                hasQueryResult = true;
                break;
            case 2:
                tipIpcSerial.setSelected(true);
                tipIpcSerial.setText("此序列号有效");
                ipcSerialValid = true;
                break;
            case 3:
                tipFaceSerial.setSelected(true);
                tipFaceSerial.setText("此序列号有效");
                faceSerialValid = true;
                break;
        }
    }

    /**
     * Called from the radio group; the isChecked test skips calls where the named button is not
     * the checked one. The sparrow type hides the IPC section and the other type shows it.
     */
    private void onFaceTypeChanged(int checkedId) {
        switch (checkedId) {
            case R.id.rb_sparrow:
                if (rbSparrow.isChecked()) {
                    faceType = 1;
                    AppLog.logDebug("刷脸类型: " + rbSparrow.getText()
                            .toString());
                    layoutIpcConfig.setVisibility(View.GONE);
                }
                break;
            case R.id.rb_other:
                if (rbOther.isChecked()) {
                    faceType = 0;
                    AppLog.logDebug("刷脸类型: " + rbOther.getText()
                            .toString());
                    layoutIpcConfig.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Results other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_SCAN_IPC:
                // The scanned text replaces the IPC field and is checked at once as step 2; the
                // face scan below does the same as step 3.
                if (resultCode == RESULT_OK) {
                    currentInputStep = 2;
                    String ipcSerial = data.getStringExtra("qr_code");
                    etIpcSerial.setText(ipcSerial);
                    querySerials();
                }
                break;
            case REQ_SCAN_FACE:
                if (resultCode == RESULT_OK) {
                    currentInputStep = 3;
                    String faceSerial = data.getStringExtra("qr_code");
                    etFaceSerial.setText(faceSerial);
                    querySerials();
                }
                break;
            case REQ_PICK_PHOTO:
                //预览中删除了图片时，恢复为默认图
                if (resultCode == RESULT_OK) {
                    List<String> returnLocalSelectedPhotoList =
                            data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // A non-empty list leaves photoUrl and the image unchanged.
                    if (returnLocalSelectedPhotoList.size() == 0) {
                        photoUrl = "";
                        ivFacePhoto.setImageResource(R.drawable.camera);
                    }
                }
                break;
            case cameraRequestCode:
                //拍照完成，上传图片
                if (resultCode == RESULT_OK) {
                    // Uploads the file at imagePath; the progress shown by uploadPhoto is
                    // dismissed by PhotoUploadListener on both failure and completion.
                    String imgPath = imagePath;
                    AppLog.logDebug("imgPath==" + imgPath);
                    uploadPhoto(imgPath);
                }
                break;
        }
    }

    /**
     * Progress is shown before the upload starts. The listener keeps this uploader, so a retry
     * from the failure dialog reuses the same uploader and path.
     */
    private void uploadPhoto(String imgPath) {
        showProgress();
        ImageUploader imgUploader = new ImageUploader(context, imgPath);
        imgUploader.setListener(new PhotoUploadListener(this, imgUploader));
        imgUploader.upload();
    }

    private void submitBind() {
        // The fields are read at submit time, so any edits made after the last query are what get
        // saved.
        String machineNo = etMachineNo.getText().toString();
        String ipcSerial = etIpcSerial.getText().toString();
        String faceSerial = etFaceSerial.getText().toString();
        RequestBean requestBean =
                requestFactory.saveScanFaceWithSparrow(userId, machineNo, ipcSerial, faceSerial,
                                                       photoUrl, this.placeId, faceType);

        RequestHelper.getInstance()
                .setSuppressError(true)
                .requestObject(this, requestBean, BaseHeadBean.class)
                .subscribe(new LoggingObserver<BaseHeadBean>() {
                    @Override
                    public void onNext(BaseHeadBean requestResult) {
                        int code = requestResult.getHead().getCode();
                        // Only 200 counts as success; on failure the server description is shown,
                        // or a generic fallback when it is empty.
                        if (code == 200) {
                            showBindSuccess();
                        } else {
                            String desc = requestResult.getHead().getDesc();
                            showToast(TextUtils.isEmpty(desc) ? "异常!" : desc);
                        }
                    }
                });
    }
}
