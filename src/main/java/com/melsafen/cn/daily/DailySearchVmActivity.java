/*
 * Shows a searchable list of cached devices. The list is read once from a local DataLoader and
 * handed to DailyVmAdapter2; a text watcher later switches the adapter between that full list and
 * a newly built filtered copy.
 */
package com.melsafen.cn.daily;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.widget.view.NewSearchEditext;
import com.melsafen.cn.datamodel.user.VmEmpModel;

import app.http.store.DataLoader;
import app.http.store.UserSession;
import app.util.SoftInputHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DailySearchVmActivity extends BaseActivity {

    private NewSearchEditext searchEdit;
    private DailyVmAdapter2 adapter;
    private List<VmEmpModel> vmList;
    private DataLoader<VmEmpModel> vmCache;

    /**
     * Creates the DataLoader on first use and returns what it loads; when nothing is cached it
     * returns an empty list and resets the stored vm update time to 0.
     */
    private List<VmEmpModel> loadVmList(int orgId) {
        if (vmCache == null)
            vmCache = new DataLoader<VmEmpModel>(DailySearchVmActivity.this, "vm");
        List<VmEmpModel> retList = vmCache.load();
        if (retList == null) {
            retList = new ArrayList<>();
            UserSession.setVmUpdateTime(0L);
        }
        return retList;
    }

    private void initViews() {
        searchEdit = (NewSearchEditext) findViewById(R.id.daily_search_vm_edit);
        ListView vmListView = (ListView) findViewById(R.id.daily_search_vm_list_view);
        vmList = loadVmList(0);
        adapter = new DailyVmAdapter2(this, vmList);
        vmListView.setAdapter(adapter);
        // The cursor and the filter listener are attached 1000 ms after the views are set up, so
        // text typed before then is not filtered until the next edit.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEdit.getEditSearch().setCursorVisible(true);
                searchEdit.getEditSearch().addTextChangedListener(Objects.requireNonNull(searchEdit).new ClearButtonTextWatcher() {
                    /**
                     * editView 变化触发的回调
                     */
                    @Override
                    public void afterTextChanged(Editable s) {
                        String tempStr = s.toString().trim();
                        // Input that is empty after trimming, such as three spaces, restores the
                        // full list.
                        if(TextUtils.isEmpty(tempStr)) {
                            adapter.setVmList(vmList);
                        } else {
                            List<VmEmpModel> vmListFilter = filterVms(tempStr);
                            adapter.setVmList(vmListFilter);
                        }
                    }
                });
            }
        }, 1000);
    }

    /**
     * Matches by plain case-sensitive substring over the code, node name and group name joined
     * without separators, so a match may span two fields: code A01, node East and group G1 give
     * A01EastG1, which contains 1Ea.
     */
    private List<VmEmpModel> filterVms(String searchStr) {
        List<VmEmpModel> retList = new ArrayList<>();
        if (vmList != null) {
            for (VmEmpModel vm : vmList) {
                String vmCode = vm.getVmCode();
                String nodeName = vm.getNodeName();
                String groupName = vm.getGroupName();
                String fullStr = vmCode + nodeName + groupName;
                if (fullStr.contains(searchStr)) {
                    retList.add(vm);
                }
            }
        }
        return retList;
    }

    /**
     * Hides the soft keyboard for the search field, then closes this screen; the View parameter
     * lets it serve as a click handler.
     */
    public void onCancel(View view) {
        SoftInputHelper.hideSoftInputForView(searchEdit);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_search_vm);
        getSupportActionBar().hide();
        initViews();
    }
}
