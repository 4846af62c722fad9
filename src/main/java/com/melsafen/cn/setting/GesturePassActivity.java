/*
 * Guards the app behind a drawn pattern and also lets the user set a new one. Intent extras pick
 * the mode. "release" unlocks against the stored pattern, with five tries and then a 30-minute
 * lockout. "init" starts straight at drawing a new pattern. With neither extra, the stored pattern
 * must be drawn before a new one is drawn twice. handlePattern moves the step field through these
 * stages and verifyWithServer sends the confirmed pattern; onNetSuccess then stores it and
 * finishes, or onNetError rolls the step back. The miss count and lock release time are read from
 * and written to UserSessionPrefs, and a biometric unlock started from onResume resets the misses
 * and finishes just as a correct pattern does.
 */
package com.melsafen.cn.setting;

import com.melsafen.cn.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import app.api.UserApi;
import app.http.BoolFlags;
import app.http.store.AppPrefs;
import app.http.store.UserSessionPrefs;
import app.log.AppLog;
import app.util.DateUtils;

import com.melsafen.cn.MainActivity;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;

import app.http.store.AccountCleaner;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * 手势解锁界面
 *  GesturePassActivity
 */
public class GesturePassActivity extends BaseActivity {

    private boolean fromRelease;
    private boolean isInit;
    private UserSessionPrefs gesturePrefs;
    private TextView messageText;
    private TextView exitButton;
    private TextView forgetButton;
    private LockPatternView lockPatternView;
    private String confirmPattern;
    /**
     * Holds the plain digit string of the first new drawing. onNetSuccess encodes and stores this
     * value once the server accepts it.
     */
    private String firstPattern;
    /**
     * 绘制的步骤，开始为0，第一次输入为1，第二次输入为2
     */
    private int step = 0;
    private Executor executor;
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo  promptInfo;


    /**
     * 锁定剩下的时间
     */
    private  int remainingLockMinutes(){
        long millis = System.currentTimeMillis();
        // Integer division truncates, so 29 minutes 50 seconds remaining shows as 29 minutes.
        int remainMins = (int)((gesturePrefs.getLockReleaseTime()-millis)/(60 * 1000));
        return remainMins;
    }
    private void handlePattern(List<LockPatternView.Cell> pattern){
        // Each cell becomes row*3+column+1. A stroke across the top row from left to right and
        // then to the cell at row 1, column 1 gives "1235".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < pattern.size(); i++) {
            LockPatternView.Cell cell = pattern.get(i);
            sb.append(cell.getRow() * 3 + cell.getColumn() + 1);
        }
        String result = sb.toString();
        // res is the encoded form compared with the stored value. result stays as the plain digits
        // used by the new-pattern steps and the server request.
        String res = DateUtils.encodeBytes(result.getBytes());




