/*
 * Wraps OSS multipart upload for a fixed bucket and part size: uploadFile builds the request,
 * starts it asynchronously and returns a task handle at once. Progress, success and failure
 * reports from the SDK go to the single callback given at construction; each report is dropped
 * when that callback is null.
 */
package com.melsafen.cn.core.aliyun;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest;

/**
 * Uploads local files to one bucket in parts of partSize bytes (the SDK's multipart upload),
 * reporting to the callback when one is given.
 */
public class MultiPartUploadManager {
    private final OSS oss;
    private final String bucket;
    private final int partSize;
    /**
     * Shared by every upload of this manager; when it is null, uploads run without any reports.
     */
    private final UploadCallback<MultipartUploadRequest, CompleteMultipartUploadResult> callback;

    public MultiPartUploadManager(OSS oss, String bucket, int partSize,
                                  UploadCallback<MultipartUploadRequest, CompleteMultipartUploadResult> callback) {
        this.oss = oss;
        this.bucket = bucket;
        this.partSize = partSize;
        this.callback = callback;
    }

    public MultiPartUploadTask uploadFile(String objectKey, String localFile) {
        // The file is read from the local path and stored under objectKey in the bucket.
        MultipartUploadRequest request = new MultipartUploadRequest(bucket, objectKey, localFile);
        request.setPartSize(partSize);
        request.setProgressCallback(new OSSProgressCallback<MultipartUploadRequest>() {
            @Override
            public void onProgress(MultipartUploadRequest r, long currentSize, long totalSize) {
                if (callback != null) {
                    callback.onProgress(r, currentSize, totalSize);
                }
            }
        });
        return new MultiPartUploadTask(oss.asyncMultipartUpload(request,
                new OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult>() {
                    @Override
                    public void onSuccess(MultipartUploadRequest r, CompleteMultipartUploadResult result) {
                        if (callback != null) {
                            callback.onSuccess(r, result);
                        }
                    }

                    @Override
                    public void onFailure(MultipartUploadRequest r, ClientException ce, ServiceException se) {
                        if (callback != null) {
                            callback.onFailure(r, ce, se);
                        }
                    }
                }));
    }
}
