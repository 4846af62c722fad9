/*
 * Drives a three-step cabinet deployment wizard for one vmCode, where each step is a fragment
 * added into the same frame and the step dots follow through updateStepIndicator. The activity's
 * startup request chooses the entry step: a bp-code lookup when cabinets already exist leads to
 * the save step, and a reset otherwise leads to the setting step. The setting step posts a scanned
 * QR code, the current bpCode, a spinner-built cabinet name and a scanned cabinet code, then hands
 * the returned cabinet list to the save step. The save step either syncs to the server, which
 * unlocks the open-box step, or loops back to set another cabinet. The static bpCode field is the
 * state the activity and all fragments share: reset when the activity is created, read by the
 * setting step, and replaced with the server's next value after each binding.
 */
package com.melsafen.cn.maintenance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.maintenance.ui.CabinetListAdapter;
import app.api.CabinetApi;
import app.net.BaseFragment;
import app.dialog.DialogFactory;
import app.dialog.DialogItem;
import app.intent.ActionIntents;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.maintenance.CabinetModel;
import com.melsafen.cn.datamodel.maintenance.CabinetQRCodeModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 维护-部署柜体
 */
public class DeployCabinetActivity extends BaseActivity {

    /**
     * First step: builds a cabinet name from two spinners, takes a QR code from one scan and a
     * cabinet code from another, then posts them with the shared bpCode. onCreate reads a "vmCode"
     * argument without checking, so the fragment must be created with arguments set.
     */
    public static class CabinetSettingFragment extends BaseFragment implements View.OnClickListener {
        private String      vmCode;
        private Spinner     firstSpinner;
        private Spinner     secondSpinner;
        private EditText    cabinetCodeEdit;
        private Button      scanButton;
        private Button      ensureButton;
        private TextView    bpCodeText;
        private ImageView   bpCodeImage;

        /**
         * Spinner choices, filled once from the cabinet_name_array resource and indexed by spinner
         * position in getSelectedCabinetName.
         */
        private ArrayList<String> cabinetNames = new ArrayList<String>();
        private ArrayList<String> pendingNames = new ArrayList<String>();
        /**
         * Set only by a RESULT_OK scan with request code 113 and sent as it stands when
         * confirming.
         */
        private String qrCode;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Bundle args = getArguments();
            vmCode = args.getString("vmCode");

            // 获取可用的柜体名称
            String[] cabinetNameArray = getResources().getStringArray(R.array.cabinet_name_array);
            // Copies the array into the list so it can back the ArrayAdapter and be indexed by
            // position.
            for (int i = 0; i < cabinetNameArray.length; i++) {
                cabinetNames.add(cabinetNameArray[i]);
            }
            // After this, an empty shared bpCode (the activity resets it to "" on creation) is
            // defaulted to "01", so the first cabinet of a fresh deployment is bound with that
            // value, while a value left by a previous binding is kept.
            pendingNames.clear();

