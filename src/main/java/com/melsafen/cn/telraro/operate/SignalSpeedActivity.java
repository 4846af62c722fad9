/*
 * Shows the live mobile signal level and hands it back to the caller. The listener registered in
 * onCreate rewrites signalInfo and its text view on every strength change. Pressing save returns
 * the latest text in the "signal_info" extra and finishes, and onDestroy unregisters the listener.
 */
package com.melsafen.cn.telraro.operate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.telraro.R;

import app.util.SignalHelper;

public class SignalSpeedActivity extends BaseActivity {
    private TextView signalStrengthView;
    private TextView locationView;
    private Button saveButton;
    /**
     * Starts empty, so saving before the first signal callback returns "".
     */
    private String signalInfo = "";

    PhoneStateListener signalListener = new PhoneStateListener() {

        @Override
        public void onSignalStrengthsChanged(SignalStrength strength) {
            // Overwritten on each callback, so the saved value is whichever level arrived last.
            signalInfo = SignalHelper.getSignalLevelText(SignalSpeedActivity.this, strength);
            signalStrengthView.setText(signalInfo);
        }
    };

    private void initViews() {
        signalStrengthView = findViewById(R.id.tv_sign_strength);
        locationView = findViewById(R.id.tv_location_address);
        saveButton = findViewById(R.id.btn_save_sign);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("signal_info", signalInfo);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    public void startListening() {
        TelephonyManager telephonyManager = SignalHelper.getTelephonyManager(this);

        // Only signal-strength changes are requested; no other phone state reaches the listener.
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signal_speed);
        enableHomeUp();
        initViews();
        startListening();
    }

    @Override
    protected void onDestroy() {
        // Re-registering with LISTEN_NONE stops the callbacks before the listener is dropped, so
        // no update reaches views of a destroyed activity.
        SignalHelper.getTelephonyManager(this).listen(signalListener, PhoneStateListener.LISTEN_NONE);
        signalListener = null;
        super.onDestroy();
    }
}
