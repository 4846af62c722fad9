package com.melbebex.www.jcprintersdk.callback;

import java.util.HashMap;

/**
 * 打印任务回调
 */
public interface PrintCallback {

    /**
     * 打印进度
     *
     * @param pageIndex  页码
     * @param quantity   该页已打印份数
     * @param paramsMap  附加数据（rfid、carbonUsed 等）
     */
    void onProgress(int pageIndex, int quantity, HashMap<String, Object> paramsMap);

    /**
     * 打印异常，错误码为原始值（高字节为对外错误码）
     */
    void onError(int errorCode);

    /**
     * 打印异常，错误码为对外值
     */
    void onError(int errorCode, int printState);

    /**
     * 取消/结束打印任务的结果
     */
    void onCancelJob(boolean isSuccess);

    /**
     * 缓冲区可以接收新的页数据
     */
    void onBufferFree(int pageIndex, int bufferSize);
}
