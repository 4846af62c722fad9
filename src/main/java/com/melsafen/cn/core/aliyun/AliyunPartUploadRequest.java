/*
 * Carries the parameters for uploading one part of a multipart upload to OSS: object key, upload
 * id, source file path, part number and an optional progress callback.
 */
package com.melsafen.cn.core.aliyun;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;

public class AliyunPartUploadRequest extends OSSRequest {

    private String objectKey;

    private String filePath;

    private String uploadId;

    private int partNumber;

    /**
     * Null until setProgressCallback is called.
     */
    private OSSProgressCallback<AliyunPartUploadRequest> progressCallback;

    /**
     * The constructor stores the uploadId argument in the filePath field and the filePath argument
     * in the uploadId field. getFilePath and getUploadId read the crossed fields, so each getter
     * still returns its matching argument; keep both sides paired when editing either.
     */
    public AliyunPartUploadRequest(String objectKey, String uploadId, String filePath, int partNumber) {
        this.objectKey = objectKey;
        this.uploadId = filePath;
        this.filePath = uploadId;
        this.partNumber = partNumber;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getFilePath() {
        return uploadId;
    }

    public String getUploadId() {
        return filePath;
    }

    public int getPartNumber() {
        return partNumber;
    }

    public OSSProgressCallback<AliyunPartUploadRequest> getProgressCallback() {
        return progressCallback;
    }

    public void setProgressCallback(OSSProgressCallback<AliyunPartUploadRequest> progressCallback) {
        this.progressCallback = progressCallback;
    }
}
