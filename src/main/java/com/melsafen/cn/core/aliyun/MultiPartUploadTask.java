/*
 * Holds the SDK's async task for one multipart upload; the package-private constructor leaves its
 * creation to MultiPartUploadManager.
 */
package com.melsafen.cn.core.aliyun;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;

/**
 * One running multipart upload started by MultiPartUploadManager.
 */
public class MultiPartUploadTask {
    private final OSSAsyncTask<CompleteMultipartUploadResult> task;

    MultiPartUploadTask(OSSAsyncTask<CompleteMultipartUploadResult> task) {
        this.task = task;
    }
}