            // 如果未指定bpCode, 此处设置默认值
            if ( bpCode.equals("") ) bpCode = "01";
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {

            View View = inflater.inflate(R.layout.maintain_deploy_cabinet_setting, null);
            firstSpinner = (Spinner) View.findViewById(R.id.matain_deploy_cabinet_sp1);
            secondSpinner = (Spinner) View.findViewById(R.id.matain_deploy_cabinet_sp2);
            cabinetCodeEdit = (EditText) View.findViewById(R.id.matain_deploy_cabinet_edit);
            scanButton = (Button) View.findViewById(R.id.matain_deploy_cabinet_scan);
            ensureButton = (Button) View.findViewById(R.id.matain_deploy_cabinet_ensure);
            bpCodeText = (TextView) View.findViewById(R.id.matain_deploy_cabinet_bp_text);
            bpCodeImage = (ImageView) View.findViewById(R.id.matain_deploy_cabinet_bp_image);

            // The label shows the shared value as stored; an empty value is then replaced by "0"
            // in the shared field itself, so that "0" is also what a later confirm submits.
            bpCodeText.setText(DeployCabinetActivity.bpCode);
            if (TextUtils.isEmpty(DeployCabinetActivity.bpCode)) {
                DeployCabinetActivity.bpCode = "0";
            }
            // 非数字的拨盘号按0处理
            int bpIndex = 0;
            // parseInt throws for non-numeric text such as "A1", which leaves bpIndex at 0.
            try {
                bpIndex = Integer.parseInt(DeployCabinetActivity.bpCode);
            } catch (NumberFormatException e) {
            }
            // Values 1 to 7 pick drawables bp0 to bp6, one below the number: bpCode "03" parses to
            // 3 and shows bp2, while 0, 8 or non-numeric text fall to default and hide the image.
            switch (bpIndex) {
                case 1:
                    bpCodeImage.setVisibility(View.VISIBLE);
                    bpCodeImage.setImageResource(R.drawable.bp0);
                    break;
                case 2:
                    bpCodeImage.setVisibility(View.VISIBLE);
                    bpCodeImage.setImageResource(R.drawable.bp1);
                    break;
                case 3:
                    bpCodeImage.setVisibility(View.VISIBLE);
                    bpCodeImage.setImageResource(R.drawable.bp2);
                    break;
                case 4:
                    bpCodeImage.setVisibility(View.VISIBLE);
                    bpCodeImage.setImageResource(R.drawable.bp3);
                    break;
                case 5:
                    bpCodeImage.setVisibility(View.VISIBLE);
                    bpCodeImage.setImageResource(R.drawable.bp4);
                    break;
                case 6:
                    bpCodeImage.setVisibility(View.VISIBLE);
                    bpCodeImage.setImageResource(R.drawable.bp5);
                    break;
                case 7:
                    bpCodeImage.setVisibility(View.VISIBLE);
                    bpCodeImage.setImageResource(R.drawable.bp6);
                    break;
                default:
                    bpCodeImage.setVisibility(View.GONE);
                    break;
            }

            // One adapter backs both spinners, so the same position means the same cabinetNames
            // entry in either spinner.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(requireActivity(),
                    android.R.layout.simple_spinner_item, cabinetNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            firstSpinner.setAdapter(adapter);
            secondSpinner.setAdapter(adapter);

            // Position 0 counts as no choice in getSelectedCabinetName, so the second spinner
            // starts with nothing picked.
            secondSpinner.setSelection(0);
            // Confirm stays disabled until a scan returns RESULT_OK with request code 113.
            ensureButton.setEnabled(false);

            scanButton.setOnClickListener(this);
            ensureButton.setOnClickListener(this);
            // Starts the cabinet-code scan, request code 1000, whose result fills the cabinet-code
            // field.
            View.findViewById(R.id.matain_deploy_cabinet_serials).setOnClickListener(this); // 序列号

            return View;
        }

        @Override
        public void onClick(View View) {
            int ViewId = View.getId();
            // Both scan actions launch the same intent and differ only by request code: 113
            // supplies qrCode, and 1000 supplies the cabinet code.
            if (ViewId == R.id.matain_deploy_cabinet_scan) {  // 扫码
                Intent intent = ActionIntents.createIntent(requireActivity(), "com.melsafen.cn.MAINTENANCE", "", "");
                startActivityForResult(intent, 113);
            } else if (ViewId == R.id.matain_deploy_cabinet_ensure) {  // 确定
                String cabinetName = getSelectedCabinetName();
                // Validation order: a cabinet name is required first, then a cabinet code that is
                // neither empty nor the placeholder text written when the code scan returned
                // nothing.
                if (cabinetName.equals("")) {
                    Toast.makeText(requireActivity(), getResources().getString(R.string.maintain_reset_1), Toast.LENGTH_LONG).show();
                    return;
                }
                String cabinetCode = cabinetCodeEdit.getText().toString();
                if (cabinetCode.equals("") || cabinetCode.equals(getString(R.string.no_results_please_scan_the_code))) {
                    Toast.makeText(requireActivity(), getResources().getString(R.string.maintain_reset_4), Toast.LENGTH_LONG).show();
                    return;
                }
                // Passes the qrCode field from the last 113 scan and the shared static bpCode, not
                // values read from views.
                submitCabinetSetting(vmCode, qrCode, bpCode, cabinetName, cabinetCode);
            } else if (ViewId == R.id.matain_deploy_cabinet_serials ) {  // 序列号
                Intent intent = ActionIntents.createIntent(requireActivity(), "com.melsafen.cn.MAINTENANCE", "", "");
                startActivityForResult(intent, 1000);
            }

        }

