/*
 * Drives the form an operator fills in to deploy a machine at a node: it collects node name and
 * address, delivery place, door plate, serial numbers, signal strength, two photos or remarks and,
 * when enabled, a machine type, then submits them. Every input goes through a
 * DeployStateObservable, whose ViewStateObserver switches each field's star icon and recomputes
 * whether the done button is clickable. Submitting is a chain of requests handled in
 * onRequestSuccess: save signal, then fetch an upload token, then upload the newest photo of each
 * type to object storage. When every upload succeeds, onUploadSuccess calls submitDeployTask, and
 * a successful complete_deploy response opens the closing dialog. Address, place and machine type
 * option lists are fetched on first tap, cached in fields and shown in OptionsPickerView pickers.
 */
package com.melsafen.cn.telraro.operate;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.baidu.location.BDLocation;
import com.melsafen.cn.core.aliyun.AliyunUploadCallback;
import com.melsafen.cn.core.aliyun.OssService;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.util.LocationTools;
import com.melsafen.cn.datamodel.AliyunBody;
import com.melsafen.cn.datamodel.AliyunModel;
import com.melsafen.cn.datamodel.HeadOnlyModel;
import com.melsafen.cn.datamodel.telraro.NodeAddressOptionModel;
import com.melsafen.cn.telraro.R;
import com.melsafen.cn.telraro.WaitConfirmOrderListOperatorActivity;

import telraro.ui.EnterSerialFragment;
import telraro.ui.VmRequester;

import app.log.AppLog;
import app.http.store.UserSessionPrefs;
import app.net.BaseFragment;
import app.util.FileHelper;
import app.util.ImageFileUtils;
import app.util.SoftInputHelper;
import app.dialog.DialogFactory;
import app.dialog.DialogItem;
import app.imageloader.ImageLoaderFactory;
import com.bigkoo.pickerview.OptionsPickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.Pattern;

/**
 * Shown inside an activity container; it adds serial-entry fragments over itself and receives the
 * sequence and vm code back through onSerialNoSaved.
 */
public class BeginLayMachineFragment extends BaseFragment implements View.OnClickListener, EnterSerialNoFragment.SerialNoSaveCallback {
    /**
     * Sent with the machine type list request in submitTask.
     */
    public String taskId = "";
    /**
     * Compared with "1" in onCreateView and in ViewStateObserver, so it must not be null by then;
     * "1" shows the machine type row and makes a picked type required.
     */
    public String vmTypeEnabledFlag = "";
    /**
     * A list entry whose machine_type equals this value is moved to the top of the machine type
     * picker and labelled as current.
     */
    public String currentMachineType = "";
    private TextView vmTypeValueView, nodeAddressView, nodePlaceView, locationView,
            vmCodeView, brushFaceSerialsView, signalStrengthView, sequenceNumView;
    private LinearLayout sequenceNumLayout, brushFaceSerialsLayout, signalIntensityLayout, nodeDoorLayout, vmTypeLayout;

    private ImageView lightPhotoView, leasePhotoView, nodeNameIcon, nodeAddressIcon, detailAddressIcon, nodeDoorIcon,
            deliveryPlaceIcon, brushFaceSerialsIcon, selectVmTypeIcon, serialsNoIcon, signalLevelIcon, lightPhotoIcon, receiptIcon;
    private EditText nodeNameInput, detailAddressInput, vmRemarkInput, receiptRemarkInput, remarkInput;
    private Button doneButton;
    /**
     * Only nodePlaceCode3 gets the empty-string initializer; the other five stay null until
     * onCreateView reads the arguments.
     */
    private String detailAddress, nodeAddress, nodePlace, nodePlaceCode1, nodePlaceCode2, nodePlaceCode3 = "";
    /**
     * addFragment looks this tag up to hide the fragment, so the hosting activity has to add it
     * under this tag for the hide to happen.
     */
    public static String FRAGMENT_TAG = "BeginLaymachineFragment";
    /**
     * Request codes 10, 11 and 12 are how onActivityResult tells a receipt photo, a vm photo and a
     * signal result apart.
     */
    private int receiptRequestCode = 10;
    private int vmRequestCode = 11;
    private final int SIGNAL_REQUEST_CODE = 12;
    /**
     * "1" shows the brush-face serial row, makes its serial required for the done button and for
     * submitDeployTask.
     */
    private String brushFaceFlag = "";
    /**
     * Both option lists stay null until their first response; null is what makes a tap on the
     * address or place field send a request instead of opening the picker.
     */
    private List<NodeAddressOptionModel.SubCity> nodePlaceOptions;
    private List<NodeAddressOptionModel.SubCity> nodeAddressOptions;

    private EditText nodeDoorInput;
    private OptionsPickerView machineTypePicker;
    /**
     * Picker column data, rebuilt by buildNodeAddressOptions or buildNodePlaceOptions before each
     * createPicker; index i in each list belongs to city i.
     */
    private List<String> cityNames;
    private List<ArrayList<String>> subAreaNames;
    private List<List<ArrayList<String>>> subSubAreaNames;

    /**
     * 1 lets the operator edit name, address, detail address and door plate; any other value
     * disables those fields and leaves only the place picker tappable.
     */
    private int nodeExist;

    /**
     * Shared state for the form's completion checks; created in onCreateView before bindListeners
     * so the initial setters already reach the observer.
     */
    private DeployStateObservable viewModel;

    private String nodeName;

    private VmRequester presenter;

    public final String nodeExistKey = "node_exist";
    public final String materialCodeKey = "material_code";
    public final String subIdKey = "subId";
    public final String vmCodeKey = "vmCode";
    public final String machineTypeIdKey = "machine_type_id";

    /**
     * Filled by onUploadSuccess with the storage key of the uploaded file of each type; a type
     * that was not uploaded keeps the empty string.
     */
    private String vmObjectKey = "";
    private String receiptObjectKey = "";
    /**
     * Its value at bind time decides whether the door row is shown; the door watcher keeps it
     * current so the regex check and submitDeployTask use the latest text.
     */
    public String doorPlate;

    /**
     * Parsed from the token response and handed to uploadImages.
     */
    private AliyunBody aliyunBody;
    /**
     * Passed to the OssService builder when the service is first created.
     */
    private String deployType = "deploy";
    /**
     * Written by the location observer set up in startLocation and sent as strings with the deploy
     * submission; both stay 0.0 until a first location arrives.
     */
    private double longitude, latitude;
    private String materialCode;
    private String subId;

