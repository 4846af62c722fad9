/*
 * Wraps an OSS CompleteMultipartUploadResult in this package's own subclass by copying its
 * properties into a new instance.
 */
package com.melsafen.cn.core.aliyun;

import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;

public class AliyunCompleteUploadResult extends CompleteMultipartUploadResult {

    /**
     * Copies only bucket, object key, ETag, location, request id, response headers and status
     * code. A null result throws NullPointerException at the first getter.
     */
    public AliyunCompleteUploadResult(CompleteMultipartUploadResult result) {
        setBucketName(result.getBucketName());
        setObjectKey(result.getObjectKey());
        setETag(result.getETag());
        setLocation(result.getLocation());
        setRequestId(result.getRequestId());
        setResponseHeader(result.getResponseHeader());
        setStatusCode(result.getStatusCode());
    }

}