        /**
         * Position 0 counts as no choice: both at 0 gives "", one chosen gives that entry, and
         * both chosen concatenates first then second; for example, positions 2 and 5 yield
         * cabinetNames[2] + cabinetNames[5].
         */
        private String getSelectedCabinetName() {
            int firstIndex = firstSpinner.getSelectedItemPosition();
            int secondIndex = secondSpinner.getSelectedItemPosition();

            if (firstIndex <= 0 && secondIndex <= 0) return "";
            else if (secondIndex <= 0) return cabinetNames.get(firstIndex);
            else if (firstIndex <= 0) return cabinetNames.get(secondIndex);
            else return cabinetNames.get(firstIndex) + cabinetNames.get(secondIndex);
        }

        /**
         * Runs after the bind request succeeds: parses the response, copies its cabinet list,
         * stores the server's next bpCode, then adds the save step into the frame, hides this
         * fragment and moves the indicator to step 1.
         */
        @Override
        protected void onSuccessMessage(RequestBean requestBean, String message) {
            super.onSuccessMessage(requestBean, message);

            // 成功设置柜体
            CabinetQRCodeModel results = GsonUtils.fromJson(message, CabinetQRCodeModel.class);
            ArrayList<CabinetModel> cabinets = new ArrayList<CabinetModel>();
            // Collecting into an ArrayList gives a Serializable list that putSerializable below
            // can store in the arguments.
            cabinets.addAll(results.getData().getData());
            // The next bpCode becomes the default for the CabinetSettingFragment created when
            // continue is tapped on the save step.
            bpCode = results.getData().getNextBpCode();
            if (cabinets.size() > 0) {
                ArrayList<String> cabinetNames = new ArrayList<String>();
                for (int i = 0; i < cabinets.size(); i++) {
                    cabinetNames.add(cabinets.get(i).getCabinetName());
                }
            }

            // 进入下一步(保存柜体名称)
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            Fragment fragment = new SaveCabinetFragment();
            Bundle args = new Bundle();
            args.putString("vmCode", vmCode);
            args.putSerializable("cabinetsInfo", cabinets);
            fragment.setArguments(args);
            // Using add plus hide keeps this fragment in the manager instead of replacing it.
            transaction.add(R.id.maintain_deploy_cabinet_frame, fragment);
            transaction.hide(this);
            transaction.show(fragment);
            transaction.commit();

            ((DeployCabinetActivity) requireActivity()).updateStepIndicator(1);
        }

        @Override
        protected void onErrorMessage(RequestBean request, String message) {
            super.onErrorMessage(request, message);
            // Duration 0 equals Toast.LENGTH_SHORT.
            Toast.makeText(requireActivity(), message, 0).show();
        }

