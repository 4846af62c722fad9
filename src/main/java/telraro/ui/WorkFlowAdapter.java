/*
 * Binds a list of WorkFlowModel steps into RecyclerView rows that show the role and employee name,
 * the time and the remark. The holder looks up the three text views once for each created row, and
 * onBindViewHolder fills them from the model at that position.
 */
package telraro.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.datamodel.telraro.WorkFlowModel;
import com.melsafen.cn.telraro.R;

import java.util.List;

public class WorkFlowAdapter extends RecyclerView.Adapter <WorkFlowAdapter.WorkFlowHolder>{

    public class WorkFlowHolder extends RecyclerView.ViewHolder{
        private TextView nameView;//名字
        private TextView timeView;//时间
        private TextView remarkView;//备注

        public WorkFlowHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            remarkView = (TextView) itemView.findViewById(R.id.tv_remark_revoke_mger);
        }
    }


    private List<WorkFlowModel> workFlows;



    public WorkFlowAdapter(List<WorkFlowModel> workFlows){
        this.workFlows = workFlows;
    }

    @Override
    public WorkFlowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_name_layout, parent, false);
        return new WorkFlowHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return null == workFlows ? 0 : workFlows.size();
    }

    @Override
    public void onBindViewHolder(WorkFlowHolder holder, int position) {
        WorkFlowModel model = workFlows.get(position);
        String role = model.role;
        String name = model.emp_name;
        // Joins the two parts with a full-width colon, e.g. role "R" and name "N" give "R：N";
        // string concatenation renders a null part as "null".
        String tmpName = role + "："+ name;
        holder.nameView.setText(tmpName);
        String time = model.time;
        String remark = model.remark;
        // An empty or null time or remark shows 无 instead of a blank.
        holder.timeView.setText(TextUtils.isEmpty(time) ? "无" : time);
        holder.remarkView.setText(TextUtils.isEmpty(remark) ? "无" : remark);
    }




}
