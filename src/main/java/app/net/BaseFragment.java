/*
 * Base fragment that sends HTTP requests through an RxJava pipeline, keeps a counted loading
 * dialog, asks for runtime permissions and launches the camera. postRequest queues an OkHttp call
 * inside an Observable and packs the request and any response into a RequestResult. A
 * ResponseObserver receives it on the main thread and calls the given RequestCallback. The default
 * requestCallback passes the result to overridable hooks and then to hideLoadingIfDone. Permission
 * requests keep one pending callback, which onRequestPermissionsResult answers for request code
 * 107. Photo capture stores imagePath before the camera starts, and onActivityResult replaces it
 * with the orientation-corrected path.
 */
package app.net;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.dialog.ProgressDialog;
import app.http.BoolFlags;
import app.http.client.HttpClientHolder;
import app.http.client.RequestBuilder;
import app.log.AppLog;
import app.util.ImageFileUtils;
import app.util.PermissionHelper;

import com.melsafen.cn.core.net.RequestBean;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class BaseFragment extends Fragment {

    /**
     * Set by createImageFile to the path the camera writes to, and replaced in onActivityResult by
     * the path returned from fixImageOrientation. It stays null until a capture intent has been
     * built with a camera app present.
     */
    protected String imagePath;

    public BaseFragment() {
    }

    /**
     * Request code used by takePhoto. onActivityResult corrects orientation only for this code, so
     * a photo taken through takePhotoWithCode with another code keeps its raw path.
     */
    public final int imageRequestCode = 100;

    /**
     * When true, postRequest opens the loading dialog before the call. hideLoadingIfDone and
     * hideLoading set it back to false, so it has to be set again for each request that should
     * show the dialog.
     */
    protected boolean loading = false;
    /**
     * When false, hideLoadingIfDone returns at once without changing the count or the dialog, and
     * only hideLoading closes it.
     */
    protected boolean autoDismiss = true;
    /**
     * Reused while it is showing; a new dialog is built when this is null or no longer showing.
     */
    private ProgressDialog loadingDialog;

    /**
     * Holds every postRequest subscription so that onDestroy can dispose them, and results then
     * stop reaching the callbacks of a destroyed fragment.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Default callback used by postRequestDefault. Both branches run the subclass hook first and
     * call hideLoadingIfDone afterwards, so the dialog closes only once the result has been
     * handled.
     */
    protected RequestCallback requestCallback=new RequestCallback() {

        @Override
        public void onFailure(int httpCode, RequestBean request, String errorMsg) {
            AppLog.logDebug("BaseFragment", "Error request=" + request.getUrl() + " errorMsg=" + errorMsg);
            onRequestError(httpCode, request, errorMsg);
            hideLoadingIfDone();
        }

        @Override
        public void onSuccess(int httpCode, RequestBean request, String responseInfo) {
            onRequestSuccess(httpCode, request, responseInfo);
            hideLoadingIfDone();
        }

    };

    /**
     * The default passes the result to onSuccessMessage and drops httpCode, so subclasses that
     * need the code override this method.
     */
    protected void onRequestSuccess(int httpCode, RequestBean request, String responseInfo) {
        onSuccessMessage(request, responseInfo);
    }

    /**
     * The default passes the error to onErrorMessage and drops httpCode.
     */
    protected void onRequestError(int httpCode, RequestBean request, String errorMsg) {
        onErrorMessage(request, errorMsg);
    }

    protected void onErrorMessage(RequestBean request, String errorMsg) {

    }

    protected void onSuccessMessage(RequestBean request, String responseInfo) {

    }

    /**
     * Only builds the File object and records its path in imagePath; the file itself is left for
     * the camera app to write.
     */
    private File createImageFile() {
        String imagePathStr = ImageFileUtils.createImagePath(requireActivity());
        File cameraOut = new File(imagePathStr);
        this.imagePath = imagePathStr;
        return  cameraOut;
    }

    /**
     * Each call emits exactly one RequestResult: with the response from onResponse, or without one
     * from onFailure, which ResponseObserver reports as a network error. subscribeOn(io) runs the
     * enqueue off the main thread, and observeOn(mainThread) lets the callbacks update the UI.
     * Only the default requestCallback calls hideLoadingIfDone, so a custom callback must close
     * the dialog itself.
     */
    public void postRequest(final int msgCode, final RequestBean bean, final RequestCallback callback){
        AppLog.logDebug("post_params:"+bean.getBody().toString());
        // Each show increments pendingRequestCount, which pairs it with one later
        // hideLoadingIfDone.
        if(loading)
        {
            showLoading();
        }
        compositeDisposable.add(Observable.create(new ObservableOnSubscribe<RequestResult>() {
            @Override
            public void subscribe(ObservableEmitter<RequestResult> emitter) {
                // enqueue returns at once; the emitter is called later on the OkHttp dispatcher
                // thread.
                HttpClientHolder.getClient().newCall(RequestBuilder.buildRequest(bean)).enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        RequestResult result=new RequestResult();
                        result.setRequest(bean);
                        result.setResponse(response);
                        emitter.onNext(result);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        RequestResult result=new RequestResult();
                        result.setRequest(bean);
                        // With no response set, ResponseObserver reports net_error with code 0.
                        emitter.onNext(result);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ResponseObserver(requireActivity(),callback)));
    }

    public void postRequestDefault(final int msgCode, final RequestBean bean){
        postRequest(msgCode, bean, requestCallback);
    }


    /**
     * Does nothing for a null message or while the fragment is detached.
     */
    public void showToast(String msg){
        if(msg!=null && getActivity()!=null)
        {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    }

    protected void navigateToClassName(final String className, final Bundle bundle) {
        startActivityByClassName(className, bundle, -1);
    }

    /**
     * className must be a fully qualified class name that Class.forName can load; a null name
     * returns before anything is built.
     */
    protected void startActivityByClassName(final String className, final Bundle bundle, final int flag) {
        if (className == null) return;
        try {
            Intent intent = new Intent(requireActivity(), Class.forName(className));
            // Flags of zero or less leave the intent flags untouched; navigateToClassName passes -1. An
            // unknown class name is only printed, and nothing starts.
            if (flag > 0) {
                intent.setFlags(flag);
            }
            if (bundle != null)
                intent.putExtras(bundle);
            startActivity(intent);
        } catch (ClassNotFoundException ce) {
            ce.printStackTrace();
        }
    }


    private boolean isPermissionDenied(String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(requireActivity(), permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * Returns true at the first denied permission; an empty argument list returns false.
     */
    public boolean anyPermissionDenied(String... permission) {
        for (String item : permission) {
            if (isPermissionDenied(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only one callback is kept, so a second requestPermissions call replaces the first before its
     * answer arrives.
     */
    private PermissionHelper.PermissionCallback permissionCallback;

    /**
     * When every permission is already granted, the callback runs at once with "0" in place of a
     * permission name. Otherwise the answer arrives through onRequestPermissionsResult under
     * request code 107.
     */
    protected void requestPermissions(PermissionHelper.PermissionCallback callback, String... permission) {

        this.permissionCallback = callback;
        if (anyPermissionDenied(permission)) {
            PermissionHelper.requestPermissions(requireActivity(), 107, permission);
        } else {
            callback.onGranted("0");
        }
    }

    public void takePhoto() {
        takePhotoWithCode(imageRequestCode);
    }

    /**
     * Needs both the camera and the storage permission. A denial does nothing here, though
     * onRequestPermissionsResult still shows the help dialog.
     */
    public void takePhotoWithCode(int requestCode) {
        requestPermissions(new PermissionHelper.PermissionCallback() {
                               @Override
                               public void onGranted(String permission) {
                                   // The shared flag is set just before the camera activity
                                   // starts.
                                   BoolFlags.skipGestureOnce=true;
                                   startActivityForResult(createCaptureIntent(), requestCode);
                               }

                               @Override
                               public void onDenied(String permission) {
                               }
                           },
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A file path and EXTRA_OUTPUT are added only when some activity can handle the capture.
     * Otherwise the bare intent is returned and imagePath keeps its old value. From API 24 on, the
     * file must be shared through a FileProvider content URI with the authority package name plus
     * ".provider", because file URIs passed to other apps are rejected there.
     */
    public Intent createCaptureIntent() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureIntent.resolveActivity(requireActivity().getPackageManager()) != null) {
            File cameraOut = createImageFile();
            Uri imageUri = null;
            if (Build.VERSION.SDK_INT >= 24) {
                imageUri = FileProvider.getUriForFile(requireActivity(), requireActivity().getPackageName() + ".provider", cameraOut);
            } else {
                imageUri = Uri.fromFile(cameraOut);
            }
            if (imageUri != null) {
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            }
        }
        return captureIntent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == imageRequestCode && resultCode == Activity.RESULT_OK) {
            //修正图片
            AppLog.logDebug("\u56fe\u7247\u8def\u5f84=="+imagePath);
            // The corrected path replaces imagePath, so readers of imagePath see it only after
            // this callback has run.
            imagePath = ImageFileUtils.fixImageOrientation(requireActivity(), imagePath);
            AppLog.logDebug("\u65cb\u8f6c\u540e\u7684\u56fe\u7247\u8def\u5f84=="+ imagePath);
        }
    }



    /**
     * An empty array returns true, but onRequestPermissionsResult rejects empty arrays before
     * calling this.
     */
    private boolean allGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * A cancelled request with empty arrays returns and leaves the callback untouched. Any other
     * request code, or any single denial, goes to the denied branch and shows the help dialog.
     * Callbacks receive only the first permission name.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0 || permissions.length == 0) {
            return;
        }
        if (requestCode == 107 && allGranted(grantResults)) {
            if (permissionCallback != null)
                permissionCallback.onGranted(permissions[0]);
        } else {
            if (permissionCallback != null)
                permissionCallback.onDenied(permissions[0]);
            PermissionHelper.showHelpDialog(requireActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void showLoading() {
        showLoadingWithMessage(null);
    }

    /**
     * Raised on every show, even when the dialog is already open. Example: two requests with
     * loading set bring it to 2; the first completion lowers it to 1 and returns, and the second
     * lowers it to 0 and closes the dialog.
     */
    private int pendingRequestCount=0;

    protected void showLoadingWithMessage(String message) {
        pendingRequestCount+=1;
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            ProgressDialog.ProgressDialogBuilder builder = new ProgressDialog.ProgressDialogBuilder(requireActivity()).setMessage(message);
            loadingDialog = builder.show();
        }

    }

    protected void hideLoadingIfDone() {
        if (!autoDismiss) {
            return;
        }

        // The dialog is dismissed only when every counted request has finished. A request that
        // was not counted finds zero and leaves it there, so the count never goes negative.
        if (pendingRequestCount > 0) {
            pendingRequestCount -= 1;
        }
        if (pendingRequestCount > 0) {
            return;
        }


        loading = false;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Closes the dialog whatever the count is and leaves pendingRequestCount unchanged.
     */
    protected void hideLoading() {
        loading = false;
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * The dialog is closed and released, and the subscriptions are disposed before super.onDestroy
     * runs.
     */
    @Override
    public void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        compositeDisposable.clear();
        super.onDestroy();
    }

    /**
     * Empty hook for subclasses.
     */
    public void onBundleReady(Bundle bundle) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }



}
