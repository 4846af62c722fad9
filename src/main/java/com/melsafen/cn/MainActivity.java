/*
 * Runs the app's main screen. On creation it loads the session and app preferences and wipes local
 * data once when a first-run flag is set. A user with no stored id is sent to login; otherwise it
 * registers a broadcast receiver, asks for permissions, and in the grant callback checks the
 * gesture password, builds four tab pages, queues cached inventory uploads, and may show update,
 * notification and notice dialogs. onResume requests the notice again after the receiver sets its
 * flag, re-checks account access and membership expiry on time limits, and keeps the notification
 * dialog in step with the system setting. Replies go to handleNetSuccess, which handles the expiry
 * check itself and passes every other reply to ReplenishRequestHandler.
 */
package com.melsafen.cn;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.melsafen.cn.bean.GetBounceModel;
import com.melsafen.cn.bean.TabEntry;
import com.melsafen.cn.core.cache.netcache.NetCacheModel;
import com.melsafen.cn.core.components.eventbus.MboxEventBus;
import com.melsafen.cn.core.components.eventbus.MboxEventBusData;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.daily.DailyMainFragment;
import com.melsafen.cn.datamodel.HeadOnlyModel;
import com.melsafen.cn.service.UploadInventoryService;
import com.melsafen.cn.setting.GesturePassActivity;
import com.melsafen.cn.setting.SettingFragment;
import com.melsafen.cn.view.MainTabLayout;
import com.melsafen.cn.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.http.store.AccountCleaner;

import app.adapter.MainTabsAdapter;

import app.api.UserApi;

import app.bridge.ActivityBridgeLoader;

import app.dialog.DialogFactory;
import app.dialog.DialogItem;
import app.dialog.NoticeDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import app.http.BoolFlags;
import app.http.RequestHelper;

import app.log.AppLog;

import androidx.core.app.NotificationManagerCompat;

import app.net.LoggingObserver;

import app.http.store.AppPrefs;
import app.http.store.UserSessionPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.util.PermissionHelper;

public class MainActivity extends BaseActivity {
    private DailyMainFragment dailyFragment;
    private ModuleHostFragment mainTabFragment;
    private ExtraFragment extraFragment;
    private SettingFragment settingFragment;
    /**
     * Created only in initMainData. It receives every network reply except the expiry check, and
     * also the scan result for request code 101.
     */
    private ReplenishRequestHandler mainPresenter;
    private UserApi apiUrlBuilder;
    private UserSessionPrefs userStore;
    private AppPrefs appConfig;
    private HomeKeyReceiver homeKeyReceiver;
    /**
     * Static so the static nested HomeKeyReceiver can set it without a reference to the activity.
     * onResume and the notice link click reset it to false.
     */
    private static boolean showBounceOnResume = false;
    /**
     * Created lazily and reused by onCreate and onResume so only one instance is shown; onResume
     * closes it and sets it back to null once notifications are enabled.
     */
    private AlertDialog notificationDialog = null;
    private MainTabLayout tabLayout;
    private MainViewPager viewPager;
    private Disposable bottomBarDisposable;
    /**
     * Passed together to checkPermissions in onCreate; a denial of any of them shows a toast and
     * finishes the activity.
     */
    private final String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Filled once in initTabs and shared by the tab layout and MainTabsAdapter, so tab positions
     * and pager pages stay matched.
     */
    private List<TabEntry> tabItems = new ArrayList<TabEntry>();
    int tabIndex = 0;

