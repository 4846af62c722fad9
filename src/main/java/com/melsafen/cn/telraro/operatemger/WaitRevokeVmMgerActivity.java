/*
 * Reuses the base assignment flow for revoke tasks. It swaps in the revoke list layout and its
 * view ids and uses task type "2". It fetches the list with getManagerRevokeList, whose
 * RevokeVmModel body is already a list of rows and needs no conversion.
 */
package com.melsafen.cn.telraro.operatemger;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.datamodel.telraro.LayRevokeVmBodyOfNew;
import com.melsafen.cn.datamodel.telraro.RevokeVmModel;
import com.melsafen.cn.telraro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 待分配撤机任务（经理）
 */
public class WaitRevokeVmMgerActivity extends WaitDistributMachineActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wait_revoke_vm;
    }

    @Override
    protected int getListId() {
        return R.id.rcy_wait_revoke;
    }

    @Override
    protected int getSearchEditId() {
        return R.id.edt_search_wrvm;
    }

    @Override
    protected int getSearchImageId() {
        return R.id.img_search_wrvm;
    }

    @Override
    protected String getTaskType() {
        return "2";
    }

    @Override
    protected void loadList() {
        // Status "1" and machine model "-1", the same values the operator's revoke list sends.
        presenter.getManagerRevokeList(gestureConfig.getAccount(), "1", "-1", "");
    }

    @Override
    protected List<LayRevokeVmBodyOfNew> parseList(String url, String response) {
        if (url.contains("/cli/deploy_revoke_vm/get_manager_revoke_list")) {
            RevokeVmModel model = GsonUtils.fromJson(response, RevokeVmModel.class);
            // The body is returned as is; the base class then sets the isFirst flags on it.
            return model == null || model.getBody() == null ? new ArrayList<LayRevokeVmBodyOfNew>() : model.getBody();
        }
        return null;
    }
}
