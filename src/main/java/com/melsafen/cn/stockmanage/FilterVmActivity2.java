/*
 * Screen that fetches the machine list for an organization and keeps it in vmList. onCreate
 * requests org id 1 through loadVmEmps. That method wraps the UserApi request, passes the response
 * body to a StockActivity.VmListCallback, and the callback shows a toast when the body is null.
 */
package com.melsafen.cn.stockmanage;

import android.os.Bundle;

import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.user.VmEmpModel;
import com.melsafen.cn.datamodel.user.VmEmpResponseModel;

import app.http.RequestHelper;

import java.util.List;

import app.api.UserApi;

import app.net.LoggingObserver;

public class FilterVmActivity2 extends BaseActivity {


    private List<VmEmpModel> vmList;

    /*
    加载机器列表
     */
    public void loadVmEmps(String orgId, StockActivity.VmListCallback callback) {
        // The callback is invoked only from onNext, with the parsed body as is, which may be null.
        RequestBean bean = new UserApi(this).getVmListInfoByOrg(orgId);
        RequestHelper.getInstance().requestObjectSilent(this, bean, VmEmpResponseModel.class, false)
                .subscribe(new LoggingObserver<VmEmpResponseModel>() {
            @Override
            public void onNext(VmEmpResponseModel vmEmpResponseModel) {
                List<VmEmpModel> vmEmps = vmEmpResponseModel.getBody();

                callback.onVmListLoaded(vmEmps);

            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_vm2);
        enableHomeUp();

        setTitle("筛选机器");

        loadVmEmps(String.valueOf(1), new StockActivity.VmListCallback() {
            @Override
            public void onVmListLoaded(List<VmEmpModel> vmEmps) {
               vmList = vmEmps;

               // Only a null body shows the toast; an empty list is stored without any message.
               if (vmList == null){
                   showToast("机器列表为空");


               }

            }


        });
    }

}
