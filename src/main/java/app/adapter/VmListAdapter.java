/*
 * Fills ListView rows with a machine's code and site name and, from a status map keyed by machine
 * code, a success text once that machine's line change is done. Callers set the machine list and
 * the status map separately, and neither setter refreshes the list. A machine missing from the map
 * shows an empty status.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsafen.cn.datamodel.transfer.GetStatusByVmsModel;
import com.melsafen.cn.datamodel.user.VmEmpModel;
import com.melsafen.cn.transfer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Machines of one line for the line-change screen (single choice in its ListView). A machine whose
 * line change is done (status 2, type 1) says so in its row.
 */
public class VmListAdapter extends BaseAdapter {
    private final Context context;
    private List<VmEmpModel> vmList = new ArrayList<>();
    private Map<String, GetStatusByVmsModel.VmStatus> statusMap = new HashMap<>();

    public VmListAdapter(Context context) {
        this.context = context;
    }

    public void setVmList(List<VmEmpModel> vmList) {
        this.vmList = vmList;
    }

    public void setStatusMap(Map<String, GetStatusByVmsModel.VmStatus> statusMap) {
        this.statusMap = statusMap;
    }

    @Override
    public int getCount() {
        return vmList.size();
    }

    @Override
    public VmEmpModel getItem(int position) {
        return vmList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so every view below is set on each call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.changeline_machine_list_item, null);
        }
        VmEmpModel vm = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_vmcode)).setText(vm.getVmCode());
        ((TextView) convertView.findViewById(R.id.tv_addr)).setText(vm.getNodeName());
        GetStatusByVmsModel.VmStatus status = statusMap.get(vm.getVmCode());
        // Both values must match: status 2 with ltype 0, for example, does not count as done.
        boolean changed = status != null && status.getStatus() == 2 && status.getLtype() == 1;
        ((TextView) convertView.findViewById(R.id.tv_status))
                .setText(changed ? context.getString(R.string.change_line_success) : "");
        return convertView;
    }
}
