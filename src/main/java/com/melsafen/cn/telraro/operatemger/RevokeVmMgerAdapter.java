/*
 * Declares only a callback interface whose two methods receive the position of the tapped row.
 */
package com.melsafen.cn.telraro.operatemger;

/**
 * 撤机分配行的操作回调（转交、删除），由 WaitDistributAdapter 的行按钮触发
 */
public class RevokeVmMgerAdapter {

    public interface OnItemActionListener {
        void onTransferClick(int position);

        void onDeleteClick(int position);
    }
}
