/*
 * Confirmation step before a channel adjustment is processed. onCreate reads the machine code,
 * config id and ide flag before initViews, which reads the imbalance values and shows the machine
 * code. The next button passes all of these to VmChannelAdjustProcessActivity with request code
 * 100. When that screen returns RESULT_OK for code 100, this one finishes as well.
 */
package com.melsafen.cn.daily;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.melsafen.cn.core.ui.BaseActivity;

public class VmChannelAdjustConfirmActivity extends BaseActivity implements View.OnClickListener{
	
	private String vmCode;
	private String configId;
	/**
	 * Read from and forwarded under the extra key "ide".
	 */
	private boolean isIde;
	
	private double imbalance;
	private String imbalanceDesc;
	
	private void initViews() {
		imbalance = getIntent().getDoubleExtra("imbalance", 0.0);
		imbalanceDesc = getIntent().getStringExtra("imbalanceDesc");
		//机器号
		TextView title_vmcode = (TextView) findViewById(R.id.vm_adjust_title_vmcode);
		title_vmcode.setText(vmCode);
		findViewById(R.id.vm_commmit_confir_next).setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the process screen started in onClick closes this screen. Any
		// other result leaves it open.
		if(requestCode == 100 && resultCode == RESULT_OK) {
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes every key, back included, so the only way on from here is the next button.
		return true;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.vm_commmit_confir_next) {
			Intent intent = new Intent(this,VmChannelAdjustProcessActivity.class);
			intent.putExtra("configId", configId);
			intent.putExtra("vmCode", vmCode);
			intent.putExtra("imbalance", imbalance);
			intent.putExtra("imbalanceDesc", imbalanceDesc);
			intent.putExtra("ide", isIde);
			startActivityForResult(intent, 100);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vm_channel_adjust_commit_confirm);
		vmCode = getIntent().getStringExtra("vmCode");
		configId = getIntent().getStringExtra("configId");
		isIde = getIntent().getBooleanExtra("ide", false);
		initViews();
	}
}
