/*
 * Confirms a withdrawal, machine change or line change for one machine. onCreate reads the mode
 * flags, machine code, node name, cabinet flag and subId from the launch extras, then sets up the
 * title, tips and check options. The submit button starts the transfer action for result 100.
 * onActivityResult then checks that the returned code names the same machine and passes the code,
 * the flags and the cabinet choice to the class the bridge registers as VmChannelActivity.
 */
package com.melsafen.cn.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.bridge.ActivityBridgeLoader;

import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.widget.view.CheckableLinearLayout;

import app.intent.ActionIntents;

/**
 * 调货编辑提示页面
 * 布局文件：changeline_del_act.xml
 */
public class ChangePromptActivity extends BaseActivity implements View.OnClickListener {

	private CheckableLinearLayout vmCheck ;
	private CheckableLinearLayout cabinetCheck ;

	private TextView powerText ;

	private TextView tipText ;
	private Button submitButton;
	private boolean changeVm = false;//换机状态
	private boolean revokeVm = false;//撤机状态
	private boolean changeLine = false;//换货道状态
	private int isCupboards;//是否带柜
	private String vmCode = "";
	private String nodeName = "";
	/**
	 * Passed through unchanged to the next page. ChangeLineActivity never sets it, so it is null
	 * for launches from there.
	 */
	private String subId;
	/**
	 * 解析二维码
	 */
	private String getVmcodeFromQrCode(String qrcode)
	{
		// Returns the text after the first slash only when the part before that slash contains a
		// colon and has "1" as its second field; otherwise it returns an empty string. Example:
		// "x:1/ABC/9" gives "ABC", while "x:2/ABC" and "ABC" give "".
		String result = "";
		if(qrcode.contains("/"))
		{
			// The -1 limit keeps trailing empty parts, so "x:1/" yields an empty code and temp[1]
			// still exists.
			String[] temp = qrcode.split("/", -1);
			String prefix= temp[0];
			if(prefix.contains(":"))
			{
				String[] prefixParts = prefix.split(":");
				if(prefixParts.length>=2&&prefixParts[1].equals("1"))
					result=temp[1];
			}

		}
		return result;
	}


	/**
	 * 获取bundle数据
	 */
	private void getVmData() {
		Bundle bundle = getIntent().getExtras();
		// Missing booleans read as false and a missing int reads as 0, so a launch without
		// isCupboards hides the cabinet option.
		changeVm = bundle.getBoolean("change_vm");
		revokeVm = bundle.getBoolean("revoke_vm");

		changeLine = bundle.getBoolean("change_line");
		vmCode = bundle.getString("vmcode");

		nodeName = bundle.getString("nodeName");
		isCupboards = bundle.getInt("isCupboards"); //是否带柜
		subId = bundle.getString("subId");
	}

	/**
	 * 页面初始化
	 */
	private void initViews() {
		// revoke_vm takes priority over change_vm, and only revoke mode swaps the tip layouts.
		if (revokeVm) {//撤机
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(getResources().getString(R.string.change_vm));

			findViewById(R.id.promt_revoke_tip_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.promt_change_tip_layout).setVisibility(View.GONE);
		} else if (changeVm){// 换机
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle("换机");

		} else {//换货道
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(getResources().getString(R.string.change_line));
		}

		TextView vmAddressText = (TextView)findViewById(R.id.prompt_vm_address);
		vmAddressText.setText(nodeName);
		tipText = (TextView)findViewById(R.id.change_prompt_tip_text);
		submitButton = (Button)findViewById(R.id.change_prompt_button);
		submitButton.setOnClickListener(this);

		vmCheck = (CheckableLinearLayout)findViewById(R.id.prompt_vm_check);
		vmCheck.setOnClickListener(this);
		cabinetCheck = (CheckableLinearLayout)findViewById(R.id.prompt_cabinet_check);
		cabinetCheck.setOnClickListener(this);
		// The cabinet option is shown only when isCupboards is 1.
		if (isCupboards == 1)
		{
			cabinetCheck.setVisibility(View.VISIBLE);
		}
		else
		{
			cabinetCheck.setVisibility(View.GONE);
		}

		// The machine is always part of the operation; clicking vmCheck only checks it again.
		vmCheck.setChecked(true);
		powerText = (TextView) findViewById(R.id.tv_machine_power);
		//powerText 正常有效关机测试选项不显示，请勿删除
		powerText.setVisibility(View.GONE);
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return super.onSupportNavigateUp();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 matches the one used by the submit button.
		if(requestCode == 100 && resultCode == RESULT_OK)
		{
			String qr_code = data.getStringExtra("qr_code");

			//判断赋码和货机机器码是否相同
			if(revokeVm||changeLine||changeVm)
			{
				String temp = getVmcodeFromQrCode(qr_code);
				if(!vmCode.equals(temp))
				{
					Toast.makeText(ChangePromptActivity.this,getString(R.string.qr_vmcode_notequal),Toast.LENGTH_SHORT).show();
					return;
				}
			}

			Bundle bundle = new Bundle();
			bundle.putString("qr_code",qr_code);
			bundle.putString("vm_code",vmCode);

			bundle.putBoolean("change_vm",changeVm);
			bundle.putBoolean("revoke_vm",revokeVm);
			bundle.putBoolean("change_line",changeLine);

			bundle.putString("subId", subId);
			// include_cabinet is 1 only when the cabinet option was checked, and that option is
			// visible only when isCupboards is 1.
			bundle.putInt("include_cabinet",cabinetCheck.isChecked() ? 1 : 0);

			navigateToClassName(ActivityBridgeLoader.activityBridges.get("VmChannelActivity"),bundle);

			// Finishing removes this prompt, so going back from the next page does not return
			// here.
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.change_prompt_button) {
			// The result comes back in onActivityResult with request code 100 and a qr_code extra.
			Intent intent = ActionIntents.createIntent(ChangePromptActivity.this,"com.melsafen.cn.TRANSFER", "", "");
			startActivityForResult(intent, 100);
		} else if (id == R.id.tv_machine_power) {
			Bundle bundle = new Bundle();
			//机器关机测试　
			if(revokeVm){
				bundle.putString("vm_code", vmCode);
				bundle.putBoolean("revoke_vm",revokeVm);
				bundle.putString("subId", subId);
			}
			//powerText 正常有效关机测试选项不显示，请勿删除
			navigateToClassName(ActivityBridgeLoader.activityBridges.get("BarCodeSkipActivity"),bundle);
		} else if (id == R.id.prompt_vm_check) {
			vmCheck.setChecked(true);
		} else if (id == R.id.prompt_cabinet_check) {
			// Toggles the cabinet choice, then sets the tip text to match the new state.
			if (cabinetCheck.isChecked()) {
				cabinetCheck.setChecked(false);
			} else {
				cabinetCheck.setChecked(true);
			}

			if (cabinetCheck.isChecked()) {
				tipText.setText(getString(R.string.change_prompt_tip1));
			} else {
				tipText.setText(getString(R.string.change_prompt_tip));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changeline_del_act);

		// getVmData must run first, because initViews reads the mode flags, node name and cabinet
		// flag.
		getVmData();
		initViews();
	}
}
