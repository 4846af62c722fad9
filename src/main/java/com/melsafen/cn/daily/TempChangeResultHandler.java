/*
 * Receives setTempState's result. Only on success does it write the requested state into the
 * activity's tempState and redraw the icons and type text, so a failed change leaves the screen
 * and field unchanged.
 */
package com.melsafen.cn.daily;

/**
 * 设置请求成功后的UI更新
 */
class TempChangeResultHandler implements IceboxChangeStatusActivity.TempChangeCallback {
    final TempChangeConfirmListener listener;

    TempChangeResultHandler(TempChangeConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            this.listener.activity.tempState = listener.state;
            listener.activity.updateTempIcons(listener.state);
            listener.activity.updateTempTypeText(listener.state);
        }
    }
}
