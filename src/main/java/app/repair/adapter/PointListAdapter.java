/*
 * Lists machine points with their code, name and address, plus a check mark shown only for items
 * flagged as checked. The adapter keeps its own list of the points. A tap on a row passes that
 * list and the row position to the click listener.
 */
package app.repair.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.repair.R;
import com.melsafen.cn.repair.bean.HappyMachinePointList;

import java.util.ArrayList;
import java.util.List;

/**
 * 机器点位列表适配器
 */
public class PointListAdapter extends RecyclerView.Adapter {

    private OnPointClickListener pointListener;

    /**
     * Starts empty, so the count is 0 before any call to setPoints.
     */
    private List<HappyMachinePointList.BodyBean> points = new ArrayList<>();

    public interface OnPointClickListener {
        void onPointClick(List<HappyMachinePointList.BodyBean> points, int position);
    }

    /**
     * Copies the given items into the adapter's own list instead of keeping the caller's list, so
     * later changes to the caller's list are not seen. It does not notify the view.
     */
    public void setPoints(List<HappyMachinePointList.BodyBean> points) {
        this.points.clear();
        this.points.addAll(points);
    }

    public void setOnPointClickListener(OnPointClickListener pointListener) {
        this.pointListener = pointListener;
    }

    @Override
    public int getItemCount() {
        return points.size() != 0 ? points.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PointViewHolder pointViewHolder = (PointViewHolder) holder;
        // A new listener built on each bind captures this position. pointListener must be set
        // before a tap, because it is called without a null check.
        pointViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pointListener.onPointClick(points, position);
            }
        });
        pointViewHolder.bindPoint(points.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PointViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_point_info, null));
    }

    private class PointViewHolder extends RecyclerView.ViewHolder {

        private final TextView vmCodeView;
        private final TextView nodeNameView;
        private final TextView nodeAddressView;
        private final ImageView checkedView;

        private final View itemView;

        public PointViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;

            vmCodeView = itemView.findViewById(R.id.txt_vm_code);
            nodeNameView = itemView.findViewById(R.id.txt_node_name);
            nodeAddressView = itemView.findViewById(R.id.txt_node_address);
            checkedView = itemView.findViewById(R.id.iv_select);
        }


        public void bindPoint(HappyMachinePointList.BodyBean bodyBean) {
            vmCodeView.setText(bodyBean.getVmCode());
            nodeNameView.setText(bodyBean.getNodeName());
            // The address is shown after a fixed label.
            nodeAddressView.setText("地址:" + bodyBean.getNodeAddress());
            // GONE rather than INVISIBLE, so the check mark takes no space when the item is
            // unchecked.
            checkedView.setVisibility(bodyBean.isChecked() ? View.VISIBLE : View.GONE);
        }
    }
}
