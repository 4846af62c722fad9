/*
 * Base activity with shared support for requests with a progress dialog, runtime permissions,
 * camera capture, Alipay account authorization and a redirect to a gesture-lock screen.
 * executeRequest wraps an OkHttp call in an RxJava Observable subscribed on the io scheduler and
 * observed on the main thread by a ResponseObserver holding the callback; with the default
 * netCallback, outcomes pass through handleNetSuccess or handleNetError to the overridable
 * onNetSuccess or onNetError, then the dialog is dismissed. All request subscriptions sit in one
 * CompositeDisposable that onDestroy clears, which also cancels calls still in flight. Camera
 * capture asks for permissions first, records the output path in imagePath, and fixes that file's
 * orientation when the result returns.
 */
package com.melsafen.cn.core.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.OpenAuthTask;
import com.google.android.material.snackbar.Snackbar;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.datamodel.user.VmEmpModel;
import com.melsafen.cn.datamodel.user.VmEmpResponseModel;

import app.http.BoolFlags;
import app.http.RequestHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.UserApi;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import app.http.store.UserSessionPrefs;
import app.bridge.ActivityBridgeLoader;
import app.log.AppLog;
import app.http.client.HttpClientHolder;
import app.http.client.RequestBuilder;
import app.net.RequestResult;
import app.net.ResponseObserver;
import app.net.LoggingObserver;
import app.net.RequestCallback;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Cancellable;
import io.reactivex.schedulers.Schedulers;
import app.util.ImageFileUtils;
import app.util.PermissionHelper;
import app.util.PermissionHelper.PermissionCallback;
import app.dialog.ProgressDialog;
import app.dialog.BaseDialogFragment;

public class BaseActivity extends AppCompatActivity {
    protected ProgressDialog progressDialog;
    /**
     * Five minutes in milliseconds: 5 × 60 × 1000 = 300000.
     */
    private final int timeoutMillis = 5 * 60 * 1000;
    /**
     * 请求时是否弹出进度条
     */
    protected boolean progressShowing = false;

    protected BaseDialogFragment stateHolder;
    /**
     * Holds the callback from the latest checkPermissions call so onRequestPermissionsResult can
     * report to it; a newer call replaces one still pending.
     */
    private PermissionCallback permissionCallback;
    /**
     * 是否启用进度对话框
     */
    protected boolean dialogEnabled = true;

    /**
     * Holds every subscription made by executeRequest; clearing it disposes each one, and the
     * Cancellable set in subscribe then cancels its HTTP call.
     */
    private  CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * 手势主页配置
     */
    protected UserSessionPrefs gestureConfig;
    /**
     * 自定义callback
     */
    protected RequestCallback netCallback = new RequestCallback() {
        @Override
        public void onFailure(int statusCode, RequestBean prms, String response) {
            // The hook runs before dismissProgress, so subclass code in onNetError runs while the
            // dialog may still be showing.
            handleNetError(statusCode, prms, response);
            AppLog.logDebug("BaseActivity", "netCallback Error errorMsg==" + response);
            dismissProgress();
        }

        @Override
        public void onSuccess(int statusCode, RequestBean prms, String responseString) {
            handleNetSuccess(statusCode, prms, responseString);
            AppLog.logDebug("BaseActivity", "netCallback Success response=" + responseString);

            dismissProgress();
        }
    };

    /**
     * Extension point that receives the status code; the default drops it and forwards to
     * onNetError, so subclasses needing the code override this one.
     */
    protected void handleNetError(int statusCode, RequestBean prms, String responseString) {
        onNetError(prms, responseString);
    }


    protected void handleNetSuccess(int statusCode, RequestBean prms, String responseString) {
        onNetSuccess(prms, responseString);
    }

    /**
     * Empty by default; subclasses override it to react to failed requests sent with netCallback.
     */
    protected void onNetError(RequestBean prms, String errorMsg) {

    }

