package com.melsafen.cn.core.components.qrcode;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.melsafen.cn.core.R;
import com.melsafen.cn.core.ui.BaseActivity;

import java.util.List;

import app.util.PermissionHelper;

/**
 * Scans one QR or bar code with the camera. The text goes back to the caller as the "qr_code"
 * extra, or, when the intent names a target screen (ActionIntents), that screen is opened with it.
 * The skip screen named in the intent is where the user goes when the code can't be scanned.
 */
public class QRCodeActivity extends BaseActivity {
    public static final String EXTRA_TARGET = "target";
    public static final String EXTRA_SKIP = "skip";

    private DecoratedBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        barcodeView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        View skipView = findViewById(R.id.qrcode_skip);
        final String skip = getIntent().getStringExtra(EXTRA_SKIP);
        if (TextUtils.isEmpty(skip)) {
            skipView.setVisibility(View.GONE);
        } else {
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = getIntent().getExtras();
                    navigateToClassName(skip, b);
                    finish();
                }
            });
        }
        checkPermissions(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(String permission) {
                barcodeView.decodeSingle(new BarcodeCallback() {
                    @Override
                    public void barcodeResult(BarcodeResult result) {
                        onScanned(result.getText());
                    }

                    @Override
                    public void possibleResultPoints(List<ResultPoint> resultPoints) {
                    }
                });
            }

            @Override
            public void onDenied(String permission) {
                finish();
            }
        }, Manifest.permission.CAMERA);
    }

    /**
     * Hands the scanned text on: to the target screen if one was named, else back to the caller.
     */
    protected void onScanned(String code) {
        String target = getIntent().getStringExtra(EXTRA_TARGET);
        if (!TextUtils.isEmpty(target)) {
            Bundle b = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
            b.putString("qr_code", code);
            navigateToClassName(target, b);
        } else {
            Intent data = new Intent();
            data.putExtra("qr_code", code);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }
}