    /**
     * vmCode is only assigned from the vm code view when the brush-face row is tapped, and travels
     * to the serial screens through buildArgs.
     */
    private String machineTypeId, vmCode;
    /**
     * Reassigned for every file in uploadImages, so it holds the most recently started upload,
     * which onDestroy cancels.
     */
    private OSSAsyncTask ossTask;
    /**
     * Starts from the arguments and is replaced by the code of the deepest level picked in the
     * address picker.
     */
    private String areaCode;
    private String pickedMachineTypeId = "";
    /**
     * Holds the bean's machine_type value, not its display name, and is sent as such with the
     * deployment.
     */
    private String pickedMachineTypeName = "";
    /**
     * Compressed photo paths in the order they were taken; retaking a photo appends another entry,
     * and onRequestSuccess picks the newest of each type.
     */
    private List<String> uploadFilePaths = new ArrayList<>();
    /**
     * Maps each compressed path to "vm" or "receipt"; onUploadSuccess and the upload selection
     * look types up by that same path string.
     */
    private LinkedHashMap<String, String> uploadFileTypes = new LinkedHashMap<>();
    /**
     * Set to the number of files in uploadImages and decremented per successful upload; reaching 0
     * triggers submitDeployTask.
     */
    private int pendingUploadCount;
    private OssService ossService;
    private FragmentManager fragmentManager;
    private View rootView;
    /**
     * 0 for node address, 1 for node place; the one picker callback reads it to know which option
     * list its indexes refer to.
     */
    private int selectedPickerType;
    /**
     * Recreated on every showAddressPicker call, for both address and place.
     */
    private OptionsPickerView nodeAddressPicker;


    /**
     * Callers pass the bundle that onCreateView reads for node_exist, material_code, subId,
     * machine_type_id, node fields, place codes and brush_face.
     */
    public static BeginLayMachineFragment newInstance(Bundle bundle) {
        BeginLayMachineFragment layMachineFragment = new BeginLayMachineFragment();
        layMachineFragment.setArguments(bundle);
        return layMachineFragment;
    }

    /**
     * Records the storage key for the file's type and submits once no upload is pending;
     * synchronized so one callback at a time decrements and tests the counter.
     */
    private synchronized void onUploadSuccess(PutObjectRequest putObjectRequest) {
        String objectKey = putObjectRequest.getObjectKey();
        AppLog.logDebug("objKey onSuccess====" + putObjectRequest.getUploadFilePath());
        String uploadFilePath = putObjectRequest.getUploadFilePath();
        // The map key is the compressed path that uploadImages was given, which is the request's
        // upload path, so this finds "vm" or "receipt".
        String fileType = uploadFileTypes.get(uploadFilePath);
        if (fileType.equals("vm")) {
            vmObjectKey = objectKey;
        } else if (fileType.equals("receipt")) {
            receiptObjectKey = objectKey;
        }
        // With two files the count starts at 2: the first success leaves 1 and returns, the second
        // leaves 0 and submits with both keys. A failed upload never decrements, so that round is
        // not submitted.
        pendingUploadCount--;

        AppLog.logDebug("objKey onSuccess====" + pendingUploadCount);
        boolean success = pendingUploadCount != 0 ? false : true;
        if (success) {
            submitDeployTask(vmObjectKey, receiptObjectKey);
        }

    }

