/*
 * Pairs a tab label and numeric type with the fragment shown for that tab; the constructor takes
 * the label first, then the type.
 */
package com.melsafen.cn.bean;

import androidx.fragment.app.Fragment;

public class TabEntry {
    public int type;
    public String label;
    public Fragment fragment;

    public TabEntry(String label, int type, Fragment fragment) {
        this.label = label;
        this.type = type;
        this.fragment = fragment;
    }
}