        switch (step) {
            case 0:// 解锁
                // Without release, the step-0 drawing only proves the user knows the current
                // pattern before changing it. A match moves to step 1; a miss only changes the
                // message and does not count toward the lockout.
                if (!fromRelease) {// 是否是重新设置密码
                    if (res.equals(gesturePrefs.getKeyUserGestPswd())) {

                        step = 1;

                        messageText.setText(getString(R.string.create_gesture_again));

                    } else {
                        messageText.setText(getString( R.string.create_gesture_error));
                    }
                } else {
                    if (res.equals(gesturePrefs.getKeyUserGestPswd())) {

                        // A correct unlock resets the miss counter and clears the flag that asks
                        // for this page, then finishes.
                        gesturePrefs.setRecoverErrcount(0);
                        gesturePrefs.setNeedShowGestPage(false);
                        finish();

                    } else {

                        // With 3 stored misses, count becomes 4 and temp 1, so the message offers
                        // one more try. With 4 stored misses, temp becomes 0 and the lockout
                        // starts.
                        int count = gesturePrefs.getRecoverErrcount();
                        count = count + 1;

                        int temp = 5 - count;
                        if (temp <= 0) {
                            lockPatternView.clearPattern();
                            gesturePrefs.setRecoverErrcount(5);

                            // The release time is only pushed 1800000 ms (30 minutes) ahead when
                            // the previous lockout has already passed, so tries during a running
                            // lockout do not extend it.
                            if (gesturePrefs.getLockReleaseTime() - System.currentTimeMillis() < 0) {
                                gesturePrefs.setLockReleaseTime(System.currentTimeMillis()
                                        + 1800000L);
                            }
                            messageText.setText("五次输入错误，请" + remainingLockMinutes()
                                    + "分钟后输入！");

                        } else {
                            messageText.setText("密码错误，还有" + temp
                                    + "次输入机会！");

                            gesturePrefs.setRecoverErrcount(count);
                        }

                    }
                }
                break;
            case 1:// 第一次绘制手势
                firstPattern = result;
                // A result shorter than three digits, meaning fewer than three cells, keeps step
                // at 1 so the user draws again. firstPattern is still overwritten each time.
                if (result.length() < 3) {
                    messageText.setText(getString(R.string.create_gesture_min));
                } else {
                    step = 2;
                    messageText.setText(getString(R.string.create_gesture_confirm));
                }

                break;
            case 2:// 第二次绘制手势
                confirmPattern = result;
                if (!result.equals(firstPattern)) {
                    Toast.makeText(GesturePassActivity.this, getString(R.string.create_gesture_mismatch),
                            Toast.LENGTH_SHORT).show();
                    messageText.setText(getString(R.string.create_gesture_again));
                    // A mismatch keeps step at 2 and firstPattern unchanged, so only the
                    // confirmation has to be redrawn.
                    step = 2;
                } else {
                    // Step -1 matches no case. Drawings made while the request is pending are
                    // cleared and ignored until onNetError or onNetSuccess changes the step.
                    step = -1;
                    verifyWithServer(result);
                }
                break;
        }
        // Every drawing is cleared after handling, whichever branch ran.
        lockPatternView.clearPattern();
    }
    private void initViews() {
        messageText = findViewById(R.id.gesture_message);

        exitButton = (TextView) findViewById(R.id.gesture_exit);
        exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Exit and forget both wipe the account data and these prefs, then return to
                // MainActivity with GESTURE_PASSWORD set to 1. CLEAR_TOP removes the activities
                // above it, and forget also sets the reset flag in AppPrefs.
                AccountCleaner.clean(GesturePassActivity.this);
                gesturePrefs.clear();
                Intent intent = new Intent(GesturePassActivity.this,
                        MainActivity.class);
                intent.putExtra("GESTURE_PASSWORD", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                GesturePassActivity.this.startActivity(intent);
                GesturePassActivity.this.finish();

            }
        });

        TextView unlockPhone = (TextView) findViewById(R.id.unlock_phone);
        // gesturePrefs must already exist here, which is why onCreate creates it before calling
        // initViews.
        unlockPhone.setText( gesturePrefs.getKeyUserName());

        lockPatternView = findViewById(R.id.gesturepwd_unlock_lockview);
        lockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {

            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {


            }
            @Override
            public void onPatternCleared() {

            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                // Once five misses are recorded, no drawing is checked. The view is cleared and a
                // lockout is started if none is running, the same as on the fifth miss inside
                // handlePattern.
                if (gesturePrefs.getRecoverErrcount() < 5) {
                    handlePattern(pattern);
                } else {
                    lockPatternView.clearPattern();
                    gesturePrefs.setRecoverErrcount(5);

                    if (gesturePrefs.getLockReleaseTime() - System.currentTimeMillis() < 0) {
                        gesturePrefs.setLockReleaseTime(System.currentTimeMillis()
                                + 1800000L);
                    }
                    messageText.setText("五次输入错误，请" + remainingLockMinutes() + "分钟后输入！");
                }
            }

        });
        forgetButton = (TextView) findViewById(R.id.gesture_forget);
        forgetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AccountCleaner.clean(GesturePassActivity.this);
                gesturePrefs.clear();
                AppPrefs appPrefs = new AppPrefs( GesturePassActivity.this);
                appPrefs.setResetGestPass(true);

                Intent intent = new Intent();
                intent.setClass(GesturePassActivity.this, MainActivity.class);
                intent.putExtra("GESTURE_PASSWORD", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                GesturePassActivity.this.startActivity(intent);
                GesturePassActivity.this.finish();

            }
        });
        lockPatternView.enableInput();
        // Exit and forget are shown only in unlock mode.
        if(fromRelease){
            exitButton.setVisibility(View.VISIBLE);
            forgetButton.setVisibility(View.VISIBLE);
        }else{
            exitButton.setVisibility(View.GONE);
            forgetButton.setVisibility(View.GONE);
        }
    }

    private void verifyWithServer(String pwd){
        UserApi userApi = new UserApi(this);
        // The server receives the plain digits encoded by encodeRepeated with 3, which is a
        // different form from the encodeBytes value kept locally.
        String tmp  = DateUtils.encodeRepeated(pwd, 3);
        postRequest(0, userApi.updatePwd(tmp, gesturePrefs.getKeyToken()));
    }

    @Override
    public void onNetError(RequestBean requestBean, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        if(isInit){
            step = 1 ;
        }else{
            step = 0;
        }
    }

    @Override
    public void onNetSuccess(RequestBean requestBean,  String msg) {
        // The stored value is encodeBytes of the plain digits, the same form handlePattern builds
        // in res, so a later unlock compares like with like.
        byte[] passByte = firstPattern.getBytes();
        gesturePrefs.setKeyUserGestPswd(DateUtils.encodeBytes(passByte));
        // Only init mode starts MainActivity. In the other modes, finish returns to whatever
        // screen lies below.
        if(isInit){
            Intent jump = new Intent(GesturePassActivity.this,MainActivity.class);
            jump.putExtra("GESTURE_PASSWORD",1);
            startActivity(jump);
        }
        Toast.makeText(GesturePassActivity.this, getResources().getText(R.string.create_gesture_success),
                Toast.LENGTH_SHORT).show();
        // Misses and the lock release time are reset because a new pattern replaces the one they
        // were counted against.
        gesturePrefs.setRecoverErrcount(0);
        gesturePrefs.setLockReleaseTime(0);
        AppPrefs appPrefs = new AppPrefs(GesturePassActivity.this);
        appPrefs.setResetGestPass(false);

        finish();
    }


    /**
     * 设置生物识别
     */
    public void setupBiometric() {
        // Callbacks run on the main thread, so they can show toasts and finish the activity
        // directly.
        executor = ContextCompat.getMainExecutor(this);
        biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                Toast.makeText(getApplicationContext(), errString, Toast.LENGTH_SHORT).show();
                AppLog.logDebug("指纹 验证异常==", errorCode+"/"+errString);
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                Toast.makeText(getApplicationContext(), "验证失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                  gesturePrefs.setRecoverErrcount(0);
                  gesturePrefs.setNeedShowGestPage(false);
                  finish();
            }
        });


        // The negative button dismisses the prompt and leaves the pattern view in use.
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("生物识别登录")
                .setNegativeButtonText("使用手势密码").build();

        biometricPrompt.authenticate(promptInfo);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_gesture);

       BoolFlags.bounceDisabled = Boolean.TRUE;
        fromRelease = getIntent().getBooleanExtra("release", false);
        isInit= getIntent().getBooleanExtra("init",false);
        // Init mode starts at step 1, skipping the check of a current pattern.
        if(isInit){
            step = 1;
        }
        if(!fromRelease && !isInit){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.setting_gesture));
        }
        if(isInit){
            getSupportActionBar().setTitle(getString(R.string.gesture_init));
        }
        gesturePrefs = new UserSessionPrefs(this);

        initViews();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In unlock and init modes the back key is consumed. The screen can then only be left
            // through a pattern, biometrics, exit or forget.
            if(fromRelease || isInit ){
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Outside unlock mode, the current time is stored as the recover time on every pause.
        if(!fromRelease){
            gesturePrefs.setRecoverTime(System.currentTimeMillis());
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        AppPrefs appPrefs = new AppPrefs(this);
        // The prompt is set up and shown on every resume while the switch is on and strong
        // biometrics can authenticate. The other listed results only log, and results not listed
        // do nothing.
        if(appPrefs.isBiometricSwitch()){
            BiometricManager biometricManager = BiometricManager.from(this);
            //BIOMETRIC_STRONG：仅支持 Class 3（高级）生物识别
            switch (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
                case BiometricManager.BIOMETRIC_SUCCESS:
                    AppLog.logDebug("MY_APP_TAG", "App can authenticate using biometrics.");
                    setupBiometric();
                    break;
                case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                    AppLog.logDebug("MY_APP_TAG", "No biometric features available on this device.");
                    break;
                case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                    AppLog.logDebug("MY_APP_TAG", "Biometric features are currently unavailable.");
                    break;
                case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                    AppLog.logDebug("MY_APP_TAG", "BIOMETRIC_ERROR_NONE_ENROLLED");
                    break;
            }
        }
        // A lockout whose release time has passed is cleared here, so the miss counter starts
        // again from zero.
        if (gesturePrefs.getRecoverErrcount() >= 5
                && gesturePrefs.getLockReleaseTime()
                - System.currentTimeMillis() < 0) {
            gesturePrefs.setRecoverErrcount(0);
        }

        int count = gesturePrefs.getRecoverErrcount();
        if (count > 0) {

            int temp = 5 - count;
            // With 4 or more misses the lockout message is shown; count 4 gives temp 1. With 1 to
            // 3 misses the remaining tries are shown; count 2 gives 3.
            if (temp <= 1) {
                messageText.setText("五次输入错误，请"
                        + remainingLockMinutes() + "分钟后输入！");
            } else {
                messageText.setText("密码错误，还有" + temp
                        + "次输入机会！");

            }
        } else {
            messageText.setText(getString(R.string.create_gesution_guide));
        }
    }
}
