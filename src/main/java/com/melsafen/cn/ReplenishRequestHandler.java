/*
 * Drives the replenishment login chain for a host activity: requestVmInfo starts it, and the
 * activity must pass each response to handleResponse. handleResponse tells responses apart by URL,
 * since every request is posted with id 0. The vm info response yields the inner code, which is
 * kept in a field for the later steps, and triggers the provider list request. Providers are
 * offered in a list dialog, and choosing one posts a login. The login reply, the other-login
 * choice and an empty provider list each open RLoginActivity with the inner code.
 */
package com.melsafen.cn;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.DialogFragment;

import app.api.SupplyApi;
import app.dialog.DialogFactory;
import app.dialog.DialogItem;
import app.http.store.UserSessionPrefs;

import com.melsafen.cn.boxreplenish.RLoginActivity;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.replenish.ProviderListResModel;
import com.melsafen.cn.datamodel.replenish.ReplenishLoginModel;
import com.melsafen.cn.datamodel.replenish.ReplenishVmInfoModel;

/**
 *处理补货业务请求
 */
public class ReplenishRequestHandler {

    private BaseActivity activity;

    private UserSessionPrefs accountInfo;

    /**
     * 构造方法
     */
    public ReplenishRequestHandler(BaseActivity activity){
        this.activity = activity;
        accountInfo = new UserSessionPrefs(activity);
    }


    /**
     * Set only by the vm info response, yet the provider list, the dialog and the login reply all
     * read it, so they depend on that response arriving first.
     */
    private String innerCode;


    /**
     * 请求供应商列表
     */
    private void requestProviderList(String innerCode){

        // Account and key token are read from the session store at each call rather than held in
        // fields.
        String openId = accountInfo.getAccount();
        String keyToken = accountInfo.getKeyToken();

        SupplyApi api = new SupplyApi(activity);
        activity.postRequest(0, api.getProviderList(innerCode, openId, keyToken));
    }

    /**
     * 执行供应商登录
     */
    private void requestLogin(String innerCode, int providerId){
        String openId = accountInfo.getAccount();
        String keyToken = accountInfo.getKeyToken();

        SupplyApi api = new SupplyApi(activity);
        activity.postRequest(0, api.login(innerCode, openId, keyToken,"", providerId));
    }

    public void requestVmInfo(String vmCode){
        SupplyApi api = new SupplyApi(activity);
        activity.postRequest(0, api.getVmInfo(vmCode));
    }


    public void handleResponse(RequestBean request, String data){
        if (request.getUrl().contains("/get_vm_info")) {

            ReplenishVmInfoModel replenishVmInfoModel = GsonUtils.fromJson(data,ReplenishVmInfoModel.class);

            innerCode = replenishVmInfoModel.getBody().getInnerCode();

            requestProviderList(innerCode);
        } else if (request.getUrl().contains("/get_provider_list")) {  //拉取供应商列表请求返回

            ProviderListResModel getProviderList = GsonUtils.fromJson(data, ProviderListResModel.class);


            // A null body or an empty list skips the dialog, and the login screen then opens only
            // when an inner code is known.
            if (getProviderList == null || getProviderList.getBody() == null || getProviderList.getBody().size() == 0) {

                //没有供应商列表
                if(innerCode != null && !innerCode.equals("")) {
                    Intent loginIntent = new Intent(activity, RLoginActivity.class);
                    loginIntent.putExtra("vm_code", innerCode);
                    activity.startActivity(loginIntent);
                }
                return;
            }else{

                // One extra slot holds the other-login entry: for 3 providers the array has 4
                // items, names at 0 to 2 and the entry at 3.
                String[] items = new String[getProviderList.getBody().size() + 1];
                for (int i = 0 ; i < getProviderList.getBody().size(); i++) {
                    ProviderListResModel.Body body = getProviderList.getBody().get(i);
                    items[i] = body.getProviderName();
                }
                items[getProviderList.getBody().size()] = activity.getString(R.string.login_with_other);

                DialogFactory.showListDialog(activity, activity.getString(R.string.chose_login_type), items, new DialogItem.ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id, DialogFragment him) {

                        him.dismiss();
                        // A position equal to the list size is that last entry; any lower position
                        // indexes the same provider list the names came from.
                        if (position == getProviderList.getBody().size()) {
                            Intent intent = new Intent(activity, RLoginActivity.class);
                            intent.putExtra("vm_code", innerCode);
                            activity.startActivity(intent);
                        } else {
                            ProviderListResModel.Body body = getProviderList.getBody().get(position);
                            requestLogin(innerCode, body.getProviderId());
                        }
                    }
                });
            }
        } else if (request.getUrl().contains("/login")) {
            ReplenishLoginModel replenishLoginModel = GsonUtils.fromJson(data, ReplenishLoginModel.class);

            // The parsed login reply travels in the intent as an extra alongside the inner code.
            Intent intent = new Intent(activity, RLoginActivity.class);
            intent.putExtra("vm_code", innerCode);
            intent.putExtra("rep_login_model", replenishLoginModel);
            activity.startActivity(intent);
        }
    }
}
