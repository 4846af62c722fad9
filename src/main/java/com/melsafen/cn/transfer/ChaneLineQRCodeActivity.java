/*
 * Shows a machine code next to its QR image. onCreate reads the vmCode and qrCode extras that
 * ChangeLineActivity sets, writes the code into the label with its string prefix, and renders
 * qrCode as a 400 by 400 bitmap in the image view.
 */
package com.melsafen.cn.transfer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsafen.cn.core.ui.BaseActivity;

import app.intent.ActionIntents;

public class ChaneLineQRCodeActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.chaneline_qrcode);

		String vmCode=getIntent().getStringExtra("vmCode");
		String qrCode=getIntent().getStringExtra("qrCode");

		TextView vmText = (TextView)findViewById(R.id.changeline_vmcode);
		vmText.setText(getString(R.string.vm_code)+":"+vmCode);

		//获取点阵图
		Bitmap codeBt = ActionIntents.createQrCode(qrCode,400,400);
		ImageView iv = (ImageView)findViewById(R.id.changeline_qr);
		iv.setImageBitmap(codeBt);
	}


}