    protected void onNetSuccess(RequestBean prms, String message) {
    }

    public void dismissProgress() {
        // When dialogEnabled is false nothing happens, and progressShowing is not reset either.
        if (!dialogEnabled) {
            return;
        }
        progressShowing = false;

        if (progressDialog != null && progressDialog.isShowing()) {
            AppLog.logDebug("progressDlg", "progressDlg dismiss=" + progressDialog);
            progressDialog.dismiss();
        }
    }

    /**
     * Unlike dismissProgress, this ignores dialogEnabled, turns it back on and drops the
     * reference, so the next showProgressDialog builds a new dialog.
     */
    protected void releaseProgress() {
        //重置进度弹窗可被显示
        dialogEnabled = true;
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Comma-joins with no trailing separator: [a, b, c] gives "a,b,c", a single item gives that
     * item alone, and an empty list gives "".
     */
    protected String joinWithComma(List<String> list) {
        int size = list.size();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < size; i++) {
            sb.append(list.get(i));
            if (i < size - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * The photo file path
     */
    protected String imagePath;

    /**
     * Used by openCamera and checked in onActivityResult before imagePath is processed.
     */
    public final int cameraRequestCode = 100;

    /**
     * The intent is returned even when no camera app resolves it; then no file path is created and
     * imagePath keeps its earlier value.
     */
    public Intent createCameraIntent() {
        Intent takePictureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = getImageFile();

            Uri photoUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 包名要与 Manifest 中配置一致
                photoUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile);
            } else {
                photoUri = Uri.fromFile(photoFile);
            }

            if (photoUri != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            }
        }

        return takePictureIntent;
    }

    private File getImageFile() {
        String path = ImageFileUtils.createImagePath(BaseActivity.this);
        File photoFile = new File(path);
        // This side effect is what onActivityResult later reads to find the captured photo.
        imagePath = path;
        return photoFile;
    }




    /**
     * 显示进度条
     */
    public void showProgress() {
        showProgressDialog("", true);// 取消进度条显示文字
    }