        /**
         * The parameters shadow the fields of the same names; sets the inherited loading flag and
         * posts with request id 0, whose outcome arrives in the two handlers above.
         */
        private void submitCabinetSetting(String vmCode, String qrCode, String bpCode, String cabinetName, String cabinetCode) {
            loading = true;
            postRequestDefault(0, new CabinetApi(requireActivity())
                    .bindCabinetQrcode(vmCode, qrCode, bpCode, cabinetName, cabinetCode));
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            // A cancelled or failed scan changes nothing, including the confirm button state.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            switch (requestCode) {
                case 113:  // 扫码
                    // Enabled before the null check, so a RESULT_OK with no data still enables
                    // confirm while qrCode keeps its previous value.
                    ensureButton.setEnabled(true);
                    if (data != null) {
                        qrCode = data.getStringExtra("qr_code");
                        scanButton.setText(getResources().getString(R.string.maintain_QRcode_success));
                    }
                    break;
                case 1000:  // 扫码
                    // A missing or empty result writes the placeholder text, which the confirm
                    // handler rejects; dashes are stripped, so "AB-12-3" becomes "AB123".
                    String text = data != null ? data.getStringExtra("qr_code") : null;
                    if (TextUtils.isEmpty(text)) { text = getString(R.string.no_results_please_scan_the_code); }
                    if (text.contains("-")) { text = text.replace("-",""); }
                    cabinetCodeEdit.setText(text);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Second step: shows the cabinets in a grid and lets the user either go back to set another
     * cabinet or sync the machine's cabinets to the server; onCreate reads "vmCode" and
     * "cabinetsInfo" arguments.
     */
    public static class SaveCabinetFragment extends BaseFragment implements View.OnClickListener {
        private String    vmCode;
        private ArrayList<CabinetModel> cabinets;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View View = inflater.inflate(R.layout.maintain_deploy_cabinet_save, null);

            GridView listGrid = (GridView) View.findViewById(R.id.maintain_deploy_cabinet_save_grid);

            // 显示柜体名称
            CabinetListAdapter adapter = new CabinetListAdapter(requireActivity());
            adapter.setCabinets(cabinets);
            listGrid.setAdapter(adapter);

            // 绑定事件
            View.findViewById(R.id.maintain_deploy_cabinet_save_continue).setOnClickListener(this);
            View.findViewById(R.id.maintain_deploy_cabinet_save_button).setOnClickListener(this);

            return View;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            // The list is the one put by the activity or by CabinetSettingFragment, and it must be
            // read here before onCreateView hands it to the adapter.
            cabinets = (ArrayList<CabinetModel>) args.getSerializable("cabinetsInfo");
            vmCode = args.getString("vmCode");
        }

        @Override
        public void onClick(View View) {
            int viewId = View.getId();
            // Continue starts another CabinetSettingFragment for the same vmCode, which picks up
            // the next bpCode stored by the last binding, and moves the indicator back to step 0.
            if (viewId == R.id.maintain_deploy_cabinet_save_continue) {
                // 设置柜体信息
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                Fragment fragment = new CabinetSettingFragment();
                Bundle args = new Bundle();
                // String is Serializable, so CabinetSettingFragment's getString still reads this
                // value.
                args.putSerializable("vmCode", vmCode);
                fragment.setArguments(args);
                transaction.add(R.id.maintain_deploy_cabinet_frame, fragment);
                transaction.hide(this);
                transaction.show(fragment);
                transaction.commit();
                ((DeployCabinetActivity) requireActivity()).updateStepIndicator(0);
            } else if (viewId == R.id.maintain_deploy_cabinet_save_button) {
                // 同步数据至服务器
                syncCabinetToVm();
            }
        }

        @Override
        protected void onSuccessMessage(RequestBean requestBean, String message) {
            super.onSuccessMessage(requestBean, message);

            hideLoadingIfDone();

            // Only the sync request, matched by URL substring, brings up the success dialog, and
            // its confirm callback moves to the open-box step.
            if (requestBean.getUrl().contains("/cli/new_sync_cabinet_to_vm")) {
                DialogFactory.showAlertDialog(requireActivity(), getResources().getString(R.string.str_dialog_title),
                        getResources().getString(R.string.maintain_bindCabinetSuccess),
                        getResources().getString(R.string.str_dialog_ensure), "", ensureClickListener, null);
            }
        }

        /**
         * Request id 0 is the id syncCabinetToVm posts with, so a failed sync shows a dialog whose
         * retry button resends it.
         */
        @Override
        protected void onRequestError(int requestId, RequestBean requestBean, String message) {
            super.onErrorMessage(requestBean, message);

            if (requestId == 0 ) {
                DialogFactory.showAlertDialog(requireActivity(), getResources().getString(R.string.str_dialog_title),
                        message, getResources().getString(R.string.str_dialog_know),
                        getResources().getString(R.string.str_dialog_retry), null, retryClickListener );
            }
        }

        /**
         * Confirm action of the sync-success dialog: dismisses it, adds OpenBoxFragment with the
         * same vmCode and cabinet list, hides this fragment and sets the indicator to step 2.
         */
        DialogItem.ActionCallback ensureClickListener = new DialogItem.ActionCallback() {
            @Override
            public void onAction(View v, DialogFragment fragment) {
                fragment.dismiss();
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                Fragment openBoxFragment = new OpenBoxFragment();
                Bundle args = new Bundle();
                args.putSerializable("vmCode", vmCode);
                args.putSerializable("cabinetsInfo", cabinets);
                openBoxFragment.setArguments(args);

                transaction.add(R.id.maintain_deploy_cabinet_frame, openBoxFragment);
                transaction.hide(SaveCabinetFragment.this).show(openBoxFragment);
                transaction.commit();
                ((DeployCabinetActivity) requireActivity()).updateStepIndicator(2);
            }
        };

        DialogItem.ActionCallback retryClickListener = new DialogItem.ActionCallback() {
            @Override
            public void onAction(View v, DialogFragment fragment ) {
                fragment.dismiss();
                syncCabinetToVm();
            }
        };

        /**
         * Sets the inherited loading flag and posts request id 0; the outcome arrives in
         * onSuccessMessage or onRequestError above.
         */
        private void syncCabinetToVm() {
            loading = true;
            postRequestDefault(0, new CabinetApi(requireActivity()).syncCabinetToVm(vmCode));
        }

    }

