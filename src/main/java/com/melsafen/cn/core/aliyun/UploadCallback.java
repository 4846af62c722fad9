/*
 * Generic callback that OssService.asyncPutImage uses to forward a put's progress, success and
 * failure, with client and service exceptions passed separately.
 */
package com.melsafen.cn.core.aliyun;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

public interface UploadCallback<TRequest, TResult> {
    public void onSuccess(TRequest request, TResult result);

    public void onFailure(TRequest request, ClientException clientException, ServiceException serviceException);

    void onProgress(TRequest request, long currentSize, long totalSize);
}
