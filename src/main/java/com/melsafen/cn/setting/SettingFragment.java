package com.melsafen.cn.setting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.melsafen.cn.LoginActivity;
import com.melsafen.cn.WebViewActivity;
import com.melsafen.cn.core.MainApplication;
import com.melsafen.cn.core.WebViewActivityCore;

import app.net.BaseFragment;
import app.util.DateUtils;

import app.dialog.DialogItem;
import app.dialog.UboxDialogFragment;

import app.bridge.AppInfo;
import app.http.store.AppPrefs;
import app.http.store.UserSessionPrefs;
import app.log.AppLog;

import app.http.store.AccountCleaner;
import app.intent.ActionIntents;

/**
 * Settings screen with the profile header, links to sub-screens, the biometric switch, share, QR
 * code and logout.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {

    private AppPrefs prefs;

    /**
     * Times of the last two taps on the share row, used to spot a double tap.
     */
    long previousClickTime = 0;
    long lastClickTime = 0;
    private UserSessionPrefs userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = new AppPrefs(U());
        userInfo = new UserSessionPrefs(U());
    }

    @Override
    public View V0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, null);
        bindViews(view);
        return view;
    }

    @SuppressLint("SetTextI18n")
    private void bindViews(View view) {
        //打开手势密码
        view.findViewById(R.id.rl_set_gesture_pass).setOnClickListener(this);
        //分享
        RelativeLayout rl_share = (RelativeLayout) view.findViewById(R.id.rl_share);
        SwitchCompat biometricSwitch = (SwitchCompat) view.findViewById(R.id.biometric_authentication_switch);
        rl_share.setOnClickListener(this);
        TextView set_machine_line_name = (TextView) view.findViewById(R.id.set_machine_line_name);
        //设置发票邮箱
        view.findViewById(R.id.rl_set_invoice_email).setOnClickListener(this);
        //设置勤务邮箱
        view.findViewById(R.id.rl_set_report_email).setOnClickListener(this);
        //关于
        view.findViewById(R.id.rl_about).setOnClickListener(this);
        RelativeLayout rl_debug= view.findViewById(R.id.rl_debug);
        TextView tv_version = view.findViewById(R.id.tv_version);
        // environment state: 0 release, 1 dev, 2 pre
        switch (prefs.getEnvState()) {
            case 1:
                tv_version.setText("v" + DateUtils.getVersionName()+"_dev");
                break;
            case 2:
                tv_version.setText("v" + DateUtils.getVersionName()+"_pre");
                break;
            case 0:
                tv_version.setText("v" + DateUtils.getVersionName());
                break;
        }
        // The debug row stays hidden and has no click listener unless AppInfo.isTest is set.
        if (AppInfo.isTest){
            rl_debug.setVisibility(View.VISIBLE);
            rl_debug.setOnClickListener(this);
        }
        //回退首页，退出登录
        view.findViewById(R.id.btn_setting_exit_login).setOnClickListener(this);
        //支付宝备用账号绑定
        view.findViewById(R.id.rl_alipay_B).setOnClickListener(this);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_my_name);
        tv_name.setText("Hi~" + userInfo.getKeyUserName());
        TextView tv_phone = (TextView) view.findViewById(R.id.tv_my_phone);
        tv_phone.setText(userInfo.getAccount());
        TextView tv_my_id = (TextView) view.findViewById(R.id.tv_my_id);
        tv_my_id.setText("ID:" + userInfo.getKeyUserId());
        view.findViewById(R.id.iv_qr_code).setOnClickListener(this);
        //点击跳转我的线路
        view.findViewById(R.id.rl_machine_line).setOnClickListener(this);
        view.findViewById(R.id.rl_service_agreement).setOnClickListener(this);
        view.findViewById(R.id.rl_privacy_policy).setOnClickListener(this);
        // The stored state is applied before the listener is attached, so this initial setChecked
        // does not write the preference back.
        biometricSwitch.setChecked(prefs.isBiometricSwitch());
        biometricSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setBiometricSwitch(isChecked);
            }
        });
    }

    private void showQrDialog() {
        final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
        View view = View.inflate(MainApplication.getAppContext(), R.layout.dialog_qr_code, null);
        dialog.setContentView(view);
        // Not cancelable, so Back and outside taps do nothing; only the cancel image closes it.
        dialog.setCancelable(false);
        dialog.show();
        ImageView img_cancel = (ImageView) view.findViewById(R.id.img_cancel);
        ImageView img_qr = (ImageView) view.findViewById(R.id.img_qr);
        // The QR content embeds the account and is drawn as a 600x600 bitmap, black on white.
        Bitmap qrCode = ActionIntents.createQrCode("https://app.example/myqr?n=" + userInfo.getAccount(), 600, 600, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
        img_qr.setImageBitmap(qrCode);
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    private void showShareDialog() {
        UboxDialogFragment.newInstance()
                .setContent(new DialogItem() {
                    @Override
                    public View createView() {
                        View view = View.inflate(U(), R.layout.layout_share_dialog, null);
                        ((TextView) view.findViewById(R.id.tv_content)).setText(prefs.getUpgradeMsg());
                        return view;
                    }

                    @Override
                    public String getTitle() {
                        return s0(R.string.share);
                    }

                    @Override
                    public String getSubtitle() {
                        return s0(R.string.share_subtitle);
                    }

                    @Override
                    public ActionCallback getConfirmAction() {
                        return new ActionCallback() {
                            @Override
                            public void onAction(View v, androidx.fragment.app.b_2 dialog) {
                                AppPrefs appPrefs = new AppPrefs(U());
                                String str = appPrefs.getUpgradeUrl();
                                // Nothing opens when the stored upgrade URL is empty.
                                if (!str.equals("")) {
                                    AppLog.logDebug("urlxx", str);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
                                    U().startActivity(intent);
                                }
                            }
                        };
                    }

                    @Override
                    public String getHint() {
                        return s0(R.string.btn_ok);
                    }

                    @Override
                    public ActionCallback getCancelAction() {
                        return null;
                    }
                })
                .u2(d0(), "settingdialog");
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_set_gesture_pass:
                d2(new Intent(U(), GesturePassActivity.class));
                break;
            case R.id.rl_alipay_B:
                d2(new Intent(U(), AlipayBIndActivity.class));
                break;
            case R.id.btn_setting_exit_login:
                //清除cookie、session等数据
                AccountCleaner.clean(U());
                WebStorage.getInstance().deleteAllData();
                // On older Android versions CookieSyncManager has to exist before CookieManager is
                // used.
                CookieSyncManager.createInstance(U());
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeSessionCookies(null);
                cookieManager.removeAllCookie();
                // flush writes the emptied cookie store to disk so the removal holds if the
                // process ends.
                cookieManager.flush();

                //清除账户信息数据
                UserSessionPrefs userInfo = new UserSessionPrefs(U());
                userInfo.clear();
                //跳转到登录页
                Intent loginIntent = new Intent(U(), LoginActivity.class);
                // CLEAR_TOP together with finishing the host activity keeps Back from returning to
                // this screen.
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                d2(loginIntent);
                U().finish();
                break;
            case R.id.rl_share:
                // Taps at 1000 ms and 1250 ms differ by 250 < 300, so the channel id is shown. The
                // first of those taps has already taken the single-tap path. Both times reset to 0
                // so a third quick tap counts as a first tap, e.g. 1400 − 0 ≥ 300.
                previousClickTime = lastClickTime;
                lastClickTime = System.currentTimeMillis();
                if (lastClickTime - previousClickTime < 300) {
                    lastClickTime = 0;
                    previousClickTime = 0;
                    Toast.makeText(U(), AppInfo.channelId, Toast.LENGTH_LONG).show();
                } else {
                    // The share dialog opens only when the stored HTTP code is 20000 or 20001;
                    // otherwise an error toast is shown.
                    if (prefs.getHttpCode() == 20000 || prefs.getHttpCode() == 20001) {
                        showShareDialog();
                    } else {
                        Toast.makeText(U(), s0(R.string.share_error_tips), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.iv_qr_code:
                showQrDialog();
                break;
            case R.id.rl_machine_line:
                d2(new Intent(U(), MyMachineLineActivity.class));
                break;
            case R.id.rl_set_invoice_email: {
                Intent intent = new Intent(U(), SetInvoiceEmailActivity.class);
                d2(intent);
                break;
            }
            case R.id.rl_set_report_email: {
                Intent intent = new Intent(U(), SetInvoiceEmailActivity.class);
                // Type 1 selects the report list in SetInvoiceEmailActivity. The invoice entry
                // sends no extra and gets the default 0.
                intent.putExtra("type", 1);
                d2(intent);
                break;
            }
            case R.id.rl_service_agreement: {
                Intent intent = new Intent(U(), WebViewActivity.class);
                intent.putExtra("tag", "UserAgreement");
                d2(intent);
                break;
            }
            case R.id.rl_privacy_policy: {
                Intent intent = new Intent(U(), WebViewActivity.class);
                intent.putExtra("tag", "privacyPolicy");
                d2(intent);
                break;
            }
            case R.id.rl_about: {
                //关于
                Intent intent = new Intent(U(), AboutActivity.class);
                d2(intent);
                break;
            }
            case R.id.rl_debug: {
                Intent intent = new Intent(U(), WebViewActivityCore.class);
                intent.putExtra("tag", "webToken");
                d2(intent);
                break;
            }
            default:
                //do nothing
                break;

        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