    /**
     * Final step: lists the cabinets in a grid where tapping one asks the server to open boxes by
     * that cabinet's bpCode, and the finish button closes the activity; onCreate reads "vmCode"
     * and "cabinetsInfo" arguments.
     */
    public static class OpenBoxFragment extends BaseFragment implements View.OnClickListener {
        private ArrayList<CabinetModel> cabinets;
        private String vmCode;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.maintain_deploy_cabinet_openbox, null);
            GridView listGrid = (GridView) view.findViewById(R.id.maintain_deploy_cabinet_openbox_grid);

            // 显示柜体名称
            CabinetListAdapter adapter = new CabinetListAdapter(requireActivity());
            adapter.setCabinets(cabinets);
            listGrid.setAdapter(adapter);
            listGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the same list given to the adapter, so the tapped cell
                    // maps to its cabinet.
                    String bpCode = cabinets.get(position).getBpCode();
                    openCabinetBox(bpCode);
                }
            });

            // 绑定事件
            view.findViewById(R.id.maintain_deploy_cabinet_openbox_bt).setOnClickListener(this);

            return view;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            cabinets = (ArrayList<CabinetModel>) args.getSerializable("cabinetsInfo");
            vmCode = args.getString("vmCode");
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.maintain_deploy_cabinet_openbox_bt) {
                // Finishing the activity ends the whole wizard along with all fragments in its
                // frame.
                requireActivity().finish();
            }
        }

        private void openCabinetBox(String bpCode) {
            loading = true;
            // Posts with request id 0; this fragment overrides no result handler, so responses get
            // only the inherited handling.
            postRequestDefault(0, new CabinetApi(requireActivity()).openBoxes(vmCode, 2, bpCode ));
        }
    }

    private TextView stepOneDot;
    private TextView stepTwoDot;
    private TextView stepThreeDot;

    /**
     * Static, so the activity and its static nested fragments share one value and it outlives a
     * single activity instance.
     */
    private static String bpCode = "";
    private String vmCode;
    /**
     * Cabinets passed in by the caller; onCreate calls size on this extra, so it must be present.
     */
    private ArrayList<CabinetModel> cabinets;

    /**
     * @param stepIndex,从0开始
     */
    private void updateStepIndicator(int stepIndex) {
        // Exactly one dot gets the finished drawable, marking the current step, and any index
        // other than 0, 1 or 2 leaves all dots as they were.
        switch (stepIndex) {
            case 0:
                stepOneDot.setBackgroundResource(R.drawable.icon_dot_finished);
                stepTwoDot.setBackgroundResource(R.drawable.icon_dot_unfinished);
                stepThreeDot.setBackgroundResource(R.drawable.icon_dot_unfinished);
                break;
            case 1:
                stepOneDot.setBackgroundResource(R.drawable.icon_dot_unfinished);
                stepTwoDot.setBackgroundResource(R.drawable.icon_dot_finished);
                stepThreeDot.setBackgroundResource(R.drawable.icon_dot_unfinished);
                break;
            case 2:
                stepOneDot.setBackgroundResource(R.drawable.icon_dot_unfinished);
                stepTwoDot.setBackgroundResource(R.drawable.icon_dot_unfinished);
                stepThreeDot.setBackgroundResource(R.drawable.icon_dot_finished);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintain_deploy_cabinet);

        stepOneDot = (TextView) findViewById(R.id.matain_deploy_cabinet_tv1);
        stepTwoDot = (TextView) findViewById(R.id.matain_deploy_cabinet_tv2);
        stepThreeDot = (TextView) findViewById(R.id.matain_deploy_cabinet_tv3);

        // Clears a bpCode left from an earlier run, since the static field survives between
        // activity instances.
        bpCode = "";
        vmCode = getIntent().getStringExtra("vmCode");
        // Both startup requests below use id 0 and are told apart in onNetSuccess only by URL.
        cabinets = (ArrayList<CabinetModel>) getIntent().getSerializableExtra("cabinets");

        // 已有柜体时获取拨盘号, 否则重置柜体
        if (cabinets.size() > 0) requestCabinetList();
        else requestNewCabinetList();
    }

    /**
     * Its success, matched by the "/cli/new_get_cabinet_bpcode" URL, skips the setting step and
     * opens the save step directly.
     */
    private void requestCabinetList() {
        postRequest(0, new CabinetApi(this)
                .getCabinetBpcode(vmCode));
    }

    /**
     * Sets the inherited progress flag first; any success whose URL is not the bp-code one opens
     * the setting step.
     */
    private void requestNewCabinetList() {
        progressShowing = true;
        postRequest(0, new CabinetApi(this).resetVmCabinet(vmCode));
    }

    @Override
    protected void onNetError( RequestBean requestBean, String message ) {
        super.onNetError( requestBean, message);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onNetSuccess( RequestBean requestBean, String message ) {
        super.onNetSuccess( requestBean, message );

        // Expects a JSON object whose "body" object carries "bpCode"; a JSONException is printed
        // and leaves bpCode as "", and the save step opens regardless.
        if (requestBean.getUrl().contains("/cli/new_get_cabinet_bpcode")) {
            try {
                JSONObject json = new JSONObject(message);
                JSONObject body = json.optJSONObject("body");
                bpCode = body.optString("bpCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 进入下一步(保存柜体名称)
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = new SaveCabinetFragment();
            Bundle args = new Bundle();
            args.putString("vmCode", vmCode);
            args.putSerializable("cabinetsInfo", cabinets);
            fragment.setArguments(args);
            transaction.add(R.id.maintain_deploy_cabinet_frame, fragment);
            // Nothing is hidden here because this is the first fragment added to the frame.
            transaction.show(fragment);
            transaction.commit();

            updateStepIndicator(1);
        } else {
            // 设置柜体信息
            Fragment fragment = new CabinetSettingFragment();
            // This branch does not call updateStepIndicator, so the dots keep their state from the
            // layout.
            Bundle args = new Bundle();
            args.putString("vmCode", vmCode);
            fragment.setArguments(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.maintain_deploy_cabinet_frame, fragment);
            transaction.commit();
        }

    }

}
