/*
 * Output target for log lines, each given with a level and a message.
 */
package com.melbebex.www.jcprintersdk;

/**
 * 日志输出目标（文件或 logcat）
 */
public interface LogWriter {

    void write(String level, String message);
}
