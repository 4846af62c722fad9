/*
 * List adapter that shows maintenance step names one per row, with a marker line visible only on
 * the first row. The step list comes in through setSteps, and getView reuses recycled rows through
 * a view holder.
 */
package app.maintenance.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsafen.cn.maintenance.R;

import java.util.ArrayList;

public class StepListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<String> steps;

    public StepListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list without copying it and does not notify the list; refreshing the view
     * is the caller's job.
     */
    public void setSteps(ArrayList<String> list) {
        steps = list;
    }

    @Override
    public int getCount() {
        if (steps == null) return 0;
        else return steps.size();
    }

    @Override
    public Object getItem(int i) {
        // Requires steps to be non-null; getCount returns 0 while it is null.
        return steps.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class StepViewHolder {
        LinearLayout positionLine;
        TextView stepNameView;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        StepViewHolder holder = null;
        View view = convertView;
        if (null == view) {
            holder = new StepViewHolder();
            view = inflater.inflate(R.layout.maintain_see_steps_item, null);
            holder.positionLine = (LinearLayout) view.findViewById(R.id.line_position_1);
            holder.stepNameView = (TextView) view.findViewById(R.id.tv_stepName);
            view.setTag(holder);
        } else {
            holder = (StepViewHolder) view.getTag();
        }

        holder.stepNameView.setText(steps.get(i));
        // Both branches are needed because rows are recycled. A reused first-row view would
        // otherwise keep its marker visible at another position.
        if (i == 0)
            holder.positionLine.setVisibility(View.VISIBLE);
        else
            holder.positionLine.setVisibility(View.GONE);

        return view;
    }

}
