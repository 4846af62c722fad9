/*
 * Holds a flag and a counter as static fields shared across the process.
 */
package com.melsafen.cn.daily;

public class ChannelAdjustState {
    public static boolean enabled;
    public static int counter;
}
