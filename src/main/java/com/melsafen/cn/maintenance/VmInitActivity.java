/*
 * Looks up a vm by code and binds a qr code to it. onCreate reads the qrCode and vmCode extras,
 * puts the code in the edit field and queries the vm's info at once; the keyboard's Go action
 * queries again with the typed code. A successful info response is parsed into title/value rows
 * for the list and records the vm code, and the sure button binds the qr code only while a code is
 * recorded. A successful bind sets RESULT_OK and finishes.
 */
package com.melsafen.cn.maintenance;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.api.CabinetApi;
import app.log.AppLog;
import app.maintenance.ui.VmInitAdapter;

import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VmInitActivity extends BaseActivity {
	
	private ListView vmList;
	private EditText vmCodeEdit;
	private Button sureButton;
	/**
	 * Holds the code of the last vm whose info parsed without error; queryVmInfo clears it, so the
	 * button does nothing until a lookup succeeds.
	 */
	private String vmCode;
	/**
	 * qr code from the intent, sent with the bind request.
	 */
	private String qrCode;
	
	private void initVm(String vmCode, String qrcode) {
		super.progressShowing = true;
		CabinetApi deviceApi = new CabinetApi(this);
		RequestBean request = deviceApi.bindVmQrcode(vmCode, qrcode);
		super.postRequest(0, request);
	}
	
	private void queryVmInfo(String vmCode) {
		// Cleared before the request so a failed or pending lookup cannot leave the previous vm
		// open to binding.
		this.vmCode = null;
		super.progressShowing = true;
		CabinetApi deviceApi = new CabinetApi(this);
		RequestBean request = deviceApi.getVmInfoByCode(vmCode);
		super.postRequest(0, request);
	}
	
	/**
	 * Builds one row per title; values are only added after every field has been read, so a JSON
	 * error yields an empty list after the toast.
	 */
	private ArrayList<String[]> parseVmInfo(String result) {
		ArrayList<String[]> datas = new ArrayList<String[]>();
		try {
			JSONObject jsonObject = new JSONObject(String.valueOf(result));
			JSONObject vmJson = jsonObject.getJSONObject("body");
			// Assigned only after all fields are read, so a JSON error leaves this unset.
			String vmCode = vmJson.getString("vmCode");
			String modelName = vmJson.getString("modelName");
			String vtName = vmJson.getString("vtName");
			String channelQty = vmJson.getString("channelQty");
			String spQty = vmJson.getString("spQty");
			String vmClayers = vmJson.getString("vmClayers");
			String vmHardSeq = vmJson.getString("vmHardSeq");
			String nodeName = vmJson.getString("nodeName");
			String cabinetSupport = vmJson.getString("cabinetSupport");
			this.vmCode = vmCode;
			// The order here pairs with the string array by index, for example titles[4] with
			// vmClayers and titles[5] with spQty.
			String params[] = {vmCode,modelName,vtName,channelQty,vmClayers,spQty,vmHardSeq,nodeName,cabinetSupport};
			String[] titles = this.getResources().getStringArray(R.array.maintain_vmsettings_array);
			// The loop bound comes from the title array, so each title takes the value at its own
			// index.
			for (int i = 0; i < titles.length; i++) {
				datas.add(new String[] {titles[i],params[i]});
			}
			return datas;
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
		}
		return datas;
	}
	
	@Override
	protected void onNetError(RequestBean request, String result) {
		super.onNetError(request, result);
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onNetSuccess(RequestBean request, String result) {
		super.onNetSuccess(request, result);
		// Dispatches on URL path: the info lookup refills the list with a fresh adapter, and the
		// bind ends the activity.
		if (request.getUrl().contains("/cli/new_get_vminfo_by_code")) {
			ArrayList<String[]> datas = this.parseVmInfo(result);
			VmInitAdapter adapter = new VmInitAdapter(VmInitActivity.this);
			adapter.setRows(datas);
			vmList.setAdapter(adapter);
		} else if (request.getUrl().contains("/cli/new_bind_vm_qrcode")) {
			// The caller looks the machine up again on RESULT_OK.
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.qrCode = this.getIntent().getStringExtra("qrCode");
		String vmCode = this.getIntent().getStringExtra("vmCode");
		this.setContentView(R.layout.maintain_vm_init);
		vmCodeEdit = (EditText) this.findViewById(R.id.maintain_vm_init_edit);
		vmCodeEdit.setText(vmCode);
		vmList = (ListView) this.findViewById(R.id.maintain_vm_init_lv);
		sureButton = (Button) this.findViewById(R.id.maintain_vm_init_sure);
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the recorded vm code, not the edit field's text, so an edited but unqueried
				// code is never bound.
				if (VmInitActivity.this.vmCode != null && !VmInitActivity.this.vmCode.equals("")) {
					// 初始化vm
					initVm(VmInitActivity.this.vmCode, qrCode);
				}
			}
		});
		vmCodeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				AppLog.logDebug("actionId" + actionId);
				// Only the Go action queries, and an empty field is skipped.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					String vmCode = vmCodeEdit.getText().toString();
					if (!vmCode.equals("")) {
						// 查询vm信息
						queryVmInfo(vmCode);
					}
				}
				// Returning true consumes every editor action, Go or not.
				return true;
			}
		});
		
		// 查询vm信息
		this.queryVmInfo(vmCode);
	}

	

}
