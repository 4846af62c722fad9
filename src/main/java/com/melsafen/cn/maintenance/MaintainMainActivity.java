/*
 * Serves as the maintenance hub for one vending machine, found from a scanned QR code. initData
 * takes the qr_code extra, requests the machine info and builds the menu rows, and the reply fills
 * vmCode and the title. Every request uses request code 0, so onNetSuccess picks its branch by
 * matching the request URL. selectedAction, set when a menu row is tapped, decides whether the
 * cabinet-list reply opens the undeploy picker or the deploy confirmation. onActivityResult
 * handles returns from VmInitActivity (111) and the scanner (201 swap cabinet, 202 test open).
 */
package com.melsafen.cn.maintenance;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.maintenance.CabinetInfosModel;
import com.melsafen.cn.datamodel.maintenance.CabinetModel;
import com.melsafen.cn.datamodel.maintenance.VmsInfoByQRModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.api.CabinetApi;

import org.json.JSONException;
import org.json.JSONObject;

import app.maintenance.ui.MaintainItemAdapter;
import app.dialog.DialogItem;
import app.dialog.DialogFactory;
import app.dialog.ListPickerDialog;
import app.intent.ActionIntents;

public class MaintainMainActivity extends BaseActivity implements View.OnClickListener {

    private MaintainItemAdapter maintainAdapter;
    private ListView maintainListView;
    /**
     * One two-element array per menu row, holding {title, info}, taken from two parallel string
     * arrays in menu order.
     */
    private ArrayList<String[]> menuItems;
    /**
     * Stays empty until the machine-info reply arrives. Any menu action used before then sends an
     * empty code.
     */
    private String vmCode = "";
    private String qrCode = "";
    /**
     * Replaced on every cabinet-list reply and never left null after that. Both the deploy and
     * undeploy callbacks read it, and they can only run after such a reply.
     */
    private ArrayList<CabinetModel> cabinets;
    /**
     * The last tapped menu row. It is read only in the cabinet-list reply, where 2 means undeploy
     * and any other value means deploy.
     */
    private int selectedAction;
    /**
     * Kept in a field so the confirm callback can read its ListView's checked positions after the
     * picker is shown.
     */
    private ListPickerDialog undeployDialog;

    /**
     * qr is the scanned cabinet code from request 201. The reply branch reads it back from the
     * request body map under the key "qrcode".
     */
    private void requestCabinetInfoByQr(String qr) {
        progressShowing = true;
        CabinetApi cabinetApi = new CabinetApi(this);
        RequestBean request = cabinetApi.getCabinetInfoByQrcode(qr);
        this.postRequest(0, request);
    }

    private void requestCabinetInfos(String vmCode) {
        progressShowing = true;
        CabinetApi cabinetApi = new CabinetApi(this);
        RequestBean request = cabinetApi.getCabinetInfosByVmcode(vmCode);
        this.postRequest(0, request);
    }

    /**
     * Posts the openBoxes API with the given type. The only caller passes 3 and the scanned QR
     * code.
     */
    private void requestChangeVm(String vmCode, int type, String qrCode) {
        progressShowing = true;
        CabinetApi cabinetApi = new CabinetApi(this);
        RequestBean request = cabinetApi.openBoxes(vmCode, type, qrCode);
        this.postRequest(0, request);
    }

    /**
     * Uses the current qrCode field, so this is called both at start-up and again after
     * VmInitActivity returns OK.
     */
    private void requestVmInfoByQr() {
        progressShowing = true;
        CabinetApi cabinetApi = new CabinetApi(this);
        RequestBean request = cabinetApi.getVmInfoByQrcode(qrCode);
        this.postRequest(0, request);
    }

