/*
 * Base callback for one concurrent part upload, with a no-op progress handler and a failure
 * handler that only logs.
 */
package com.melsafen.cn.core.aliyun;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

import app.log.AppLog;

/**
 * 阿里云分割上传并发上传时，单个OSSRequest上传结果回调
 */
public abstract class AliyunUploadCallback<T1, T2> implements UploadCallback<T1, T2> {
	/**
	 * Progress is ignored unless a subclass overrides this.
	 */
	@Override
	public void onProgress(T1 request, long currentSize, long totalSize) {
	}


	/**
	 * If both exceptions are present, the client stack trace is still printed, but the service
	 * exception's text replaces the client text in the final log line. With neither, it logs just
	 * "onFailure ".
	 */
	@Override
	public void onFailure(T1 request, ClientException clientExceptionArg, ServiceException serviceExceptionArg) {
		String info = "";
		if (clientExceptionArg != null) {
			clientExceptionArg.printStackTrace();
			info = clientExceptionArg.toString();
		}

		if (serviceExceptionArg != null) {
			AppLog.logDebug("ErrorCode", serviceExceptionArg.getErrorCode());
			info = serviceExceptionArg.toString();
		}

		AppLog.logDebug("PutObject", "onFailure " + info);
	}

}
