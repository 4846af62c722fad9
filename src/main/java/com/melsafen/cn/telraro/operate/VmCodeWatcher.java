/*
 * Copies each edit of the machine-code field into the activity's SerialInfo, which then re-checks
 * whether saving is allowed.
 */
package com.melsafen.cn.telraro.operate;

import android.text.Editable;

/**
 * 关联机器编号
 */

class VmCodeWatcher extends SaveSerialNoOfCupActivity.EmptyTextWatcher {
    private final SaveSerialNoOfCupActivity activity;

    VmCodeWatcher(SaveSerialNoOfCupActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.serialInfo.setVmCode(s.toString());
    }
}
