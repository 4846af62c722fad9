/*
 * Uploads a list of local image files to OSS and reports per-file and whole-batch results to an
 * UploadListener. upload or uploadWithCompression stores the compression flag and requests upload
 * config from the server. When the config arrives, startUpload may compress the files, builds an
 * OssService from the config and starts one asynchronous put per path. Each success lowers a
 * counter under a lock on the uploader, records the key or URL and posts callbacks to the main
 * thread; the success that brings the counter to zero also posts onAllUploaded. setListener must
 * come before uploading, since the upload callbacks call the listener without a null check.
 */
package com.melsafen.cn.core.aliyun;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.AliyunBody;
import com.melsafen.cn.datamodel.AliyunModel;

import app.api.TriApi;
import app.bridge.AppInfo;
import app.http.RequestHelper;
import app.log.AppLog;
import app.net.LoggingObserver;
import app.util.FileHelper;
import app.util.ImageFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 图片上传的封装
 */
public class ImageUploader {
    private Context context;
    /**
     * Null when the constructor got null or empty input, otherwise a synchronized copy with blank
     * paths dropped, so ["a.jpg", " "] keeps only "a.jpg"; startUpload may replace it with the
     * compressed paths.
     */
    private List<String> imagePaths;

    /**
     * 构造函数1
     *
     * @param imagePaths
     */
    public ImageUploader(Context context, List<String> imagePaths) {
        this.context = context;
        if (imagePaths == null || imagePaths.size() == 0) return;
        this.imagePaths = Collections.synchronizedList(new ArrayList<>());
        // 复制非空路径
        for (int i = 0; i < imagePaths.size(); i++) {
            if (!imagePaths.get(i).trim().isEmpty()) {
                this.imagePaths.add(imagePaths.get(i));
            }
        }
    }

    /**
     * 构造函数2
     *
     * @param imagePaths
     */
    public ImageUploader(Context context, String... imagePaths) {
        this.context = context;
        if (imagePaths == null || imagePaths.length == 0) return;
        this.imagePaths = Collections.synchronizedList(new ArrayList<>());
        for (int i = 0; i < imagePaths.length; i++) {
            if (!imagePaths[i].trim().isEmpty()) {
                this.imagePaths.add(imagePaths[i]);
            }
        }
    }


    private final String logTag = "OssServiceFactory ";
    private String module = "deploy";
    private Handler mainHandler;
    private UploadListener listener;
    private OSSAsyncTask uploadTask;
    /**
     * Puts still waiting for success; set to the path count in startUpload and lowered only in
     * onSuccess, so a failed put keeps it above zero and onAllUploaded is not posted.
     */
    private int pendingCount;
    /**
     * uploadedKeys holds results in completion order, and uploadedUrls maps each uploaded local
     * path to its result; startUpload creates both afresh.
     */
    private ArrayList<String> uploadedKeys;
    private LinkedHashMap<String, String> uploadedUrls;
    public String uploadPrefix = "";// 上传前缀，默认上传到跟目录
    private boolean returnRawKey = false;// true 返回对象key，false 返回完整URL
    private boolean compressBeforeUpload;// 是否在上传前压缩图片