    /**
     * Copies the argument values into the inputs and into viewModel so the stars match them from
     * the start, then wires listeners; needs bindViews and viewModel to have run first.
     */
    private void bindListeners() {
        nodeNameInput.setText(nodeName);
        viewModel.setNodeName(nodeName);

        // An empty door plate hides the whole door row; otherwise the row shows and the value is
        // counted as entered.
        if (TextUtils.isEmpty(doorPlate)) {
            nodeDoorLayout.setVisibility(View.GONE);
        } else {
            nodeDoorLayout.setVisibility(View.VISIBLE);
            viewModel.setNodeDoor(doorPlate);
            nodeDoorInput.setText(doorPlate);
        }
        nodeAddressView.setText(nodeAddress);
        viewModel.setNodeAddress(nodeAddress);

        detailAddressInput.setText(detailAddress);
        viewModel.setDetailAddress(detailAddress);

        nodePlaceView.setText(nodePlace);
        viewModel.setNodePlace(nodePlace);

        // A vm remark counts in place of a vm photo: the observer treats message 3 as complete
        // when either is present.
        vmRemarkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    viewModel.setVmRemarkFilled(false);
                } else {
                    viewModel.setVmRemarkFilled(true);
                }
            }
        });
        // Same rule for the receipt: a receipt remark stands in for the receipt photo under
        // message 4.
        receiptRemarkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    viewModel.setReceiptRemarkFilled(false);
                } else {
                    viewModel.setReceiptRemarkFilled(true);
                }
            }
        });
        sequenceNumLayout.setOnClickListener(this);
        signalIntensityLayout.setOnClickListener(this);
        lightPhotoView.setOnClickListener(this);
        leasePhotoView.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        // Editable node: address and place pickers are tappable and three watchers copy the door,
        // name and detail text back into the fields and viewModel as the user types.
        if (nodeExist == 1) {
            nodeAddressView.setOnClickListener(this);
            nodePlaceView.setOnClickListener(this);
            nodeDoorInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String newDoorNo = editable.toString();
                    // Kept in the field because the done-button regex check and submitDeployTask
                    // read doorPlate, not the input.
                    doorPlate = newDoorNo;
                    if (TextUtils.isEmpty(newDoorNo)) {
                        viewModel.setNodeDoor("");
                    } else {
                        viewModel.setNodeDoor(newDoorNo);
                    }

                }
            });
            nodeNameInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String newNodeName = editable.toString();
                    // nodeName feeds the regex check, while viewModel's copy is what
                    // submitDeployTask sends.
                    nodeName = newNodeName;
                    if (TextUtils.isEmpty(newNodeName)) {
                        viewModel.setNodeName("");
                    } else {
                        viewModel.setNodeName(newNodeName);
                    }
                }
            });
            detailAddressInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String newdetailAddress = editable.toString();
                    // detailAddress is checked by the regex on done; the viewModel copy is what
                    // gets submitted.
                    detailAddress = newdetailAddress;
                    if (TextUtils.isEmpty(newdetailAddress)) {
                        viewModel.setDetailAddress("");
                    } else {
                        viewModel.setDetailAddress(newdetailAddress);
                    }
                }
            });
        } else {
            // Existing node: name, address and detail stay as passed in; only the delivery place
            // can still be picked.
            nodeAddressView.setEnabled(false);
            nodeNameInput.setEnabled(false);
            detailAddressInput.setEnabled(false);
            nodePlaceView.setOnClickListener(this);
        }


        // Has to follow setOnClickListener above, because setting a click listener makes the view
        // clickable again; the observer later turns it back on when the form is complete.
        setDoneEnabled(false);
    }

    /**
     * Looks up every view in rootView, so it must run after inflation in onCreateView;
     * brushFaceFlag has to be read before this for the brush-face row to appear.
     */
    private void bindViews() {

        nodeNameIcon = (ImageView) rootView.findViewById(R.id.start_node_name);
        nodeAddressIcon = (ImageView) rootView.findViewById(R.id.start_node_address);
        detailAddressIcon = (ImageView) rootView.findViewById(R.id.start_node_detail_address);
        nodeDoorIcon = (ImageView) rootView.findViewById(R.id.start_node_node_door);
        deliveryPlaceIcon = (ImageView) rootView.findViewById(R.id.start_node_delivery_place);
        brushFaceSerialsIcon = (ImageView) rootView.findViewById(R.id.start_brush_face_serials_no);
        selectVmTypeIcon = (ImageView) rootView.findViewById(R.id.start_select_vm_type);
        serialsNoIcon = (ImageView) rootView.findViewById(R.id.start_serials_no);
        signalLevelIcon = (ImageView) rootView.findViewById(R.id.start_singal_level);
        lightPhotoIcon = (ImageView) rootView.findViewById(R.id.start_light_photo);
        receiptIcon = (ImageView) rootView.findViewById(R.id.start_receipt);

        vmTypeValueView = (TextView) rootView.findViewById(R.id.select_vm_type_value);
        nodeNameInput = (EditText) rootView.findViewById(R.id.node_name);
        nodeAddressView = (TextView) rootView.findViewById(R.id.tv_node_address);
        detailAddressInput = (EditText) rootView.findViewById(R.id.detail_address);
        nodeDoorLayout = (LinearLayout) rootView.findViewById(R.id.node_door_view);
        nodeDoorInput = (EditText) rootView.findViewById(R.id.tv_node_door);

        nodePlaceView = (TextView) rootView.findViewById(R.id.tv_node_place);
        locationView = (TextView) rootView.findViewById(R.id.tv_location);
        vmCodeView = (TextView) rootView.findViewById(R.id.tv_vm_code);
        sequenceNumLayout = (LinearLayout) rootView.findViewById(R.id.ll_enter_sequence_num);
        brushFaceSerialsLayout = (LinearLayout) rootView.findViewById(R.id.ll_enter_brush_face_serials_no);
        brushFaceSerialsView = (TextView) rootView.findViewById(R.id.tv_brush_face_serials_no);
        vmTypeLayout = (LinearLayout) rootView.findViewById(R.id.select_vm_type_layout);
        // Only with flag "1" is the brush-face row shown and given the click listener; otherwise
        // it keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(brushFaceFlag) && brushFaceFlag.equals("1")) {
            brushFaceSerialsLayout.setVisibility(View.VISIBLE);
            brushFaceSerialsLayout.setOnClickListener(this);
        }
        signalIntensityLayout = (LinearLayout) rootView.findViewById(R.id.ll_enter_signal_intensity);
        sequenceNumView = (TextView) rootView.findViewById(R.id.tv_sr_sequence_num);
        lightPhotoView = (ImageView) rootView.findViewById(R.id.img_Light_photo);
        leasePhotoView = (ImageView) rootView.findViewById(R.id.img_lease_or_verify_photo);
        doneButton = (Button) rootView.findViewById(R.id.btn_done_task);


        signalStrengthView = (TextView) rootView.findViewById(R.id.tv_singal_str);
        remarkInput = (EditText) rootView.findViewById(R.id.edi_remark);
        vmRemarkInput = (EditText) rootView.findViewById(R.id.edi_vm_remark);
        receiptRemarkInput = (EditText) rootView.findViewById(R.id.edi_receipt_remark);
    }

    /**
     * Requests the machine type list for taskId; the machine_type_list branch of onRequestSuccess
     * builds and shows the picker.
     */
    private void submitTask() {
        loading = true;
        presenter.getMachineTypeList(taskId);
    }

    /**
     * Starts one asynchronous upload per path; does nothing when the body or the path array is
     * null.
     */
    private void uploadImages(AliyunBody aliyunBody, String... imgPaths) {
        if (aliyunBody != null && imgPaths != null) {
            // The service is built on the first call only, from that call's body and deployType;
            // later calls reuse it.
            if (ossService == null) {
                OssService.OssServiceBuilder ossServiceBuilder =
                        new OssService.OssServiceBuilder(requireActivity(), deployType, aliyunBody);
                this.ossService = ossServiceBuilder.enableCallback(true).build();
            }

            // Set before any upload starts so that an early success callback is counted against
            // the full total.
            pendingUploadCount = imgPaths.length;
            for (String imgPath : imgPaths) {
                // (int)(Math.random() * 9000) gives 0..8999, so randomNum is always four digits,
                // 1000..9999.
                int randomNum = (int) (Math.random() * 9000) + 1000;
                // The object key is seconds since the epoch, then the random digits, a fixed
                // marker and the suffix from FileHelper. E.g. seconds 1234567890 and randomNum
                // 4821 give "12345678904821escort_android" followed by the suffix. Two uploads in
                // the same second differ only by randomNum.
                String objectKey = "" + System.currentTimeMillis() / 1000 + randomNum + "escort_android" + FileHelper.getFileSuffix(new File(imgPath));
                AppLog.logDebug("putImg", "objKey " + objectKey);
                AppLog.logDebug("putImg", "url " + imgPath);
                ossTask = ossService.asyncPutImage(objectKey, imgPath, new AliyunUploadCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onFailure(PutObjectRequest request,
                                          ClientException clientException,
                                          ServiceException serviceException) {
                        // On failure the loading view is hidden and a toast shows the client
                        // exception text, or nothing after the prefix when only a service
                        // exception is present.
                        super.onFailure(request, clientException, serviceException);
                        hideLoading();
                        String clientError = "";
                        if (clientException != null) {
                            // 本地异常如网络异常等
                            clientException.printStackTrace();
                            clientError = clientException.toString();
                        }

                        showToast("阿里云异常信息：" + clientError);
                    }

                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        onUploadSuccess(request);
                    }
                });

            }
        }
    }


    /**
     * LocationTools is registered as an observer of this fragment's lifecycle and its updates are
     * delivered to the callback below, which stores the coordinates read at submission time.
     */
    private void startLocation() {
        LocationTools locationTools = new LocationTools(requireActivity());
        getLifecycle().addObserver(locationTools);
        locationTools.observe(BeginLayMachineFragment.this, new androidx.lifecycle.Observer<BDLocation>() {
            @Override
            public void onChanged(BDLocation bdLocation) {
                latitude = bdLocation.getLongitude();
                longitude = bdLocation.getLatitude();
            }
        });
    }

    /**
     * Switches clickability and background instead of the enabled state; taps on a non-clickable
     * button do not reach onClick.
     */
    private void setDoneEnabled(boolean enabled) {
        if (enabled) {
            doneButton.setClickable(true);
            doneButton.setBackgroundResource(R.drawable.new_button_stoke_selector);
        } else {
            doneButton.setClickable(false);
            doneButton.setBackgroundResource(R.color.color_F5F5F5);
        }
    }


    /**
     * Shows the uncompressed capture, while the compressed copy is what gets uploaded.
     */
    private void loadImage(String url, ImageView imageView) {
        ImageLoaderFactory.fromActivity(requireActivity()).loadUrl(url).into(imageView);
    }

    /**
     * Stars are set as the icon's background: a filled one marks a completed field, an empty one a
     * missing field.
     */
    private void showStar(ImageView imageView) {
        imageView.setBackgroundResource(R.drawable.ico_stars);
    }

    private void hideStar(ImageView imageView) {
        imageView.setBackgroundResource(R.drawable.ico_stars_empty);
    }


    /**
     * One confirm button; with backToMain true the activity is finished and given the current
     * sequence number. Every call in this class passes false.
     */
    private void showErrorDialog(String msg, boolean backToMain) {
        DialogFactory.showAlertDialog(requireActivity(), getString(com.melsafen.cn.core.R.string.dialog_title), msg, "", getString(com.melsafen.cn.core.R.string.sure), null, new DialogItem.ActionCallback() {
            @Override
            public void onAction(View view, DialogFragment dialog) {
                dialog.dismiss();
                if (backToMain) {
                    ((BeginLayVmActivity) requireActivity()).finishWithSerialNo(sequenceNumView.getText().toString());
                }
            }
        });
    }

    /**
     * Rebuilds the column data for the chosen list (0 address, 1 place), recreates the picker and
     * opens it; a null or empty list only produces a toast.
     */
    private void showAddressPicker(List<NodeAddressOptionModel.SubCity> options, int type) {
        //选项选择器
        if (options == null || options.size() == 0) {
            Toast.makeText(requireActivity(), "数据为空", Toast.LENGTH_LONG).show();
            return;
        }
        this.selectedPickerType = type;
        if (type == 0) {
            buildNodeAddressOptions(options);
        } else {
            buildNodePlaceOptions(options);
        }
        createPicker();
        if (nodeAddressPicker.isShowing()) {
            nodeAddressPicker.dismiss();
        } else {
            nodeAddressPicker.show();
        }
    }

    /**
     * Cancel finishes the activity with the sequence number; confirm opens the
     * pending-confirmation order list and finishes this activity.
     */
    private void showCompleteDialog() {
        DialogFactory.showAlertDialog(
                requireActivity(), getString(com.melsafen.cn.core.R.string.dialog_title),
                "是否跳转布撤机费用页面，对本工单费用进行录入",
                "取消",
                getString(com.melsafen.cn.core.R.string.sure),
                new DialogItem.ActionCallback() {
                    @Override
                    public void onAction(View view, DialogFragment dialog) {
                        dialog.dismiss();
                        ((BeginLayVmActivity) requireActivity()).finishWithSerialNo(sequenceNumView.getText().toString());

                    }

                }, new DialogItem.ActionCallback() {
                    @Override
                    public void onAction(View view, DialogFragment dialog) {
                        dialog.dismiss();
                        //进入待审核界面
                        Intent intent = new Intent();
                        intent.setClass(requireActivity(), WaitConfirmOrderListOperatorActivity.class);
                        startActivity(intent);
                        requireActivity().finish();
                    }
                });
    }

    /**
     * One builder serves both lists; the selection callback branches on selectedPickerType and
     * maps the three indexes back onto nodeAddressOptions or nodePlaceOptions.
     */
    private void createPicker() {
        nodeAddressPicker = new OptionsPickerView.Builder(requireActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, int options4, View v) {
                //返回的分别是三个级别的选中位置
                String city = "";
                String area = "";
                String subArea = "";
                // Address: areaCode descends to the deepest level that exists. A city with sub
                // areas and sub-sub areas yields the third-level code; a city whose sub list is
                // empty keeps its own code and name only.
                if (selectedPickerType == 0) {
                    try {
                        NodeAddressOptionModel.SubCity subCity = nodeAddressOptions.get(options1);
                        areaCode = subCity.code;
                        city = subCity.name;
                        List<NodeAddressOptionModel.SubCity.SubArea> subAreas = subCity.sub;
                        if (subAreas != null && subAreas.size() > 0) {
                            areaCode = subAreas.get(option2).code;
                            area = subAreas.get(option2).name;
                            List<NodeAddressOptionModel.SubCity.SubArea2> subSubAreas = subAreas.get(option2).sub;
                            if (subSubAreas != null && subSubAreas.size() > 0) {
                                areaCode = subSubAreas.get(options3).code;
                                subArea = subSubAreas.get(options3).name;
                            }
                        }


                    } catch (Exception e) {

                    }
                    // The shown address is the names joined without separators, e.g. city "A",
                    // area "B", sub area "C" give "ABC"; a level that was skipped adds an empty
                    // string.
                    nodeAddress = city + area + subArea;
                    nodeAddressView.setText(nodeAddress);
                    viewModel.setNodeAddress(nodeAddress);
                    AppLog.logDebug("onOptionsSelect 1: ", nodeAddress);
                    AppLog.logDebug("onOptionsSelect 1 areaCode: ", areaCode);
                } else {
                    // Place: the third level comes from the city's chi list, not from the chosen
                    // sub area, matching how buildNodePlaceOptions repeats chi under every sub.
                    city = nodePlaceOptions.get(options1).name;
                    area = nodePlaceOptions.get(options1).sub.get(option2).name;
                    try {
                        subArea = nodePlaceOptions.get(options1).chi.get(options3).name;
                    } catch (Exception e) {

                    }
                    String nodePlaceStr = city + area + subArea;
                    nodePlaceView.setText(nodePlaceStr);
                    viewModel.setNodePlace(nodePlaceStr);
                    // The three codes are kept separately and sent as nodePlaceCode1..3 in
                    // submitDeployTask.
                    nodePlaceCode1 = nodePlaceOptions.get(options1).code;
                    nodePlaceCode2 = nodePlaceOptions.get(options1).sub.get(option2).code;
                    try {
                        nodePlaceCode3 = nodePlaceOptions.get(options1).chi.get(options3).code;
                    } catch (Exception e) {

                    }

                    AppLog.logDebug("onOptionsSelect 2: ", city + area + subArea);
                    AppLog.logDebug("onOptionsSelect 2: ");
                }

            }
        }).setBgColor(ContextCompat.getColor(requireActivity(), R.color.color_F7F7F7)).build();


        // Both builders add a third-column list for every city they add, so this is empty only
        // when no city was added and the picker falls back to two columns.
        if (subSubAreaNames == null || subSubAreaNames.size() == 0) {
            nodeAddressPicker.setPicker(cityNames, subAreaNames);
        } else {
            nodeAddressPicker.setPicker(cityNames, subAreaNames, subSubAreaNames);
        }
    }

    /**
     * Builds the picker columns for places, with the city's chi list repeated as the third column
     * under every sub area. A city whose sub list is null ends the build there, leaving only the
     * cities before it. A null or empty chi gives that city a single "-" as its third column.
     */
    private void buildNodePlaceOptions(List<NodeAddressOptionModel.SubCity> options) {
        cityNames = new ArrayList<>();
        subAreaNames = new ArrayList<>();
        subSubAreaNames = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {

            ArrayList<String> subAreaList = new ArrayList<>();
            ArrayList<ArrayList<String>> subSubAreaList = new ArrayList<>();
            List<NodeAddressOptionModel.SubCity.SubArea> list = options.get(i).sub;
            if (list == null) {
                return;
            }
            for (int j = 0; j < list.size(); j++) {
                subAreaList.add(list.get(j).name);
                List<NodeAddressOptionModel.SubCity.SubArea> chi = options.get(i).chi;
                ArrayList<String> chiList = new ArrayList<>();
                if (chi == null || chi.size() == 0) {
                    chiList.add("-");
                    subSubAreaList.add(chiList);
                    continue;
                }
                for (int k = 0; k < chi.size(); k++) {
                    chiList.add(chi.get(k).name);
                }
                subSubAreaList.add(chiList);
            }
            // City name and its lists are added together after the inner loop, keeping index i
            // aligned across the three column lists.
            cityNames.add(options.get(i).name);
            subAreaNames.add(subAreaList);
            subSubAreaNames.add(subSubAreaList);
        }

    }

    /**
     * Every city gets at least one second-column entry and every sub area at least one
     * third-column entry, using "-" as filler so the column lists stay aligned. E.g. a city with
     * no sub areas gives ["-"] and [["-"]]; picking it leaves areaCode at the city code.
     */
    private void buildNodeAddressOptions(List<NodeAddressOptionModel.SubCity> options) {
        cityNames = new ArrayList<>();
        subAreaNames = new ArrayList<>();
        subSubAreaNames = new ArrayList<>();
        if (options != null) {

            for (int i = 0; i < options.size(); i++) {

                ArrayList<String> subAreaList = new ArrayList<>();
                ArrayList<ArrayList<String>> subSubAreaList = new ArrayList<>();
                List<NodeAddressOptionModel.SubCity.SubArea> list = options.get(i).sub;
                if (list != null && list.size() > 0) {
                    for (int j = 0; j < list.size(); j++) {
                        subAreaList.add(list.get(j).name);
                        List<NodeAddressOptionModel.SubCity.SubArea2> subSub = list.get(j).sub;
                        if (subSub != null && subSub.size() > 0) {
                            ArrayList<String> chiList = new ArrayList<>();
                            for (int k = 0; k < subSub.size(); k++) {
                                chiList.add(subSub.get(k).name);
                            }
                            subSubAreaList.add(chiList);
                        } else {
                            ArrayList<String> placeholderList = new ArrayList<>();
                            placeholderList.add("-");
                            subSubAreaList.add(placeholderList);
                        }

                    }
                } else {
                    subAreaList.add("-");
                    ArrayList<String> placeholderList = new ArrayList<>();
                    placeholderList.add("-");
                    subSubAreaList.add(placeholderList);
                }

                cityNames.add(options.get(i).name);
                subAreaNames.add(subAreaList);
                subSubAreaNames.add(subSubAreaList);
            }
        }
    }

    /**
     * Values for the serial-entry screens; vmCode is whatever the brush-face tap last stored, null
     * before that.
     */
    private Bundle buildArgs() {
        Bundle bundle = new Bundle();
        bundle.putString(materialCodeKey, materialCode);
        bundle.putString(subIdKey, subId);
        bundle.putString(machineTypeIdKey, machineTypeId);
        bundle.putString(vmCodeKey, vmCode);
        return bundle;
    }

    /**
     * Hides this fragment, adds the given one into the activity container and puts the transaction
     * on the back stack, so pressing back removes it and shows this fragment again.
     */
    public void addFragment(Fragment fragment, String tag) {
        fragmentManager = requireActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragmentByTag = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragmentByTag != null) {
            fragmentTransaction.hide(fragmentByTag);
        }

        // Custom animations apply only to operations added after this call, so it must precede
        // add.
        fragmentTransaction.setCustomAnimations(R.anim.in_right, R.anim.out_left);

        fragmentTransaction.add(R.id.fl_content_begin_laymachine, fragment, tag);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.logDebug("onActivityResult ");

        // -1 is Activity.RESULT_OK; cancelled captures and other results are ignored.
        if (resultCode == -1) {

            if (receiptRequestCode ==
                    requestCode || vmRequestCode == requestCode) {
                // imagePath is inherited from BaseFragment; an empty value ends handling before
                // anything is recorded.
                String imgPath = imagePath;
                AppLog.logDebug("onActivityResult imgPath==========" + imgPath);
                if (TextUtils.isEmpty(imgPath)) {
                    return;
                }
                String compressFilePath = ImageFileUtils.compressImage(requireActivity(), imgPath);
                AppLog.logDebug("devuser", " onActivityResult compressFilePath: " + compressFilePath);
                // Each capture is appended, so retakes accumulate; the upload selection later
                // keeps only the newest of each type.
                uploadFilePaths.add(compressFilePath);
                if (receiptRequestCode == requestCode) {
                    uploadFileTypes.put(compressFilePath, "receipt");
                    loadImage(imgPath, leasePhotoView);
                    viewModel.setReceiptPhotoTaken(true);
                } else if (vmRequestCode == requestCode) {
                    uploadFileTypes.put(compressFilePath, "vm");
                    loadImage(imgPath, lightPhotoView);
                    viewModel.setVmPhotoTaken(true);
                }
            } else if (SIGNAL_REQUEST_CODE == requestCode) {
                // The signal screen returns its text under "signal_info"; a result without data
                // leaves the signal unset.
                if (data != null) {
                    String signal = data.getStringExtra("signal_info");
                    signalStrengthView.setText(signal);
                    viewModel.setSignalStrengthSet(true);
                }
            }


        }


    }

    /**
     * Order matters here: arguments are read before the presenter, viewModel and observer exist,
     * and those exist before bindViews and bindListeners push initial values into the form.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.begin_laymachie_layout, container, false);
        startLocation();

        Bundle arguments = getArguments();
        // getArguments is used without a null check, so the fragment has to be created through
        // newInstance or otherwise given a bundle.
        nodeExist = arguments.getInt(nodeExistKey);
        materialCode = arguments.getString(materialCodeKey);
        subId = arguments.getString(subIdKey);
        machineTypeId = arguments.getString(machineTypeIdKey);

        nodeName = arguments.getString("nodeName");

        nodeAddress = arguments.getString("nodeAddress");

        detailAddress = arguments.getString("detailAddress");

        nodePlace = arguments.getString("nodePlace");

        areaCode = arguments.getString("areaCode");

        nodePlaceCode1 = arguments.getString("nodePlaceCode1");

        nodePlaceCode2 = arguments.getString("nodePlaceCode2");

        brushFaceFlag = arguments.getString("brush_face");

        presenter = new VmRequester((BeginLayVmActivity) requireActivity(), requestCallback);
        viewModel = new DeployStateObservable();
        // The observer registers itself with viewModel in its constructor, so no reference needs
        // keeping here.
        new ViewStateObserver(viewModel);
        bindViews();
        bindListeners();


        SoftInputHelper.hideSoftInputForActivity(requireActivity(), 8);

        // With vm type enabled the row is shown; a tap opens the cached picker or first requests
        // the list through submitTask.
        if (vmTypeEnabledFlag.equals("1")) {
            vmTypeLayout.setVisibility(View.VISIBLE);
            vmTypeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 机型列表未加载时先请求
                    if (machineTypePicker != null) {
                        machineTypePicker.show();
                    } else {
                        submitTask();
                    }

                }
            });
        }

        return rootView;
    }


    /**
     * Dispatches every click registered with this fragment as listener by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_enter_sequence_num) {
            // The save callback is set after the transaction is committed; commit runs
            // asynchronously, so the new fragment is not yet created when this assignment happens.
            EnterSerialNoFragment enterSerialNoFragment = EnterSerialNoFragment.newInstance(buildArgs());
            addFragment(enterSerialNoFragment, EnterSerialNoFragment.TAG);

            enterSerialNoFragment.setSaveCallback(this);
        } else if (id == R.id.img_Light_photo) {
            takePhotoWithCode(vmRequestCode);
        } else if (id == R.id.img_lease_or_verify_photo) {
            takePhotoWithCode(receiptRequestCode);
        } else if (id == R.id.ll_enter_signal_intensity) {
            //显示信号强度页面
            Intent intent = new Intent();
            intent.setClass(requireActivity(), SignalSpeedActivity.class);
            startActivityForResult(intent, SIGNAL_REQUEST_CODE);
        } else if (id == R.id.btn_done_task) {
            try {
                // Accepts one or more letters, digits and CJK characters plus the separators
                // allowed in the toast; e.g. "Shop1" passes while "Shop 1" fails on the space.
                // Empty fields skip the check.
                String regex = "^[a-zA-Z0-9-_\\u4e00-\\u9fa5]+$";
                Pattern pattern = java.util.regex.Pattern.compile(regex);
                if (!TextUtils.isEmpty(nodeName)) {
                    if (!pattern.matcher(nodeName).matches()) {
                        showToast("点位名称不能包含特殊字符(英文横杠和下划线除外)");
                        return;
                    }
                }
                if (!TextUtils.isEmpty(detailAddress)) {
                    if (!pattern.matcher(detailAddress).matches()) {
                        showToast("详细地址不能包含特殊字符(英文横杠和下划线除外)");
                        return;
                    }
                }

                if (!TextUtils.isEmpty(doorPlate)) {
                    if (!pattern.matcher(doorPlate).matches()) {
                        showToast("门牌号不能包含特殊字符(英文横杠和下划线除外)");
                        return;
                    }
                }
                // autoDismiss stays false through the request chain save signal, token, uploads
                // and complete deploy; the complete_deploy success branch sets it back to true.
                autoDismiss = false;
                showLoading();
                String signal = signalStrengthView.getText().toString();
                // First link of the submission chain; its success continues in onRequestSuccess
                // under save_singal.
                presenter.saveSignal("", signal, subId);
            } catch (Exception e) {

            }

        } else if (id == R.id.tv_node_address) {
            // The fetched list is cached and the picker opened by the get_node_address_option
            // branch of onRequestSuccess.
            if (nodeAddressOptions != null) {
                showAddressPicker(nodeAddressOptions, 0);
            } else {
                showLoading();
                presenter.getNodeAddressOptions();
            }

        } else if (id == R.id.tv_node_place) {
            if (nodePlaceOptions != null) {
                showAddressPicker(nodePlaceOptions, 1);
            } else {
                showLoading();
                presenter.getNodePlaceOptions();
            }
        } else if (id == R.id.ll_enter_brush_face_serials_no) {
            // The brush-face screen needs the vm code from the serial step, so an empty code stops
            // here with a toast.
            String vmCodeInput = vmCodeView.getText().toString().trim();
            if (TextUtils.isEmpty(vmCodeInput)) {
                Toast.makeText(getContext(), "请先输入序列号", Toast.LENGTH_LONG).show();
                return;
            } else {
                this.vmCode = vmCodeInput;
            }
            EnterSerialFragment enterSerialFragment = EnterSerialFragment.newInstance(buildArgs());
            // Added under EnterSerialNoFragment.TAG, the same tag the sequence screen uses.
            addFragment(enterSerialFragment, EnterSerialNoFragment.TAG);
            enterSerialFragment.setOnSerialSavedListener((new EnterSerialFragment.OnSerialSavedListener() {
                @Override
                public void onSerialSaved(String serlialNumber, String extra) {
                    brushFaceSerialsView.setText(serlialNumber);
                    viewModel.setBrushFaceSerial(serlialNumber);
                }
            }));
        }

    }


    /**
     * Cancels only the task stored in ossTask, the last upload started.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ossTask != null) {
            ossTask.cancel();
        }

    }

    /**
     * Upload failures get a fixed message; complete_deploy, save_singal and get_aliyun_token keep
     * the server's error; any other request shows the dialog with an empty message.
     */
    @Override
    protected void onRequestError(int what, RequestBean requestBean, String error) {
        super.onRequestError(what, requestBean, error);
        hideLoading();
        if (requestBean.getUrl().contains("/cli/upload_file")) {
            error = getString(R.string.upload_file_failed);
        } else if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/complete_deploy") ||
                requestBean.getUrl().contains("/cli/deploy_revoke_vm/complete_deploy") ||
                requestBean.getUrl().contains("/cli/deploy_revoke_vm/save_singal") ||
                requestBean.getUrl().contains("/cli/get_aliyun_token")) {
            // 保留原始错误信息

        } else {
            error = "";
        }

        showErrorDialog(error, false);

    }

    /**
     * Called by EnterSerialNoFragment on save; viewModel ignores the pair when either value is
     * blank, so the serial star then keeps its state.
     */
    @Override
    public void onSerialNoSaved(String sequence, String vmCode) {
        sequenceNumView.setText(sequence);
        vmCodeView.setText(vmCode);
        viewModel.setSequenceNumAndVmCode(sequence, vmCode);
    }

    /**
     * Each branch matches the request URL by substring and continues the chain or fills a picker.
     */
    @Override
    protected void onRequestSuccess(int what, RequestBean requestBean, String result) {
        super.onRequestSuccess(what, requestBean, result);

        // Last step of submission: hides loading and offers the next-step dialog.
        if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/complete_deploy")) {
            autoDismiss = true;
            HeadOnlyModel headOnlyModel = GsonUtils.fromJson(result, HeadOnlyModel.class);
            hideLoading();
            showCompleteDialog();


        } else if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/save_singal")) {
            // Signal saved; the next step is the upload token request with type "deploy".
            saveSignal("deploy");
        } else if (requestBean.getUrl().contains("/cli/get_aliyun_token")) {

            AliyunModel aliyunModel = GsonUtils.fromJson(result, AliyunModel.class);

            aliyunBody = aliyunModel.getBody();
            int imgPathsSize = uploadFilePaths.size();

            // No photo taken means the done button was enabled by remarks alone, so the deployment
            // is sent with empty photo keys.
            if (imgPathsSize == 0) {
                //不需要再传图了，直接提交
                submitDeployTask("", "");
            } else {
                ArrayList<String> urls = new ArrayList<>();
                // At most two files go up: the newest of each type, newest first. E.g. [vmA, receiptB, vmC]
                // uploads [vmC, receiptB], [vmA, vmC] uploads [vmC]. Retaking a photo appends to the
                // list, so older shots sit at the head and are skipped.
                if (imgPathsSize > 1) {
                    int num = 2;
                    for (int i = imgPathsSize - 1; i >= 0; i--) {
                        if (num == 0) {
                            break;
                        }
                        String candidate = uploadFilePaths.get(i);
                        if (urls.size() > 0 && uploadFileTypes.get(candidate).equals(uploadFileTypes.get(urls.get(0)))) {
                            continue;
                        }
                        urls.add(candidate);
                        num--;
                    }

                } else {
                    urls.addAll(uploadFilePaths);
                }

                // At least one path reaches here, so pendingUploadCount is at least 1 and the
                // final success submits.
                uploadImages(aliyunBody, (String[]) urls.toArray(new String[urls.size()]));
            }

        } else if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/get_node_address_option")) {

            NodeAddressOptionModel addressOptionModel = GsonUtils.fromJson(result, NodeAddressOptionModel.class);
            List<NodeAddressOptionModel.SubCity> body = addressOptionModel.getBody();
            List<NodeAddressOptionModel.SubCity> hasAddress = new ArrayList<>();

            // Cached so later taps open the picker without a request.
            nodeAddressOptions = body;
            showAddressPicker(body, 0);
        } else if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/get_node_place_option")) {

            NodeAddressOptionModel addressOptionModel = GsonUtils.fromJson(result, NodeAddressOptionModel.class);
            List<NodeAddressOptionModel.SubCity> body = addressOptionModel.getBody();
            List<NodeAddressOptionModel.SubCity> hasAddress = new ArrayList<>();

            // Cached the same way for the delivery place picker.
            nodePlaceOptions = body;
            showAddressPicker(body, 1);
        } else if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/machine_type_list")) {
            List<String> items = new ArrayList<>();
            final List<MachineTypeListBean.BodyBean> beans = new ArrayList<>();


            // beans and items are built in the same order so picker index i maps to beans.get(i).
            // E.g. [A, B, C] with B current gives items [B-当前, A, C] and beans [B, A, C].
            MachineTypeListBean machineTypeListBean = GsonUtils.fromJson(result, MachineTypeListBean.class);
            List<MachineTypeListBean.BodyBean> body = machineTypeListBean.body;
            for (int i = 0; i < body.size(); i++) {
                MachineTypeListBean.BodyBean bodyBean = body.get(i);
                String cn = bodyBean.machine_type_name;
                if (bodyBean.machine_type.equals(currentMachineType)) {
                    beans.add(0, bodyBean);
                    items.add(0, cn + "-当前");
                } else {
                    beans.add(bodyBean);
                    items.add(cn);
                }

            }
            // Builds the picker first, then opens it once it exists.
            showMachineTypePicker(items, beans);
            if (machineTypePicker != null) {
                machineTypePicker.show();
            }
        }

    }


    /**
     * Single-column picker over the display names; selecting one stores id and type code for
     * submission and marks the machine type field filled (message 12).
     */
    private void showMachineTypePicker(List<String> items, final List<MachineTypeListBean.BodyBean> beans) {
        OptionsPickerView pickerView = new OptionsPickerView.Builder(requireActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, int options4, View v) {
                //返回的分别是三个级别的选中位置
                MachineTypeListBean.BodyBean bodyBean = beans.get(options1);
                pickedMachineTypeId = bodyBean.id;
                pickedMachineTypeName = bodyBean.machine_type;
                String machineTypeName = bodyBean.machine_type_name;
                vmTypeValueView.setText(machineTypeName);
                viewModel.setMachineType(machineTypeName);

            }
        }).setBgColor(ContextCompat.getColor(requireActivity(), R.color.color_F7F7F7)).build();

        pickerView.setPicker(items);
        machineTypePicker = pickerView;
    }


    /**
     * Requests an upload token for the given type; called once the signal has been saved.
     */
    private void saveSignal(String deployType) {
        presenter.getAliyunToken(deployType);
    }

    /**
     * Form completion state; each setter stores its value and notifies observers with a number
     * naming the field: 1 serial, 2 signal, 3 vm photo or remark, 4 receipt, 5 name, 6 address, 7
     * detail, 8 place, 11 brush face, 12 machine type, 200 door.
     */
    public class DeployStateObservable extends Observable {
        private String nodeName;
        private String nodeAddress;
        private String detailAddress;
        private String nodePlace;
        private String nodeDoor;
        private String vmCode;
        private String vmRecordNo;
        private boolean isVmRemarkFilled;
        private boolean isReceiptRemarkFilled;
        private boolean isVmPhotoTaken;
        private boolean isReceiptPhotoTaken;
        private boolean isSignalStrengthSet;
        private String brushFaceSerial;
        private String machineType;

        public void setMachineType(String name) {
            this.machineType = name;
            notifyStateChanged(12);
        }


        public String getBrushFaceSerial() {
            return brushFaceSerial;
        }


        public String getNodeAddress() {
            return nodeAddress;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public String getNodePlace() {
            return nodePlace;
        }

        public String getNodeDoor() {
            return nodeDoor;
        }

        public String getNodeName() {
            return nodeName;
        }

        public String getVmCode() {
            return vmCode;
        }

        public String getMachineType() {
            return machineType;
        }

        public boolean isReceiptPhotoTaken() {
            return isReceiptPhotoTaken;
        }

        public boolean isReceiptRemarkFilled() {
            return isReceiptRemarkFilled;
        }

        public boolean isSignalStrengthSet() {
            return isSignalStrengthSet;
        }

        public boolean isVmPhotoTaken() {
            return isVmPhotoTaken;
        }

        public boolean isVmRemarkFilled() {
            return isVmRemarkFilled;
        }

        /**
         * java.util.Observable only notifies after setChanged, so skipping it would silently drop
         * the update; observers run synchronously on the calling thread.
         */
        public void notifyStateChanged(int stateMsg) {
            setChanged();
            notifyObservers(stateMsg);
        }


        public void setBrushFaceSerial(String serial) {
            this.brushFaceSerial = serial;
            notifyStateChanged(11);
        }

        public void setNodePlace(String nodePlace) {
            this.nodePlace = nodePlace;
            notifyStateChanged(8);
        }

        public void setDetailAddress(String detailAddress) {
            this.detailAddress = detailAddress;
            notifyStateChanged(7);
        }


        public void setReceiptPhotoTaken(boolean receiptPhotoTaken) {
            isReceiptPhotoTaken = receiptPhotoTaken;
            notifyStateChanged(4);
        }

        public void setReceiptRemarkFilled(boolean filled) {
            this.isReceiptRemarkFilled = filled;
            notifyStateChanged(4);
        }

        public void setSignalStrengthSet(boolean signalStrengthSet) {
            this.isSignalStrengthSet = signalStrengthSet;
            AppLog.logDebug("devuser", "setHasSignStrength" + signalStrengthSet);
            notifyStateChanged(2);
        }

        public void setVmPhotoTaken(boolean fillVmPhoto) {
            this.isVmPhotoTaken = fillVmPhoto;
            notifyStateChanged(3);
        }

        public void setVmRemarkFilled(boolean filled) {
            this.isVmRemarkFilled = filled;
            notifyStateChanged(3);
        }

        public void setNodeAddress(String nodeAddress) {
            this.nodeAddress = nodeAddress;
            notifyStateChanged(6);
        }

        public void setNodeDoor(String door) {
            this.nodeDoor = door;
            notifyStateChanged(200);
        }

        public void setNodeName(String nodeName) {
            this.nodeName = nodeName;
            notifyStateChanged(5);
        }

        /**
         * Blank or whitespace-only values in either argument leave the state untouched and send no
         * notification.
         */
        public void setSequenceNumAndVmCode(String sequenceNO, String vmCode) {
            if (sequenceNO == null || sequenceNO.trim().length() == 0 ||
                    vmCode == null || vmCode.trim().length() == 0) {
                return;
            }
            this.vmCode = sequenceNO;
            this.vmRecordNo = vmCode;
            notifyStateChanged(1);
        }
    }

    /**
     * Turns each notification into one star update, then re-evaluates the done button on every
     * message.
     */
    public class ViewStateObserver implements Observer {

        public ViewStateObserver(Observable o) {
            o.addObserver(this);
        }

        @Override
        public void update(Observable o, Object arg) {
            DeployStateObservable observable = (DeployStateObservable) o;
            // The argument is always one of the int message numbers passed by notifyStateChanged.
            int msg = (int) arg;
            if (msg == 1) {
                if (!TextUtils.isEmpty(observable.getVmCode())) {
                    showStar(serialsNoIcon);
                } else {
                    hideStar(serialsNoIcon);
                }
            }
            if (msg == 2) {
                AppLog.logDebug("devuser", "setHasSignStrength update");
                if (observable.isSignalStrengthSet()) {
                    showStar(signalLevelIcon);
                } else {
                    hideStar(signalLevelIcon);
                }
            }

            if (msg == 3) {
                if (observable.isVmPhotoTaken() || observable.isVmRemarkFilled()) {
                    showStar(lightPhotoIcon);
                } else {
                    hideStar(lightPhotoIcon);
                }
            }

            if (msg == 4) {
                if (observable.isReceiptPhotoTaken() || observable.isReceiptRemarkFilled()) {
                    showStar(receiptIcon);
                } else {
                    hideStar(receiptIcon);
                }
            }
            if (msg == 5) {
                if (!TextUtils.isEmpty(observable.getNodeName())) {
                    showStar(nodeNameIcon);
                } else {
                    hideStar(nodeNameIcon);
                }
            }
            if (msg == 200) {
                if (!TextUtils.isEmpty(observable.getNodeDoor())) {
                    showStar(nodeDoorIcon);
                } else {
                    hideStar(nodeDoorIcon);
                }
            }
            if (msg == 6) {
                if (!TextUtils.isEmpty(observable.getNodeAddress())) {
                    showStar(nodeAddressIcon);
                } else {
                    hideStar(nodeAddressIcon);
                }
            }
            if (msg == 7) {
                if (!TextUtils.isEmpty(observable.getDetailAddress())) {
                    showStar(detailAddressIcon);
                } else {
                    hideStar(detailAddressIcon);
                }
            }
            if (msg == 8) {
                if (!TextUtils.isEmpty(observable.getNodePlace())) {
                    showStar(deliveryPlaceIcon);
                } else {
                    hideStar(deliveryPlaceIcon);
                }
            }

            if (msg == 11) {
                if (!TextUtils.isEmpty(observable.getBrushFaceSerial())) {
                    showStar(brushFaceSerialsIcon);
                } else {
                    hideStar(brushFaceSerialsIcon);
                }
            }
            if (msg == 12) {
                if (!TextUtils.isEmpty(observable.getMachineType())) {
                    showStar(selectVmTypeIcon);
                } else {
                    hideStar(selectVmTypeIcon);
                }
            }


            // Base rule: vm code, signal, a receipt photo or remark, and a vm photo or remark are
            // all needed; missing any one keeps the button off.
            if (TextUtils.isEmpty(observable.getVmCode()) || !(observable.isReceiptPhotoTaken()
                    || observable.isReceiptRemarkFilled())
                    || !(observable.isVmPhotoTaken() ||
                    observable.isVmRemarkFilled()) || !observable.isSignalStrengthSet()) {
                setDoneEnabled(false);
            } else {
                //如果有刷脸设备
                if (brushFaceFlag.equals("1")) {
                    if (TextUtils.isEmpty(observable.getBrushFaceSerial())) {
                        setDoneEnabled(false);
                    } else {
                        setDoneEnabled(true);
                    }
                } else {
                    setDoneEnabled(true);
                }
                if (vmTypeEnabledFlag.equals("1")) {
                    if (TextUtils.isEmpty(observable.getMachineType())) {
                        setDoneEnabled(false);
                    } else if (!brushFaceFlag.equals("1") || !TextUtils.isEmpty(observable.getBrushFaceSerial())) {
                        setDoneEnabled(true);
                    }
                }
            }

        }


    }

    /**
     * Gathers remarks, location, account, node fields, place codes, brush-face serial, picked
     * machine type and door plate and sends the deployment; reached from onUploadSuccess or
     * directly with empty photo keys.
     */
    private void submitDeployTask(String vmPhoto, String leasePhoto) {
        String remark = remarkInput.getText().toString();
        String vmRemark = vmRemarkInput.getText().toString();
        String receiptRemark = receiptRemarkInput.getText().toString();
        UserSessionPrefs accountPrefs = new UserSessionPrefs(requireActivity());
        String serialNo = brushFaceSerialsView.getText().toString();


        // A required but empty brush-face serial aborts here and hides the loading shown when done
        // was tapped.
        if (this.brushFaceFlag.equals("1") && TextUtils.isEmpty(serialNo)) {
            showToast("请输入刷脸序列号");
            hideLoading();
            return;
        }


        presenter.completeDeploy(remark, vmPhoto, leasePhoto, vmRemark,
                receiptRemark, String.valueOf(longitude),
                String.valueOf(latitude), subId, accountPrefs.getAccount(),
                viewModel.getNodeName(), areaCode, viewModel.getDetailAddress(), nodePlaceCode1,
                nodePlaceCode2, nodePlaceCode3, serialNo, pickedMachineTypeId, pickedMachineTypeName, doorPlate);


    }


}