    /**
     * 显示进度条
     * @param message
     * @param isCancelAble
     */
    protected void showProgressDialog(String message, boolean isCancelAble) {
        // A new dialog is built only when none exists or the current one is hidden, so repeated
        // calls while one shows keep the first message and cancelable setting.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog.ProgressDialogBuilder(this)
                    .setMessage(message)
                    .show();
            progressDialog.setCancelable(isCancelAble);
            progressDialog.setCanceledOnTouchOutside(isCancelAble);
        }
    }

    /**
     * 权限申请
     * @param cb
     * @param permission
     */
    protected void checkPermissions(final PermissionCallback cb, final String... permission) {
        // Stored before asking so the asynchronous answer can reach it; when everything is already
        // granted, cb.onGranted runs at once with the literal "0" instead of a permission name.
        permissionCallback = cb;
        if (hasDeniedPermission(permission)) {
            // onRequestPermissionsResult checks this request code 107 to treat the answer as this
            // request's.
            PermissionHelper.requestPermissions(this, 107, permission);
        } else {
            cb.onGranted("0");
        }
    }

    /**
     * Returns true at the first denied permission; an empty argument list returns false.
     */
    public boolean hasDeniedPermission(String... permission) {
        for (String per : permission) {
            if (isPermissionDenied(per)) {
                return true;
            }
        }
        return false;
    }

    private boolean isPermissionDenied(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED; // -1
    }

    /**
     * Any single denial (-1) makes the result false, e.g. {0, -1} gives false; an empty array
     * gives true.
     */
    private boolean allGranted(int[] result) {
        for (int per : result) {
            if (per == PackageManager.PERMISSION_DENIED) { // -1
                return false;
            }
        }
        return true;
    }

    /**
     * 权限申请回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request returns empty arrays; there is no result to report.
        if (grantResults.length == 0 || permissions.length == 0) {
            return;
        }
        // Only permissions[0] is reported either way; any other request code or any denial goes to
        // onDenied and also shows the help dialog.
        if (requestCode == 107 && allGranted(grantResults)) { //同意授权申请
            if (permissionCallback != null) {
                permissionCallback.onGranted(permissions[0]);
            }
        } else {
            if (permissionCallback != null) {
                permissionCallback.onDenied(permissions[0]);
            }
            PermissionHelper.showHelpDialog(this);
        }
    }

    /**
     * 默认请求网络数据方法
     * @param requestCode
     * @param request
     */
    public void postRequest(final int requestCode, RequestBean request) {

        // Uses the shared netCallback, so results reach onNetSuccess or onNetError and the
        // progress dialog is dismissed afterward.
        executeRequest(requestCode, request, netCallback);
    }

    public void sendRequest(final int requestCode, RequestBean request) {
        postRequest(requestCode, request);
    }

    /**
     * A caller-supplied callback takes the place of netCallback, so the onNet hooks are not
     * reached through it.
     */
    public void sendRequest(final int requestCode, final RequestBean request, final RequestCallback callback) {
        executeRequest(requestCode, request, callback);
    }

    /**
     * 发送网络请求
     * @param requestCode
     * @param request
     * @param callback
     */
    public void executeRequest(final int requestCode, final RequestBean request, final RequestCallback callback) {
        AppLog.logDebug("post_params:" + request.getBody());
        // The dialog shows only when a subclass set progressShowing; dismissProgress resets the
        // flag to false, so it must be set again before each request that should show progress.
        if (progressShowing) {
            showProgress();
        }

        compositeDisposable.add(Observable.create(new ObservableOnSubscribe<RequestResult>() {
            @Override
            public void subscribe(final ObservableEmitter<RequestResult> emit) {

                // The call is built and enqueued on subscription, on an io thread; OkHttp then
                // answers on its own dispatcher thread, and observeOn moves delivery to the main
                // thread.
                final Call httpCall = HttpClientHolder.getClient().newCall(RequestBuilder.buildRequest(request));
                // Disposing the subscription, such as clear() in onDestroy, cancels the HTTP call.
                emit.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        httpCall.cancel();
                    }
                });
                httpCall.enqueue(new Callback() {
                            @Override
                            public void onResponse(Call call, Response response) {
                                // After disposal the response is closed to release its connection,
                                // and nothing is emitted.
                                if (emit.isDisposed()) {
                                    response.close();
                                    return;
                                }
                                RequestResult result = new RequestResult();
                                result.setRequest(request);
                                // The Response is passed on open and unread.
                                result.setResponse(response);
                                emit.onNext(result);
                                AppLog.logDebug("netCallback", " onResponse=" + response.toString());
                            }

                            @Override
                            public void onFailure(Call call, IOException e) {
                                // A failure emits a result holding the request but no response;
                                // each call emits one item and never completes, so the
                                // subscription stays in the composite until cleared.
                                RequestResult result = new RequestResult();
                                result.setRequest(request);
                                emit.onNext(result);
                                AppLog.logDebug("netCallback", " onFailure");
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new ResponseObserver(BaseActivity.this, callback)));
    }

    public void enableHomeUp() {
        // Needs an action bar from the theme or setSupportActionBar, since getSupportActionBar()
        // otherwise returns null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * 使用snack显示信息
     * @param view
     * @param text
     */
    protected void showSnackbar(View view, CharSequence text) {
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show();
    }

    /**
     * 显示提示信息
     * @param msg
     */
    public void showToast(String msg) {
        Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_LONG).show();
    }

    public void navigateToClassName(String toClassName, Bundle b) {
        // Passing -1 means no flags, since startActivityByClassName applies only values above
        // zero.
        startActivityByClassName(toClassName, b, -1);
    }

    /**
     * Resolves the target class by fully qualified name at runtime; a null name returns silently
     * and an unknown name prints the stack trace and starts nothing.
     */
    protected void startActivityByClassName(String toClassName, Bundle b, int flags) {
        if (toClassName == null) {
            return;
        }
        try {
            Class<?> clazz = Class.forName(toClassName);
            Intent i = new Intent(BaseActivity.this, clazz);
            if (flags > 0) {
                i.setFlags(flags);
            }
            if (b != null) {
                i.putExtras(b);
            }
            startActivity(i);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here so onResume, which follows onCreate, can read it.
        gestureConfig = new UserSessionPrefs(this);

    }

    @Override
    protected void onResume() {
        super.onResume();


        AppLog.logDebug("onResume=" + this.getClass().getName());
        // Redirects to the gesture-lock screen when the prefs request it, a user id is stored and
        // a gesture password exists; the gesture screen is excluded by class name so it does not
        // relaunch itself on each resume.
        if (gestureConfig.isNeedShowGestPage()) {

            String activityName = getClass().getName();
            AppLog.logDebug(" onResume name=" + activityName);
            if (!activityName.contains("GesturePassActivity")
                    && gestureConfig.getKeyUserId() != 0
                    && !TextUtils.isEmpty(gestureConfig.getKeyUserGestPswd())) {

                AppLog.logDebug("BaseActivity ", "Gesture onResume NeedShowGest=" + gestureConfig.isNeedShowGestPage());
                Bundle b = new Bundle();
                b.putBoolean("release", true);
                // The target name comes from ActivityBridgeLoader.activityBridges; a null lookup
                // makes startActivityByClassName return without navigating.
                navigateToClassName(ActivityBridgeLoader.activityBridges.get("GesturePassActivity"), b);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        AppLog.logDebug("onDestroy=" + this.getClass().getName());

        // Dismissed before super.onDestroy so the dialog window is not left attached to the
        // destroyed activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // clear() disposes all pending requests and cancels their calls, so no results are
        // delivered to this destroyed activity.
        compositeDisposable.clear();
        super.onDestroy();
    }

    /**
     * 点击返回键两次相隔2s
     */
    private long lastBackPressed = 0;

    /**
     * A press more than 2000 ms after the last one, including the first press since
     * lastBackPressed starts at 0, shows a toast and records the time; a press within 2000 ms
     * finishes and ends the process. Presses at t=0 and t=1500 exit; at t=0 and t=2500 the second
     * only toasts again.
     */
    protected void handleBackPress() {
        if(System.currentTimeMillis() - lastBackPressed > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressed = System.currentTimeMillis();
        } else {
           this.finish();
            System.exit(0);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        AppLog.logDebug("appBack onSupportNavigateUp");
        // Finishes before handing the up navigation to the superclass.
        finish();
        return super.onSupportNavigateUp();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for cameraRequestCode are handled; openCameraForResult with another code
        // gets no orientation fix here.
        if (requestCode != cameraRequestCode || resultCode != Activity.RESULT_OK) {
            return;
        }
        AppLog.logDebug("图片路径==" + imagePath);
        if (!TextUtils.isEmpty(imagePath)) {
            // imagePath is replaced with the path returned after orientation correction, which may
            // differ from the file the camera wrote.
            imagePath = ImageFileUtils.fixImageOrientation(this, imagePath);
            AppLog.logDebug("旋转后的图片路径==" + imagePath);
        }
    }


    /**
     * Receives the auth_code string from a successful authorization.
     */
    public interface AuthCodeCallback{
        public void onAuthCode(String code);
    }
    /**
     * Launches OpenAuthTask for account authorization; only result code 9000 with a non-null
     * Bundle passes auth_code to the callback, a null callback is skipped, and other outcomes end
     * in a toast.
     */
    public void authAlipay(final AuthCodeCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("url", "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=YOUR_ALIPAY_APP_ID&scope=auth_user&state=init");

        new OpenAuthTask(this)
                .execute("__alipaysdkdemo__",OpenAuthTask.BizType.AccountAuth,params,new OpenAuthTask.Callback(){

                    @Override
                    public void onResult(final int resultCode,String memo, final Bundle result)
                    {
                        if (resultCode == 9000) {
                            if (result != null) {

                                // Null when the bundle lacks auth_code; the callback then receives
                                // null.
                                final String authCode = (String) result.get("auth_code");
                                if(callback != null){
                                    callback.onAuthCode(authCode);
                                }

                            } else {
                                // Reached only with a null bundle, so bundleToString prints "null"
                                // here.
                                showToast(String.format("业务成功，结果码: %s\n结果信息: %s\n结果数据: %s", resultCode, memo, bundleToString(result)));
                            }

                        } else if (resultCode == 4001) {
                            showToast("您未安装支付宝App");
                        } else {
                            showToast(String.format("业务失败，结果码: %s\n结果信息: %s\n结果数据: %s", resultCode, memo, bundleToString(result)));

                        }
                    }
                }, true);
    }

    /**
     * Puts each key as key=>value on its own line; a null bundle gives "null" and an empty one
     * gives "".
     */
    private static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            sb.append(key).append("=>").append(bundle.get(key)).append("\n");
        }
        return sb.toString();
    }

    /**
     * 支付宝授权回调
     */
    final OpenAuthTask.Callback alipayCallback = new OpenAuthTask.Callback() {
        // Same result-code branches as the callback in authAlipay, but it only shows toasts and
        // never reads auth_code.
        public void onResult(int resultCode, String memo, Bundle result) {
            if (resultCode == 9000) {
                showToast(String.format("业务成功，结果码: %s\n结果信息: %s\n结果数据: %s", resultCode, memo, bundleToString(result)));
            } else if (resultCode == 4001) {
                showToast("您未安装支付宝App");
            } else {
                showToast(String.format("业务失败，结果码: %s\n结果信息: %s\n结果数据: %s", resultCode, memo, bundleToString(result)));
            }
        }
    };

    // 调用相机
    public void openCamera() {
        openCameraForResult(cameraRequestCode);
    }

    /**
     * Asks for CAMERA and WRITE_EXTERNAL_STORAGE first; the camera opens only once both are
     * granted, and a denial leads only to the help dialog from onRequestPermissionsResult.
     */
    public void openCameraForResult(final int requestCode) {
        checkPermissions(new PermissionCallback() {
            @Override
            public void onGranted(String permission) {
                BoolFlags.skipGestureOnce = true;
                // Building the intent sets imagePath before the camera activity starts.
                startActivityForResult(
                        BaseActivity.this.createCameraIntent(),
                        requestCode);
            }

            @Override
            public void onDenied(String permission) {

            }
        }, new String[] { Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE });
    }


    /**
     * Receives the employee list from loadEmployeeList, never null.
     */
    public interface EmployeeListCallback {
        void onEmployeesLoaded(List<VmEmpModel> employeeList);
    }

    /**
     * Requests the employee list for homeInfoId through RequestHelper as a VmEmpResponseModel and
     * hands its body to callback, turning a null body into an empty list; only onNext is
     * overridden, so errors are left to LoggingObserver.
     */
    protected void loadEmployeeList(String homeInfoId, EmployeeListCallback callback) {
        RequestBean r = new UserApi(this)
                .getVmListInfoByOrg(homeInfoId);

        RequestHelper.getInstance(). requestObject(this, r
                        , VmEmpResponseModel.class)
                .subscribe(new LoggingObserver<VmEmpResponseModel>() {

                    @Override
                    public void onNext(VmEmpResponseModel vmEmpListModel) {
                        List<VmEmpModel> vmData = vmEmpListModel.getBody();
                        if (vmData == null) {
                            vmData = new ArrayList<>();
                        }
                        callback.onEmployeesLoaded(vmData);
                    }

                });
    }
}