    private void fetchAliyunConfig(ConfigCallback callback) {
        RequestBean aliyunTokenRequestBean = new TriApi(context).getAliyunToken(module);
        // The context is cast to BaseActivity here, so a plain Context given to the constructor
        // throws ClassCastException once an upload starts.
        RequestHelper.getInstance().requestObjectSilent((BaseActivity) context, aliyunTokenRequestBean, AliyunModel.class, true)
                .subscribe(new LoggingObserver<AliyunModel>() {
                    @Override
                    public void onNext(AliyunModel aliyunModel) {
                        callback.onConfigLoaded(aliyunModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onConfigError();
                    }
                });
    }


    private void startUpload(AliyunBody aliyunBody) {
        if (aliyunBody == null) {
            Toast.makeText(context, "请先获取阿里云", Toast.LENGTH_LONG).show();
            return;
        }
        if (imagePaths == null) {
            Toast.makeText(context, "图片路径为空", Toast.LENGTH_LONG).show();
            return;
        }
        // The joined string is discarded; the call is made only for its per-path debug logs.
        if (AppInfo.isDebugLogOn) {
            joinImagePaths();
        }
        if(compressBeforeUpload){
            imagePaths = compressImages();
        }
        // Posting through a main-looper Handler runs every listener callback on the UI thread,
        // whatever thread the OSS SDK calls back on.
        mainHandler = new Handler(Looper.getMainLooper());
        uploadedUrls = new LinkedHashMap<>();

        OssService service = new OssService.OssServiceBuilder(context, module, aliyunBody).enableCallback(true).build();
        uploadedKeys = new ArrayList<>();
        int size = imagePaths.size();
        // Set before the first put starts, so a fast completion already counts down from the full
        // total.
        pendingCount = imagePaths.size();
        for (int i = 0; i < size; i++) {
            String path = imagePaths.get(i);
            //若存在同一时间上传多个文件，则将会出现文件上传名称相同，则后一个文件会把前一个文件覆盖
            int random = (int) (Math.random() * 9000 + 1000);//给文件加上随机数
            // Math.random() * 9000 + 1000 truncates to 1000..9999. With uploadPrefix "img/", a
            // seconds value of 100 and random 4321, the key is "img/1004321escort_android"
            // followed by whatever FileHelper.getFileSuffix returns.
            String key = uploadPrefix + System.currentTimeMillis() / 1000L + random + "escort_android" + FileHelper.getFileSuffix(new File(path));
            // asyncPutImage returns null without calling back for an empty key or a missing file;
            // uploadTask keeps only the last task returned.
            uploadTask = service.asyncPutImage(key, path, new AliyunUploadCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // The lock keeps the counter and both collections consistent while the client
                    // runs puts concurrently; isAllSuccess is read inside it, so only the callback
                    // that reaches zero sees true.
                    synchronized (ImageUploader.this) {
                    pendingCount--;
                    AppLog.logError(logTag, "第 " + pendingCount + " 上传完成");
                    boolean isAllSuccess = pendingCount == 0;
                    String url;
                    // returnRawKey true yields the object key; otherwise the client builds the
                    // public object URL from bucket and key.
                    if (ImageUploader.this.returnRawKey) {
                        url = request.getObjectKey();
                    } else {
                        url = service.getOss().presignPublicObjectURL(request.getBucketName(), request.getObjectKey());
                    }

                    String localLink = request.getUploadFilePath();

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(request, url);
                        }
                    });
                    uploadedKeys.add(url);
                    uploadedUrls.put(localLink, url);
                    if (isAllSuccess) {
                        AppLog.logError(logTag, "图片全部上传完成");
                        // Posted after this file's own onSuccess, and the Handler runs posts in
                        // order, so the listener sees the last per-file success before
                        // onAllUploaded.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAllUploaded(request, uploadedKeys, uploadedUrls);
                            }
                        });
                    }
                    }
                }
                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    super.onFailure(request, clientException, serviceException);
                    AppLog.logError("OssServiceFactory", "onFailure" + (clientException != null ? clientException.getMessage() : null));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(request, clientException, serviceException);
                        }
                    });
                }
            });
        }
    }

    // 批量压缩图片
    private ArrayList<String> compressImages() {
        // Keeps order and count: a missing file keeps its original path, which asyncPutImage later
        // skips, and an existing file is replaced by the path ImageFileUtils.compressImage
        // returns.
        ArrayList<String> newImagePaths = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            File file = new File(imagePaths.get(i));
            if (!file.exists()) {
                newImagePaths.add(imagePaths.get(i));
                continue;
            }
            String compressImagePath = ImageFileUtils.compressImage(context, file.getAbsolutePath());
            AppLog.logDebug("压缩后的图片路径：" + compressImagePath);
            newImagePaths.add(compressImagePath);
        }
        return newImagePaths;
    }

    private String joinImagePaths() {
        if (imagePaths == null) {
            return "图片路径 没有上传的图片";
        }
        StringBuilder stb = new StringBuilder();
        for (int i = 0; i < imagePaths.size(); i++) {
            String s = imagePaths.get(i);
            stb.append(s);
            AppLog.logDebug("图片路径-未压缩：" + s);
        }
        return stb.toString();
    }

    /**
     * 开始上传，默认开启压缩
     */
    public void upload() {
        uploadWithCompression(true);
    }


    /**
     * 是否开启压缩
     */
    public void uploadWithCompression(boolean compress) {
        //是否压缩
        compressBeforeUpload = compress;
        //异步调用启动上传
        fetchAliyunConfig(new ConfigCallback() {
            @Override
            public void onConfigLoaded(AliyunModel aliyunModel) {
                AliyunBody aliyunBody = aliyunModel.getBody();
                startUpload(aliyunBody);
            }
            @Override
            public void onConfigError() {
                // Only this path checks the listener for null; the failure carries a null request,
                // a ClientException and no service exception.
                if (listener != null) {
                    listener.onFailure(null, new ClientException("请检查网络！"), null);
                }
            }
        });
    }

    /**
     * 是否返回服务器的key
     */
    public ImageUploader setReturnRawKey(Boolean returnRawKey) {
        this.returnRawKey = returnRawKey;
        return this;
    }


    public ImageUploader setListener(UploadListener listener) {
        this.listener = listener;
        return this;
    }

    public interface ConfigCallback {
        void onConfigLoaded(AliyunModel aliyunModel);
        void onConfigError();
    }

    /**
     * onSuccess fires per uploaded file, onFailure per failed put or when config cannot be
     * fetched, and onAllUploaded when the successes equal the number of paths.
     */
    public interface UploadListener {
        void onSuccess(PutObjectRequest request, String url);
        void onFailure(PutObjectRequest request, ClientException clientException,ServiceException serviceException);
        void onAllUploaded(PutObjectRequest request, List<String> keys, LinkedHashMap<String, String> urls);
    }

}
