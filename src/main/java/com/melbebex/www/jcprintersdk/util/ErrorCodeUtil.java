/*
 * Turns an external printer error code into its message by using the code as an index into
 * MESSAGES.
 */
package com.melbebex.www.jcprintersdk.util;

/**
 * 错误码说明（对外错误码，即原始错误码的高字节）
 */
public class ErrorCodeUtil {

    private static final String[] MESSAGES = {
            "", "盒盖打开", "缺纸", "电量不足", "电池异常", "手动停止", "数据错误", "温度过高", "出纸异常", "正在打印",
            "没有检测到打印头", "环境温度过低", "打印头未锁紧", "未检测到碳带", "不匹配的碳带", "用完的碳带", "不支持的纸张类型",
            "纸张类型设置失败", "打印模式设置失败", "设置浓度失败", "写入rfid失败", "边距设置失败", "通讯异常", "打印机连接断开",
            "画板参数错误", "旋转角度错误", "json参数错误", "出纸异常(B3S)", "检查纸张类型", "RFID标签未进行写入操作",
            "不支持浓度设置", "不支持的打印模式"
    };

    public static String errorCodeToMsg(int code) {
        // Only indexes 1 to MESSAGES.length - 1 are read, so code 0, negative codes and larger
        // codes all give the unknown-error text.
        return code > 0 && code < MESSAGES.length ? MESSAGES[code] : "未知错误";
    }
}
