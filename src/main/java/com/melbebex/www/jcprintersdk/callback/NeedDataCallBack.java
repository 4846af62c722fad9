package com.melbebex.www.jcprintersdk.callback;

import com.melbebex.www.jcprintersdk.PagePrintTask;

import java.util.ArrayList;

/**
 * 打印机请求下一页数据的回调
 */
public interface NeedDataCallBack {

    /**
     * 打印机可以接收下一页
     */
    void need();

    /**
     * 未完成的页，需要重新放回队列
     */
    void onError(ArrayList<PagePrintTask> pagePrintTasks);
}