    /**
     * Positions follow the order of maintain_title_array. Rows 1 and 2 post the same request; rows
     * 3 and 4 start the scanner with request codes 201 and 202.
     */
    private void setMenuItemClickListener() {
        maintainListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        switch (position) {
                            case 0:
                                selectedAction = 0;
                                Bundle bundle = new Bundle();
                                bundle.putString("vmCode", vmCode);
                                bundle.putString("qrCode", qrCode);
                                Intent intent = new Intent(MaintainMainActivity.this, VmInitActivity.class);
                                intent.putExtras(bundle);
                                // Request code 111 makes onActivityResult fetch the machine info
                                // again once VmInitActivity returns RESULT_OK.
                                startActivityForResult(intent, 111);
                                break;

                            case 1:
                                selectedAction = 1;
                                requestCabinetInfos(vmCode);
                                break;

                            case 2:
                                selectedAction = 2;
                                requestCabinetInfos(vmCode);
                                break;

                            case 3:
                                selectedAction = 3;
                                startActivityForResult(
                                        ActionIntents.createIntent(MaintainMainActivity.this, "changecabinet", "", ""), 201);
                                break;

                            case 4:
                                selectedAction = 4;
                                // 测试开柜
                                startActivityForResult(
                                        ActionIntents.createIntent(MaintainMainActivity.this,
                                                "testopenbox", "", ""), 202);
                                break;

                            case 5:
                                selectedAction = 5;
                                // Posts syncCabinetToVm with the current vmCode. No screen is
                                // opened.
                                requestVmReset(vmCode);
                                break;

                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Posts the machine-info request before the adapter exists. The response handlers call
     * maintainAdapter, which initViews creates right after this method returns in onCreate.
     */
    private void initData() {
        Intent intent = getIntent();
        // Without the extra, qrCode stays "" and that empty string is what gets sent.
        if (intent.hasExtra("qr_code")) {
            qrCode = intent.getStringExtra("qr_code");
        }
        requestVmInfoByQr();

        menuItems = new ArrayList<>();
        String[] titles = getResources().getStringArray(R.array.maintain_title_array);
        String[] infos = getResources().getStringArray(R.array.maintain_info_array);
        // Pairs titles[i] with infos[i]. The info array must have at least as many entries as the
        // title array, or infos[i] throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < titles.length; i++) {
            String[] tmp = new String[2];
            tmp[0] = titles[i];
            tmp[1] = infos[i];
            menuItems.add(tmp);
        }
    }

    private void initViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        maintainListView = (ListView) findViewById(R.id.lv_maintainList);
        maintainAdapter = new MaintainItemAdapter(this);
        maintainAdapter.setRows(menuItems);
        maintainListView.setAdapter(maintainAdapter);
    }

