/*
 * Adapter that inflates point_group_item rows for a RecyclerView, with one row for each string in
 * groups. Binding sets nothing on the row, so every row shows the layout as inflated. The row
 * count always follows the size of the private list.
 */
package pointgroup.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.daily.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the point-group list (point_group_item). PointGroupListFragment creates it empty.
 */
public class PointGroupAdapter extends RecyclerView.Adapter<PointGroupAdapter.GroupHolder> {
    /**
     * Final, so the adapter always counts this one list instance.
     */
    private final List<String> groups = new ArrayList<>();

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.point_group_item, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        GroupHolder(View itemView) {
            super(itemView);
        }
    }
}
