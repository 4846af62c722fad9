/*
 * Holds one public int, metres, set by the constructor.
 */
package com.melbebex.www.jcprintersdk.bean;

/**
 * 一条打印历史：耗材已用长度（米）
 */
public class PrintingHistoryData {

    public int metres;

    public PrintingHistoryData(int metres) {
        this.metres = metres;
    }
}
