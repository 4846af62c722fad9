/*
 * Wraps one OSS client and bucket for image transfers. asyncPutImage checks the key and local
 * file, builds a PutObjectRequest and attaches server callback parameters when a callback URL is
 * set. It forwards progress, success and failure to an UploadCallback. asyncGetImage fetches an
 * object and only closes its content, while asyncMultiPartUpload hands the file to a
 * MultiPartUploadManager. OssServiceBuilder turns an AliyunBody into a configured OSSClient and a
 * service; initOss or setBucketName swap the client or bucket and rebuild the manager so it uses
 * the same pair.
 */
package com.melsafen.cn.core.aliyun;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.melsafen.cn.daily.ChannelAdjustState;
import com.melsafen.cn.datamodel.AliyunBody;

import app.api.BaseApi;
import app.log.AppLog;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;

public class OssService implements Serializable {
    private OSS oss;
    private String bucket;
    /**
     * 256 * 1024 = 262144 bytes, the part size given to every MultiPartUploadManager built here.
     */
    private final static int partSize = 256 * 1024;
    private MultiPartUploadManager multiPartUploadManager;
    private String from;
    /**
     * Full server callback URL from the builder, or null, in which case puts carry no callback
     * parameters.
     */
    private String callback;
    private ChannelAdjustState uiDisplayer;

    public OssService(OssServiceBuilder builder) {
        oss = builder.oss;
        bucket = builder.body.getBucket();
        from = builder.source;
        callback = builder.callbackUrl;
        // initOss and setBucketName later rebuild the manager with the current client and bucket.
        multiPartUploadManager = new MultiPartUploadManager(oss, bucket, partSize, null);
    }

    // 获取图片
    public void asyncGetImage(String key) {
        // A null or empty key only logs; no request is sent.
        if (key == null || key.equals("")) {
            AppLog.logDebug("update object is Null");
            return;
        }
        // 构造下载文件请求
        GetObjectRequest get = new GetObjectRequest(bucket, key);
        oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                AppLog.logDebug("putobject onFailure onSuccess ");
                try {
                    // The object body is never read; closing the stream, when present, releases
                    // it.
                    if (result.getObjectContent() != null) result.getObjectContent().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                String info = "";
                // When both exceptions are present, the service exception's text replaces the
                // client exception's in the logged info.
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                    info = clientExcepion.toString();
                }
                if (serviceException != null) {
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    info = serviceException.toString();
                }
                AppLog.logDebug("putobject onFailure info: " + info);
            }
        });
    }

    // 分片上传
    public MultiPartUploadTask asyncMultiPartUpload(String key, String localFile) {
        // Returns null for an empty key or a missing local file, so callers must check before
        // using the task.
        if (key.equals("")) {
            Log.w("AsyncMultiPartUpload", "ObjectNull");
            return null;
        }

        // 判断上传文件是否存在
        File file = new File(localFile);
        if (!file.exists()) {
            Log.w("AsyncMultiPartUpload", "FileNotExist");
            Log.w("LocalFile", localFile);
            return null;
        }

        Log.d("MultiPartUpload", localFile);

        return multiPartUploadManager.uploadFile(key, localFile);
    }

    // 上传图片普通上传
    public OSSAsyncTask asyncPutImage(String object, String localFile, UploadCallback<PutObjectRequest, PutObjectResult> callback) {
        AppLog.logDebug("AsyncPutImage");
        // Both early returns give null and call no callback method.
        if (object.isEmpty()) {
            AppLog.logDebug("AsyncPutImage", "ObjectNull");
            return null;
        }

        // 判断上传文件是否存在
        File file = new File(localFile);
        if (!file.exists()) {
            AppLog.logDebug("AsyncPutImage", "FileNotExist");
            return null;
        }
        // 构造上传请求
        PutObjectRequest request = new PutObjectRequest(bucket, object, localFile);
        if (this.callback != null) {
            // With key "a.jpg", a 2048-byte file and from "deploy", callbackBody is
            // "filename=a.jpg&type=image/jpg&size=2048&from=deploy"; the type is image/jpg
            // whatever the file.
            HashMap params = new HashMap<String, String>() {{
                put("callbackUrl", OssService.this.callback);
                put("callbackBody", "filename=" + request.getObjectKey() + "&type=image/jpg&size=" + file.length() + "&from=" + from);
            }};
            request.setCallbackParam(params);
        }

        // 上传进度回调
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Here callback is the UploadCallback parameter, which shadows the field of the
                // same name; the field is reached only as this.callback or
                // OssService.this.callback above. A null parameter is allowed and simply drops the
                // events.
                if (callback != null) callback.onProgress(request, currentSize, totalSize);
            }
        });

        // 异步上传
        return oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (callback != null) callback.onSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (callback != null) callback.onFailure(request, clientException, serviceException);
            }
        });
    }

    public void initOss(OSS oss) {
        this.oss = oss;
        // The manager holds its own client and bucket, so it is rebuilt whenever either changes;
        // setBucketName does the same.
        multiPartUploadManager = new MultiPartUploadManager(this.oss, bucket, partSize, null);
    }

    public void setBucketName(String bucketName) {
        this.bucket = bucketName;
        multiPartUploadManager = new MultiPartUploadManager(oss, bucket, partSize, null);
    }

    public OSS getOss() {
        return oss;
    }

    public static class OssServiceBuilder {
        private Context context;
        private String source;
        private AliyunBody body;
        private String callbackUrl;
        private OSS oss;

        public OssServiceBuilder(Context context, String source, AliyunBody body) {
            this.context = context;
            this.source = source;
            this.body = body;
        }

        public OssServiceBuilder enableCallback(boolean flag) {
            // The relative path from the config is appended to BaseApi.escortBaseUrl; with flag
            // false or no path in the body, callbackUrl stays null.
            if (flag && body.getCallbackUrl() != null) callbackUrl = BaseApi.escortBaseUrl + body.getCallbackUrl();
            return this;
        }

        public OssService build() {
            // Nothing in the builder assigns oss, so each build call creates a new OSSClient, with
            // credentials taken from the body through StsCredentialProvider.
            if (oss == null) {
                StsCredentialProvider credentialProvider = new StsCredentialProvider(body);
                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                conf.setSocketTimeout(15 * 1000); // socket超时15秒
                conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
                conf.setMaxErrorRetry(1); // 失败后最大重试1次
                // endpoint是OSS区域地址
                oss = new OSSClient(context, body.getEndpoint(), credentialProvider, conf);
            }
            return new OssService(this);
        }
    }
}
