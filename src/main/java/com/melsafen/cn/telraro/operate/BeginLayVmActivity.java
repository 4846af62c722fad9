/*
 * Hosts BeginLayMachineFragment in a single container and hands it the launch extras. Most extras
 * are copied into an argument bundle, with node_exist defaulting to 1. The contract id, customer
 * type, real machine type id and door-plate value are assigned straight to fields of the fragment
 * instead. finishWithSerialNo lets the fragment end the screen, returning the serial number with
 * RESULT_OK.
 */
package com.melsafen.cn.telraro.operate;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.telraro.R;

/**
 * Describe:开始放机
 */

public class BeginLayVmActivity extends BaseActivity {
    private String contractId = "";
    private String customerType = "";
    private String machineTypeIdReally = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_begin_lay_machine);
        enableHomeUp();

        Intent intent = getIntent();
        // Defaults to 1 when the caller supplies no node_exist extra.
        int nodeExist = intent.getIntExtra("node_exist", 1);
        String materialCode = intent.getStringExtra("material_code");
        String subId = intent.getStringExtra("subId");
        String machineTypeId = intent.getStringExtra("machine_type_id");
        contractId = intent.getStringExtra("contract_id");
        customerType = intent.getStringExtra("customer_type");
        machineTypeIdReally = intent.getStringExtra("machine_type_id_really");
        String nodeDoor = intent.getStringExtra("nodeDoor");
        Bundle bundle = new Bundle();
        bundle.putInt("node_exist", nodeExist);
        bundle.putString("material_code", materialCode);
        bundle.putString("subId", subId);
        bundle.putString("machine_type_id", machineTypeId);
        // 节点数据
        bundle.putString("nodeName", intent.getStringExtra("nodeName"));
        bundle.putString("nodeAddress", intent.getStringExtra("nodeAddress"));
        bundle.putString("detailAddress", intent.getStringExtra("detailAddress"));
        bundle.putString("nodePlace", intent.getStringExtra("nodePlace"));
        bundle.putString("areaCode", intent.getStringExtra("areaCode"));
        bundle.putString("nodePlaceCode1", intent.getStringExtra("nodePlaceCode1"));
        bundle.putString("nodePlaceCode2", intent.getStringExtra("nodePlaceCode2"));
        bundle.putString("brush_face", intent.getStringExtra("brush_face"));

        BeginLayMachineFragment fragment = BeginLayMachineFragment.newInstance(bundle);
        // These four values are set on fragment fields instead of the bundle, so they reach the
        // fragment only through this instance.
        fragment.taskId = contractId;
        fragment.vmTypeEnabledFlag = customerType;
        fragment.currentMachineType = machineTypeIdReally;
        fragment.doorPlate = nodeDoor;
        showFragment(fragment, BeginLayMachineFragment.FRAGMENT_TAG);

    }

    public void finishWithSerialNo(String serialNo) {
        Intent data = new Intent();
        // Returns the value under the key serial_no, the same key BeginLayCupActivity uses for its
        // own result.
        data.putExtra("serial_no", serialNo);
        setResult(RESULT_OK, data);
        finish();
    }

    public void showFragment(Fragment fragment, String tag) {
        FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
        // replace drops any fragment already in the container, and commit schedules the
        // transaction rather than running it at once.
        manager.replace(R.id.fl_content_begin_laymachine, fragment, tag).commit();

    }

}
