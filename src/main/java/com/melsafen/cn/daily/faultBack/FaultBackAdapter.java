/*
 * Renders each fault record as one row of the main fault list. It fills in the machine code, node
 * name and address, error code and name, a recovery state label with its own text color, and start
 * and end times.
 */
package com.melsafen.cn.daily.faultBack;

import android.graphics.Color;

import com.melsafen.cn.daily.R;
import com.melsafen.cn.datamodel.daily.FaultBackBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FaultBackAdapter extends BaseQuickAdapter<FaultBackBean.Body, BaseViewHolder> {
    public FaultBackAdapter(int layoutResId, List<FaultBackBean.Body> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FaultBackBean.Body fault) {
        baseViewHolder.setText(R.id.tv_machine_ID, String.valueOf(fault.getVmCode()));
        baseViewHolder.setText(R.id.tv_point_na, fault.getNodeName());
        baseViewHolder.setText(R.id.tv_point_posi, fault.getNodeAddress());
        baseViewHolder.setText(R.id.tv_fault_id, fault.getErrorCode());
        baseViewHolder.setText(R.id.tv_fault_cause, fault.getErrorName());
        // Only status 0 shows the recovered label and its color. Every other value shows the
        // unrecovered label in the second color.
        if (fault.getStatus()==0){
            baseViewHolder.setText(R.id.tv_fault_state,"已恢复");
            baseViewHolder.setTextColor(R.id.tv_fault_state, Color.parseColor("#72CB89"));
        }else {
            baseViewHolder.setText(R.id.tv_fault_state,"未恢复");
            baseViewHolder.setTextColor(R.id.tv_fault_state, Color.parseColor("#F54952"));
        }
        baseViewHolder.setText(R.id.tv_start_date,"起："+fault.getCts());
        // An empty restore time is shown as a dash after the end prefix. Any other value is
        // appended as it is.
        if ("".equals(fault.getRestoreAt())){
            baseViewHolder.setText(R.id.tv_end_date,"止："+"-");
        }else {
            baseViewHolder.setText(R.id.tv_end_date,"止："+fault.getRestoreAt());
        }

    }

}
