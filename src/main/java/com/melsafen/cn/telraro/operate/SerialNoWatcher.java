/*
 * Copies each edit of the serial field into the activity's SerialInfo; activity.super() supplies
 * the enclosing instance the inner base class needs.
 */
package com.melsafen.cn.telraro.operate;

import android.text.Editable;

/**
 * 关联串号
 */

class SerialNoWatcher extends SaveSerialNoOfCupActivity.EmptyTextWatcher {
    private final SaveSerialNoOfCupActivity activity;

    SerialNoWatcher(SaveSerialNoOfCupActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.serialInfo.setSerialNo(s.toString());
    }
}
