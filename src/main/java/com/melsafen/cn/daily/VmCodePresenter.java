/*
 * Supports the record-list activity: it joins machine codes into one comma-separated string, sends
 * the record-list request for a machine code through the activity, and loads the saved machine
 * list.
 */
package com.melsafen.cn.daily;

import app.api.AdjustChannelApi;

import com.melsafen.cn.datamodel.user.VmEmpModel;

import app.http.store.DataLoader;

import java.util.ArrayList;
import java.util.List;

public class VmCodePresenter {

    private ChannelAdjustRecordActivity activity;
    private DataLoader<VmEmpModel> vmDataSource;
    public String vmText = "";

    public VmCodePresenter(ChannelAdjustRecordActivity activity) {
        this.activity = activity;
    }

    /**
     * Puts a comma before every code except the first: codes V1, V2 and V3 give "V1,V2,V3". A null
     * or empty list gives an empty buffer.
     */
    public StringBuffer joinVmCodes(List<VmEmpModel> emps) {
        if (null == emps || emps.size() <= 0) return new StringBuffer();
        StringBuffer stringBuffer = new StringBuffer();
        boolean first = true;
        for (VmEmpModel emp : emps) {
            if (!first) {
                stringBuffer.append(",");
            }

            stringBuffer.append(emp.getVmCode());
            first = false;
        }
        return stringBuffer;
    }

    public void requestVmInfo(String vmCode) {
        AdjustChannelApi api = new AdjustChannelApi(activity);
        activity.sendRecordRequest(0, api.getRecordList(vmCode));
    }

    public List<VmEmpModel> getVmList() {
        // The loader for the "vm" data is created on first use and reused afterwards.
        if (vmDataSource == null) {
            vmDataSource = new DataLoader<>(activity, "vm");
        }

        List<VmEmpModel> vmEmps = vmDataSource.load();
        // A null result from the loader becomes an empty list, so callers never receive null.
        if (vmEmps == null) vmEmps = new ArrayList<VmEmpModel>();
        return vmEmps;
    }
}
