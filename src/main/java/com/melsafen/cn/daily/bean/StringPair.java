/*
 * Holds two strings as a mutable pair, and either field may be null.
 */
package com.melsafen.cn.daily.bean;

public class StringPair {
    public String first;
    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
