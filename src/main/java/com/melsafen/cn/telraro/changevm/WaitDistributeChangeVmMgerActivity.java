/*
 * Runs the parent WaitDistributMachineActivity2 screen for change tasks waiting to be assigned by
 * a manager. It supplies the layout, list and search ids, task type "3", the list request and the
 * parsing of its response.
 */
package com.melsafen.cn.telraro.changevm;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.datamodel.telraro.LayRevokeVmBodyOfNew;
import com.melsafen.cn.datamodel.telraro.LayVmModel;
import com.melsafen.cn.telraro.R;
import com.melsafen.cn.telraro.operatemger.WaitDistributMachineActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * 待分配换机任务（经理）
 */
public class WaitDistributeChangeVmMgerActivity extends WaitDistributMachineActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_vm_wait;
    }

    @Override
    protected int getListId() {
        return R.id.changvm_rcy_wait_distribution;
    }

    @Override
    protected int getSearchEditId() {
        return R.id.edt_search_wdcvm;
    }

    @Override
    protected int getSearchImageId() {
        return R.id.img_search_wdcvm;
    }

    @Override
    protected String getTaskType() {
        // The task type this screen hands to the parent.
        return "3";
    }

    @Override
    protected void loadList() {
        // Turns on the type-name column before asking for the manager's change list with status
        // "1".
        adapter.setShowNtypeName(true);
        presenter.getManagerChangeList(gestureConfig.getAccount(), "1");
    }

    @Override
    protected List<LayRevokeVmBodyOfNew> parseList(String url, String response) {
        if (url.contains("/cli/deploy_revoke_vm/get_manager_change_list")) {
            LayVmModel model = GsonUtils.fromJson(response, LayVmModel.class);
            // A missing model or body yields an empty list; otherwise the body is converted into
            // revoke-list rows.
            return model == null || model.getBody() == null ? new ArrayList<LayRevokeVmBodyOfNew>() : presenter.convertToRevokeItems(model.getBody());
        }
        // Responses from other URLs yield null.
        return null;
    }
}
