/*
 * Converts between repair status labels and the numeric ids 0–4 used by the list requests. It also
 * formats the selected-count text and tests whether every item under one node is checked.
 */
package app.maintain;

import android.content.Context;
import android.text.TextUtils;

import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.bean.RepairListBean;

import java.util.List;

public class RepairStatusHelper {
    private Context context;
    public RepairStatusHelper(Context context) {
        this.context = context;
    }
    public String getSelectedCountText(int size){
        // The size is passed as the format argument of the string resource.
        return context.getString(R.string.daiy_selected_x_repair_item, size);
    }
    //待分配、待受理、处理中、维修成功、逾期
    //distribNum待分配
    //admissibleNum待受理的维修单
    //handingNum处理中的维修单
    //maintainedNum维修成功的维修单
    //overdueNum逾期
    public String statusTextToId(String statusText) {
        // Returns an empty id for null or empty text, so the request carries an empty status.
        if(TextUtils.isEmpty(statusText)){
            return "";
        }
        // Any label not matched below falls back to "1", the pending-assignment id. For example,
        // "处理中" gives "3", and an unknown label gives "1".
        String id = "1";
        switch (statusText){
            case "待分配":
                //待分配的维修单
                id = "1";
                break;
            case "逾期":
                id = "0";
                break;
            case "处理中":
                id = "3";
                break;
            case "待受理":
                id = "2";
                break;
            case "维修成功":
                id = "4";
                break;
        }
        return id;
    }
    /*
    nodeStatus	是	int	节点状态	0 逾期 1 待分配 2 待受理 3处理中 4维修成功
    * */
    public String statusIdToText(int status) {
        // Ids outside 0–4 return an empty string.
        String txt = "";
        switch (status){
            case 1:
                txt = "待分配";
                break;
            case 0:
                txt = "逾期";
                break;
            case 3:
                txt = "处理中";
                break;
            case 2:
                txt = "待受理";
                break;
            case 4:
                txt = "维修成功";
                break;
        }
        return txt;
    }

    /**
     * The position must be a valid index into nodeList. A node with no items counts as all
     * checked, because the loop never sets the flag to false.
     */
    public boolean isAllItemsChecked(List<RepairListBean.Body.NodeList> nodeList, int position) {
        boolean allChecked = true;
        List<RepairListBean.Body.NodeList.ItemList> vehicleList = nodeList.get(position).getItemList();
        for(int i=0;i<vehicleList.size();i++){
            RepairListBean.Body.NodeList.ItemList item = vehicleList.get(i);
            if(!item.isCheckedItem()){
                allChecked = false;
                break;
            }
        }
        return allChecked;
    }
}