    // 构建通知弹窗，提示用户开启通知权限
    private AlertDialog createNotificationDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.notification_dialog_title);
        dialogBuilder.setMessage("\u5f53\u524d\u5e94\u7528\u6ca1\u6709[\u901a\u77e5\u6743\u9650]\uff0c\u5fc5\u987b\u53bb\u5f00\u542f\uff01");
        dialogBuilder.setPositiveButton("\u53bb\u5f00\u542f", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 低于Android 8.0 跳转通知设置；高于等于Android 8.0 跳转应用详情
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    Intent i = new Intent();
                    i.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    // The pre-Android 8.0 branch passes the package name and uid as extras on the
                    // notification settings action so that screen can find this app.
                    i.putExtra("app_package", getPackageName());
                    i.putExtra("app_uid", getApplicationInfo().uid);
                    startActivity(i);
                } else {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        });
        // With cancel disabled, back and outside touches cannot close the dialog; it closes
        // through its button, or onResume closes it once notifications are on.
        dialogBuilder.setCancelable(false);
        return dialogBuilder.create();
    }

    // 清除本地数据
    private void clearLocalData() {
        // Clears both preference stores and deletes the "mbox.db" database; onCreate calls this
        // only while the first-run flag is set, then clears the flag.
        userStore.clear();
        appConfig.clear();
        deleteDatabase("mbox.db");
    }

    // 按数字逐段比较版本号
    private static int compareVersions(String a, String b) {
        // Splits both strings on dots and compares part by part as integers, returning -1, 0 or 1.
        // Each part is cut at its first non-digit, and a missing or empty part counts as 0. For
        // example, "3.3.10" against "3.3.2" gives 3=3, 3=3, then 10>2, so 1; "3.3" against "3.3.0"
        // gives 0; "3.4-beta" reads as 3.4. A part with more digits than an int can hold makes
        // parseInt throw.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String da = i < pa.length ? pa[i].replaceAll("\\D.*", "") : "";
            String db = i < pb.length ? pb[i].replaceAll("\\D.*", "") : "";
            int x = da.isEmpty() ? 0 : Integer.parseInt(da);
            int y = db.isEmpty() ? 0 : Integer.parseInt(db);
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    // 初始化配置对象
    private void initConfig() {
        new AppPrefs(this);
    }

    // 初始化标签页
    private void initTabs() {
        tabLayout = findViewById(R.id.bottom_tab_layout);
        viewPager = findViewById(R.id.view_pager);
        tabItems.addAll(buildTabItems());
        tabLayout.setTabs(getLayoutInflater(),tabItems);
        MainTabsAdapter mainTabsAdapter = new MainTabsAdapter(getSupportFragmentManager(), tabItems);
        viewPager.setAdapter(mainTabsAdapter);
        // The offscreen limit equals the tab count (four), so the pager keeps every tab fragment
        // alive while switching.
        viewPager.setOffscreenPageLimit(tabItems.size());
        // The base listener moves the pager to the selected tab; the override only delegates to
        // it.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager){
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
            }
        });

        // Only ACTION_MAIN_HIDE_BOTTOM_NAVIGATION is handled: a payload of 0 hides the bottom bar
        // and any other int shows it. Observing on the main thread allows the visibility change,
        // and onDestroy disposes this subscription.
        bottomBarDisposable = MboxEventBus.getBus().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MboxEventBusData>() {
            @Override
            public void accept(MboxEventBusData mboxEventBusData) {
                if (mboxEventBusData.getAction().equals(MboxEventBus.EventAction.ACTION_MAIN_HIDE_BOTTOM_NAVIGATION.getAction())){
                    // The cast expects an Integer payload for this action.
                    int calling = (int) mboxEventBusData.getData();
                    if(calling==0){
                        tabLayout.setVisibility(View.GONE);
                    }else{
                        tabLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    // 加载主页标签数据
    private List<TabEntry> buildTabItems() {
        // The insertion order fixes tab positions: daily, replenish, search, setting. The fragment
        // fields must already exist, which is why initMainData creates them before calling
        // initTabs.
        List<TabEntry> items = new ArrayList<>();
        items.add(new TabEntry(getString(R.string.main_tab_daily), R.drawable.selector_main_daily, dailyFragment));
        items.add(new TabEntry(getString(R.string.main_replenish_tab_title), R.drawable.selector_main_replenish, mainTabFragment));
        items.add(new TabEntry(getString(R.string.main_tab_search), R.drawable.selector_main_inv, extraFragment));
        items.add(new TabEntry(getString(R.string.main_tab_setting), R.drawable.selector_main_setting, settingFragment));
        return items;
    }

    // 显示强制更新弹窗
    private void showForceUpdateDialog() {
        String title = getString(R.string.upgrade_title_note);
        String msg = appConfig.getUpgradeMsg();
        // A null cancel text leaves only the confirm button. The message is the upgrade text
        // stored in AppPrefs.
        String cancel = null;
        String confirm = getString(R.string.ok);
        DialogFactory.showAlertDialog(this, title, msg, cancel, confirm, null, new DialogItem.ActionCallback() {
            @Override
            public void onAction(View view, androidx.fragment.app.DialogFragment dialog) {
                dialog.dismiss();
                // Reads the upgrade URL from a new AppPrefs; when it is empty the dialog only
                // closes and no browser is opened.
                AppPrefs appConfig = new AppPrefs(MainActivity.this);
                String getUrl = appConfig.getUpgradeUrl();
                if (!getUrl.equals("")) {
                    Intent download = new Intent(Intent.ACTION_VIEW, Uri.parse(getUrl));
                    startActivity(download);
                }
            }
        });
    }

    /**
     * Kept as a field so the click listener can dismiss it and onResume can skip a new request
     * while it is showing.
     */
    NoticeDialog bounceDialog;

    /**
     * Silently fetches the notice for the stored account. On head code 200 with a body, it builds
     * and shows a NoticeDialog, then reports the display with addClick(..., "2", "2", id). A click
     * dismisses the dialog, and when jump is 1 it also opens the link and reports with "2", "1".
     * Any other code shows a toast with the head description.
     */
    private void requestBounce() {
        RequestBean requestBean = apiUrlBuilder.getBounceInfo(userStore.getAccount());
        RequestHelper.getInstance().requestObjectSilent(this, requestBean, GetBounceModel.class, true)
                .subscribe(new LoggingObserver<GetBounceModel>() {
                    @Override
                    public void onNext(GetBounceModel respObj) {
                        if (respObj.head.getCode() == 200) {
                            final GetBounceModel.BodyBean bodyBean = respObj.body;
                            if (bodyBean == null) return;
                            final int bounceId = bodyBean.id;
                            String title = bodyBean.title;
                            String content = bodyBean.body;
                            String imageUrl = bodyBean.img;
                            String buttonText = bodyBean.button_content;
                            String buttonColor = bodyBean.button_color;
                            final String clickUrl = bodyBean.jump_url;
                            // Null or empty button text gives mode 0; any text gives mode 1.
                            int buttonMode = TextUtils.isEmpty(buttonText) ? 0 : 1;
                            bounceDialog = new NoticeDialog(MainActivity.this, R.style.CommonDialog);
                            bounceDialog.setTitle(title)
                                    .setImageUrl(imageUrl)
                                    .setButtonMode(buttonMode)
                                    .setButtonColor(buttonColor)
                                    .setButtonText(buttonText)
                                    .setContent(content)
                                    .setClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            bounceDialog.dismiss();
                                            if (bodyBean.jump == 1) {
                                                if (!TextUtils.isEmpty(clickUrl)) {
                                                    // Cleared before leaving for the web page so a flag
                                                    // left by HomeKeyReceiver does not trigger another
                                                    // notice request on return.
                                                    showBounceOnResume = false;
                                                    Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                                                    intent.putExtra("tag", "notice");
                                                    intent.putExtra("url", clickUrl);
                                                    startActivity(intent);
                                                }
                                                // The click report is sent whenever jump is 1, even
                                                // when the URL was empty and no page opened.
                                                UserApi api = new UserApi(MainActivity.this);
                                                RequestHelper.getInstance().requestObjectSilent(MainActivity.this, api.addClick(String.valueOf(userStore.getKeyUserId()), userStore.getAccount(), "2", "1", String.valueOf(bounceId)), GetBounceModel.class, true)
                                                        .subscribe(new LoggingObserver<GetBounceModel>() {
                                                            @Override
                                                            public void onNext(GetBounceModel respObj) {
                                                            }
                                                        });
                                            }

                                        }
                                    })
                                    .show();
                            //达到条件去上报已展示的状态
                            RequestHelper.getInstance().requestObjectSilent(MainActivity.this, apiUrlBuilder.addClick(String.valueOf(userStore.getKeyUserId()), userStore.getAccount(), "2", "2", String.valueOf(bounceId)), GetBounceModel.class, true)
                                    .subscribe(new LoggingObserver<GetBounceModel>() {
                                        @Override
                                        public void onNext(GetBounceModel respObj) {
                                        }
                                    });
                        } else {
                            showToast("\u8fd4\u56de\uff1a" + respObj.head.getDesc());
                        }
                    }
                });
    }

    // 显示可选更新弹窗
    private void showOptionalUpdateDialog() {
        String title = getString(R.string.upgrade_title_available);
        String msg = appConfig.getUpgradeMsg();
        String cancel = getString(R.string.cancel);
        String confirm = getString(R.string.ok);
        // The cancel callback only dismisses. Confirm opens the stored upgrade URL the same way as
        // the forced dialog.
        DialogFactory.showAlertDialog(this, title, msg, cancel, confirm, new DialogItem.ActionCallback() {
            @Override
            public void onAction(View view, androidx.fragment.app.DialogFragment dialog) {
                dialog.dismiss();
            }
        }, new DialogItem.ActionCallback() {
            @Override
            public void onAction(View view, androidx.fragment.app.DialogFragment dialog) {
                dialog.dismiss();
                AppPrefs appConfig = new AppPrefs(MainActivity.this);
                String getUrl = appConfig.getUpgradeUrl();
                if (!getUrl.equals("")) {
                    Intent download = new Intent(Intent.ACTION_VIEW, Uri.parse(getUrl));
                    startActivity(download);
                }
            }
        });
    }

    // 上传缓存库存
    private void uploadCachedInventory() {
        // Starts UploadInventoryService once per cached model, with action "action_add_netcache"
        // and the model in the "model" extra. A null or empty list only logs.
        List<NetCacheModel> netCaches = AccountCleaner.loadNetCaches();
        if ((netCaches == null) || (netCaches.size() == 0)) {
            AppLog.logDebug("\u6ca1\u6709\u9700\u8981\u4e0a\u62a5\u7684\u5e93\u5b58");
        } else {
            int num = netCaches.size();
            for (int i = 0; i < num; i++) {
                NetCacheModel netCache = netCaches.get(i);
                Intent mIntent = new Intent(this, UploadInventoryService.class);
                mIntent.setAction("action_add_netcache");
                mIntent.putExtra("model", netCache);
                startService(mIntent);
            }
        }
    }

    @Override
    protected void handleNetError(int requestCode, RequestBean request, String errMsg) {
        super.handleNetError(requestCode, request, errMsg);
        // Shows the error text in a snackbar on the window's decor view after the base handling.
        showSnackbar(this.getWindow().getDecorView(), errMsg);
    }

    @Override
    protected void handleNetSuccess(int requestCode, RequestBean request, String respText) {
        super.handleNetSuccess(requestCode, request, respText);
        // The expiry-check reply, sent from onResume, is matched by URL. A head code other than
        // 20000 with a non-empty message shows a reminder whose confirm button only dismisses.
        // Every other reply goes to mainPresenter.
        if (request.getUrl().contains("/cli/tri/get_user_expired")) {
            HeadOnlyModel headOnlyModel = GsonUtils.fromJson(respText, HeadOnlyModel.class);
            if (headOnlyModel.head.getCode() != 20000) {
                String msg = headOnlyModel.head.getMsg();
                if (!TextUtils.isEmpty(msg)) {
                    DialogFactory.showAlertDialog(this, getString(R.string.reminder), msg, getString(R.string.cancel), getString(R.string.ok), null, new DialogItem.ActionCallback() {
                        @Override
                        public void onAction(View view, androidx.fragment.app.DialogFragment dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        } else {
            mainPresenter.handleResponse(request, respText);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 with RESULT_OK routes the scanned "qr_code" by content: a code containing
        // "line_" goes to the ChangeVmDeitActivity bridge, any other to VmChannelActivity, each
        // with the code in a bundle. Request 101 passes the code to mainPresenter.requestVmInfo;
        // other codes and cancelled results are ignored.
        if ((requestCode == 100) && (resultCode == RESULT_OK)) {
            String qrCode = data.getStringExtra("qr_code");
            if (qrCode.contains("line_")) {
                Bundle bundle = new Bundle();
                bundle.putString("qr_code", qrCode);
                navigateToClassName(ActivityBridgeLoader.activityBridges.get("ChangeVmDeitActivity"), bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("qr_code", qrCode);
                navigateToClassName(ActivityBridgeLoader.activityBridges.get("VmChannelActivity"), bundle);
            }
        } else if ((requestCode == 101) && (resultCode == RESULT_OK)) {
            String qrCode = data.getStringExtra("qr_code");
            mainPresenter.requestVmInfo(qrCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.logDebug("\u751f\u547d\u5468\u671f onCreate");
        apiUrlBuilder = new UserApi(this);
        userStore = new UserSessionPrefs(this);
        appConfig = new AppPrefs(this);
        // The wipe runs before the session is read, so a cleared session makes the user id check
        // below fail.
        if (appConfig.isFirstIn2version()) {
            clearLocalData();
            appConfig.setFirstIn2version(false);
        }
        int userId = userStore.getKeyUserId();
        // A user id of 0 means no session: the activity opens login and finishes without setting a
        // layout, registering the receiver or asking for permissions.
        if (userId == 0) {
            Intent login = new Intent(this, LoginActivity.class);
            startActivity(login);
            finish();
        } else {
            setContentView(R.layout.fragment_main);
            homeKeyReceiver = new HomeKeyReceiver();
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            // Registered only in the logged-in branch, which is why onDestroy unregisters only
            // when the receiver is non-null.
            this.registerReceiver(homeKeyReceiver, intentFilter);
            checkPermissions(new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted(String permission) {
                    initMainData();
                    // The stored HTTP code picks the update dialog. With 20000, the optional
                    // dialog appears only when the stored version is newer than "3.3.2", compared
                    // part by part as numbers. With 20001, the forced dialog appears.
                    int code = appConfig.getHttpCode();
                    if (code == 20000) {
                        String version = appConfig.getVersion();
                        if (compareVersions(version, "3.3.2") > 0) {
                            showOptionalUpdateDialog();
                        }
                    }
                    if (code == 20001) {
                        showForceUpdateDialog();
                    }

                    // 通知权限开关状态
                    boolean notificationState = NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled();
                    // 询问是否要开启消息通知
                    if (!notificationState) {
                        // Same lazy reuse as in onResume, so the two paths never stack two
                        // dialogs.
                        if (notificationDialog == null) {
                            notificationDialog = createNotificationDialog();
                        }
                        if (!notificationDialog.isShowing()) {
                            notificationDialog.show();
                        }
                    }
                    // BoolFlags.bounceDisabled switches off the notice request at startup.
                    if (!BoolFlags.bounceDisabled) {
                        requestBounce();
                    }
                }

                @Override
                public void onDenied(String permission) {
                    Toast.makeText(MainActivity.this, getString(R.string.permission_denied, permission), Toast.LENGTH_SHORT).show();
                    // A denied permission finishes the activity after the toast.
                    finish();
                }
            }, requiredPermissions);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing the bus subscription stops events from reaching the destroyed tab layout.
        // Unregistering is wrapped in a catch that only logs the cause, so a failure there does
        // not stop super.onDestroy.
        dailyFragment = null;
        mainTabFragment = null;
        extraFragment = null;
        settingFragment = null;
        if (bottomBarDisposable != null) {
            bottomBarDisposable.dispose();
            bottomBarDisposable = null;
        }
        if (homeKeyReceiver != null) {
            try {
                unregisterReceiver(homeKeyReceiver);
            } catch (Exception e) {
                Log.e("TT", "unregisterReceiver homeReceiver failure :" + e.getCause());
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed on key up and routed to handleBackPress instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.logDebug("\u751f\u547d\u5468\u671f onResume");

        // The flag is consumed first. If the notice dialog is already showing, the method returns
        // here, which also skips the access check and the notification sync on that resume.
        if (showBounceOnResume) {
            showBounceOnResume = false;
            if (bounceDialog != null && bounceDialog.isShowing()) {
                return;
            }
            requestBounce();
        }
        //校验是否有权限使用
        if (!userStore.getAccount().isEmpty() && userStore.getKeyUserId() != 0) {
            long lastCheckTime = userStore.getCheckAclTime();
            long timeTemp = 0;
            if (lastCheckTime > 0) {
                // Elapsed time is in minutes. For example, a last check 150 minutes ago gives 150,
                // which is at least 120, so a request is sent; a stored time of 0 always sends
                // one.
                timeTemp = (System.currentTimeMillis() - lastCheckTime) / (1000 * 60);
            }
            if (lastCheckTime == 0 || (timeTemp >= 120)) {
                final UserApi api = new UserApi(this);
                RequestHelper.getInstance().requestObjectSilent(MainActivity.this, api.checkAcl(userStore.getAccount()), HeadOnlyModel.class, true)
                        .subscribe(new LoggingObserver<HeadOnlyModel>() {
                            @Override
                            public void onNext(HeadOnlyModel respObj) {
                                if (respObj.head.getCode() == 200) {
                                    // The timestamp is stored only on code 200, so a failed or
                                    // rejected check is tried again on the next resume.
                                    userStore.setCheckAclTime(System.currentTimeMillis());
                                    UserApi api = new UserApi(MainActivity.this);
                                    long checkTime = userStore.getUserExpired();
                                    long timeTemp = 0;
                                    if (checkTime > 0) {
                                        // Elapsed time here is in hours. For example, 30 hours
                                        // gives 30, which is at least 24, so the check runs. The
                                        // timestamp is saved before sending, so a failing expiry
                                        // request waits another 24 hours.
                                        timeTemp = (System.currentTimeMillis() - checkTime) / (1000 * 60 * 60);
                                    }
                                    if (checkTime == 0 || (timeTemp >= 24)) {
                                        userStore.setUserExpired(System.currentTimeMillis());
                                        // Sent with request code 0; the reply comes back through
                                        // handleNetSuccess and is matched by its URL.
                                        postRequest(0, api.getUserExpired(userStore.getAccount()));//判断会员是否已过期
                                    }
                                } else {
                                    // A non-200 access reply clears account data and session
                                    // prefs, shows a toast, and starts MainActivity again so
                                    // onCreate runs against the cleared session before this
                                    // instance finishes.
                                    AccountCleaner.clean(MainActivity.this);
                                    UserSessionPrefs userStore = new UserSessionPrefs(MainActivity.this);
                                    userStore.clear();
                                    Toast.makeText(MainActivity.this, "\u6b64\u8d26\u53f7\u6ca1\u6709\u6743\u9650", Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        });
            }
        }

        // When notifications are enabled, for example after returning from settings, an open
        // dialog is closed and dropped. Otherwise one is created if needed and shown.
        if (NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled()) {
            if (notificationDialog != null && notificationDialog.isShowing()) {
                notificationDialog.cancel();
                notificationDialog.dismiss();
                notificationDialog = null;
            }
        } else {
            if (notificationDialog == null) {
                notificationDialog = createNotificationDialog();
            }
            if (!notificationDialog.isShowing()) {
                notificationDialog.show();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLog.logDebug("\u751f\u547d\u5468\u671f onStart");
    }

    public void initMainData() {
        // A null or empty gesture password sends the user to GesturePassActivity with init=true
        // and finishes. Otherwise the fragments are created first because buildTabItems captures
        // them during initTabs, then the presenter is created and cached inventory is queued.
        String initCreate = userStore.getKeyUserGestPswd();
        boolean gestureSet = initCreate != null && !initCreate.equals("");
        // 只记录是否已设置，不输出手势密码本身
        AppLog.logDebug("MainActivity initCreate=" + (gestureSet ? "set" : "empty"));
        if (!gestureSet) {
            Intent intent = new Intent(this, GesturePassActivity.class);
            intent.putExtra("init", true);
            startActivity(intent);
            finish();
        } else {
            dailyFragment = new DailyMainFragment();
            mainTabFragment = new ModuleHostFragment();
            extraFragment = new ExtraFragment();
            settingFragment = new SettingFragment();
            initTabs();
            mainPresenter = new ReplenishRequestHandler(this);
            initConfig();
            uploadCachedInventory();
        }
    }

    /**
     * Sets the static showBounceOnResume flag when a close-system-dialogs broadcast carries reason
     * "homekey" or "recentapps"; a missing or other reason is ignored.
     */
    private static class HomeKeyReceiver extends  BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Objects.equals(intent.getAction(), Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                final String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (reason.equals("homekey")) {
                        showBounceOnResume = true;
                    } else if (reason.equals("recentapps")) {
                        showBounceOnResume = true;
                    }
                }
            }
        }
    }
}