    /**
     * items are built in the same order as cabinets, so picker row i stands for cabinets.get(i).
     * When the picker's click listener fires, a second confirm dialog opens. On confirm, the names
     * of the checked cabinets are collected and passed, along with the full cabinet list, to
     * UnDeployCabinetActivity.
     */
    private void showUndeployDialog(List<String> items) {
        undeployDialog = new ListPickerDialog(
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogFactory.showAlertDialog(MaintainMainActivity.this,
                                getString(R.string.str_dialog_title),
                                getString(R.string.maintain_uninit_cabinet_info),
                                getString(R.string.str_dialog_cancel),
                                getString(R.string.str_dialog_ensure), null,
                                new DialogItem.ActionCallback() {

                                    @Override
                                    public void onAction(View view, DialogFragment dialog) {
                                        dialog.dismiss();
                                        ListView lv = undeployDialog.getListView();
                                        SparseBooleanArray booleanArray = lv.getCheckedItemPositions();
                                        ArrayList<String> list = new ArrayList<String>();
                                        // Walks cabinet indexes, not checked entries.
                                        // SparseBooleanArray.get returns false for positions never
                                        // checked. For example, with rows 0 and 2 checked out of
                                        // 3, list holds the names of cabinets 0 and 2.
                                        for (int i = 0; i < cabinets.size(); i++) {
                                            if (booleanArray.get(i)) {
                                                list.add(cabinets.get(i).getCabinetName());
                                            }
                                        }
                                        // If nothing is checked, a hint toast is shown and nothing
                                        // is launched.
                                        if (list.size() == 0) {
                                            Toast.makeText(MaintainMainActivity.this,
                                                    R.string.maintain_pick_cabinet,
                                                    Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        Bundle bundle = new Bundle();
                                        bundle.putString("vmCode", vmCode);
                                        bundle.putString("qrCode", qrCode);
                                        bundle.putSerializable("cabinets", cabinets);
                                        bundle.putSerializable("checkedlist", list);

                                        Intent intent = new Intent(MaintainMainActivity.this, UnDeployCabinetActivity.class);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });
                    }
                },
                new ArrayAdapter<String>(this,
                        android.R.layout.simple_list_item_multiple_choice, items),
                false,
                getString(R.string.maintain_undeploy_dialog_title),
                null);
        undeployDialog.show(getSupportFragmentManager(), "listdialog");
    }

    private void requestVmReset(String vmCode) {
        progressShowing = true;
        CabinetApi cabinetApi = new CabinetApi(this);
        RequestBean request = cabinetApi.syncCabinetToVm(vmCode);
        this.postRequest(0, request);
    }

    /**
     * Called with vmCode, so the bar shows the machine code. A null or blank value (such as the
     * initial "") falls back to the maintain_title string.
     */
    private void updateTitle(String categoryName) {
        if (categoryName == null || categoryName.trim().equals("")) {
            getSupportActionBar().setTitle(getResources().getString(R.string.maintain_title));
        } else {
            getSupportActionBar().setTitle(categoryName);
        }
    }

    @Override
    protected void onNetError(RequestBean requestBean, String error) {
        super.onNetError(requestBean, error);
        dismissProgress();
        Toast.makeText(MaintainMainActivity.this, error, Toast.LENGTH_SHORT).show();
        // Redraws the menu so it stays usable after the failure toast.
        maintainAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onNetSuccess(RequestBean requestBean, String result) {
        super.onNetSuccess(requestBean, result);
        // Every request shares request code 0, so the endpoint is recognised by a substring of its
        // URL.
        if (requestBean.getUrl().contains("/cli/new_get_cabinet_infos_by_vmcode")) {
            CabinetInfosModel cabinetInfosModel =
                    GsonUtils.fromJson(result, CabinetInfosModel.class);
            cabinets = cabinetInfosModel.getBody();
            // A missing body becomes an empty list, so the undeploy picker opens with no rows and
            // initCabinetListener goes straight to DeployCabinetActivity.
            if (cabinets == null) {
                cabinets = new ArrayList<CabinetModel>();
            }
            if (selectedAction == 2) {
                List<String> list = new ArrayList<String>();
                for (CabinetModel model : cabinets) {
                    // Each picker row is maintain_undeploy_dialog_content formatted with the
                    // cabinet's name and serial number.
                    String info = getString(
                            R.string.maintain_undeploy_dialog_content,
                            model.getCabinetName(),
                            model.getSeriesNumber());
                    list.add(info);
                }
                showUndeployDialog(list);
            } else {
                // Row 1 lands here. The confirm button runs initCabinetListener, which needs
                // cabinets to be set, as it was just above.
                DialogFactory.showAlertDialog(MaintainMainActivity.this,
                        getString(R.string.str_dialog_title),
                        getString(R.string.maintain_init_cabinet_info),
                        getString(R.string.str_dialog_cancel),
                        getString(R.string.str_dialog_ensure),
                        null, initCabinetListener);
            }
        } else if (requestBean.getUrl().contains("/cli/new_get_vminfo_by_qrcode")) {
            VmsInfoByQRModel vmsInfoByQRModel =
                    GsonUtils.fromJson(result, VmsInfoByQRModel.class);
            if (vmsInfoByQRModel.getBody() != null) {
                // The machine code from the reply replaces vmCode, and later menu actions use it.
                vmCode = vmsInfoByQRModel.getBody().getVmCode();
                updateTitle(vmCode);
                maintainAdapter.notifyDataSetChanged();
            }
        } else if (requestBean.getUrl().contains("/cli/new_get_cabinet_info_by_qrcode")) {
            if (result != null) {
                try {
                    JSONObject jsonRootObject = new JSONObject(result);
                    JSONObject jsonBodyObject = jsonRootObject.getJSONObject("body");
                    // getString throws JSONException when body or any of these three fields is
                    // missing. The catch below shows qrcode_error and stays on this screen.
                    String cabinetName = jsonBodyObject.getString("cabinetName");
                    String boxQty = jsonBodyObject.getString("boxQty");
                    String bpCode = jsonBodyObject.getString("bpCode");

                    Bundle bundle = new Bundle();
                    // Assumes the request body is a Map. The cabinet QR code is taken from it,
                    // while the machine's own QR code travels separately as mainQrCode.
                    Map mapOld = (Map) requestBean.getBody();
                    bundle.putString("vmCode", vmCode);
                    bundle.putString("qrCode", (String) mapOld.get("qrcode"));
                    bundle.putString("cabinetName", cabinetName);
                    bundle.putString("boxQty", boxQty);
                    bundle.putString("bpCode", bpCode);
                    bundle.putString("mainQrCode", qrCode);
                    Intent intent = new Intent(MaintainMainActivity.this, MaintainChangeVmActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Removes this screen from the stack. MaintainChangeVmOpenBoxesActivity later
                    // starts it again with the machine QR code under qr_code, which is the key
                    // initData reads.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.qrcode_error),
                            Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestBean.getUrl().contains("/cli/new_open_boxes")) {
            showToast(getString(R.string.maintain_testok));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 111) {
                requestVmInfoByQr();
            } else if (requestCode == 201) {
                // 更换货柜
                String qr = data.getStringExtra("qr_code");
                requestCabinetInfoByQr(qr);
            } else if (requestCode == 202) {
                // 测试开柜
                String qr = data.getStringExtra("qr_code");
                // indexOf(...) == 0 means the scan must start with this fixed prefix. Only then is
                // the test open sent with type 3. Any other scan shows the QR error toast.
                if (qr.indexOf("http://v.vendor.example/qr") == 0) {
                    requestChangeVm(vmCode, 3, qr);
                } else {
                    Toast.makeText(this, getString(R.string.qrcode_error),
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_seeSteps) {
            int position = (Integer) view.getTag(R.id.txt_title);
            Intent intent = new Intent(MaintainMainActivity.this, MaintainSeeStepsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("selectedPosition", position);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintain_main);
        initData();
        initViews();
        setMenuItemClickListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                setResult(RESULT_OK);
                finish();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs after the first deploy confirmation. With no cabinets it opens DeployCabinetActivity
     * directly. Otherwise it asks a second time (maintain_init_cabinet_info1) before the same
     * launch. Both paths pass the same vmCode, qrCode and cabinet list.
     */
    DialogItem.ActionCallback initCabinetListener = new DialogItem.ActionCallback() {

        @Override
        public void onAction(View view, DialogFragment dialog) {
            dialog.dismiss();
            if (cabinets.size() == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("vmCode", vmCode);
                bundle.putString("qrCode", qrCode);
                bundle.putSerializable("cabinets", cabinets);
                Intent intent = new Intent(MaintainMainActivity.this, DeployCabinetActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                DialogFactory.showAlertDialog(MaintainMainActivity.this,
                        getString(R.string.str_dialog_title),
                        getString(R.string.maintain_init_cabinet_info1),
                        getString(R.string.maintain_init_dialog_cancel),
                        getString(R.string.maintain_init_dialog_sure),
                        null,
                        new DialogItem.ActionCallback() {

                            @Override
                            public void onAction(View view, DialogFragment dialog) {
                                dialog.dismiss();
                                Bundle bundle = new Bundle();
                                bundle.putString("vmCode", vmCode);
                                bundle.putString("qrCode", qrCode);
                                bundle.putSerializable("cabinets", cabinets);
                                Intent intent = new Intent(MaintainMainActivity.this, DeployCabinetActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
            }
        }
    };
}
