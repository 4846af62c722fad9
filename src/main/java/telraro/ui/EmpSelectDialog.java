/*
 * Shows a list of EmpModel entries in a dialog and tracks selection through each model's own
 * checked flag, so the passed list is both the data source and the selection state. Row clicks
 * change flags and redraw through EmpAdapter; the cancel action clears every flag; the confirm
 * action collects the checked entries in list order and hands them to confirmListener. In
 * single-select mode, the default, every click first clears all flags. setManager changes only
 * which warning the confirm action shows when nothing is checked.
 */
package telraro.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.dialog.DialogItem;
import app.util.ViewFinder;
import com.melsafen.cn.datamodel.telraro.EmpModel;
import com.melsafen.cn.telraro.R;

import java.util.ArrayList;
import java.util.List;

public class EmpSelectDialog extends DialogItem {

    private ListView listView;

    private EmpAdapter adapter;

    private Context context;

    private List<EmpModel> emps;

    /**
     * False by default; while false, each click leaves at most one entry checked.
     */
    private boolean multiSelect = false;

    boolean manager;

    public EmpSelectDialog(Context context, List<EmpModel> emps) {
        this.context = context;
        this.emps = emps;
    }

    /**
     * Walks emps in order and returns the checked ones in a new list; a null emps gives an empty
     * list, never null.
     */
    private List<EmpModel> getCheckedEmps() {
        List<EmpModel> checkedEmps  =new ArrayList<EmpModel>();
        if(null == emps){
            return checkedEmps;
        }
        int size = emps.size();
        for (int i = 0; i < size; i++) {
            if(emps.get(i).isChecked()){
                checkedEmps.add(emps.get(i));
            }
        }
        return checkedEmps;
    }

    @Override
    public View createView() {
        View layout = View.inflate(context, R.layout.dlg_listview_layout, null);
        listView = (ListView) layout.findViewById(R.id.dlg_listview);
        adapter = new EmpAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 单选，只选择一项
                if(!multiSelect){
                    for (EmpModel e : emps) {
                        e.setChecked(false);
                    }
                }
                // In single-select mode the clear runs first, so clicking the row that is already
                // checked leaves it checked: all flags become false, then the toggle sets it back
                // to true. In multi-select mode the same click unchecks it.
                emps.get(position).setChecked(!emps.get(position).isChecked());
                adapter.notifyDataSetChanged();
                // The listener receives the clicked entry whether the click checked or unchecked
                // it.
                if (null != itemClickListener) {
                    itemClickListener.onEmpSelected(emps.get(position));
                }
            }
        });
        return layout;
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.reset);
    }

    @Override
    public ActionCallback getCancelAction() {
        // Does not dismiss the dialog; it clears every checked flag and refreshes the rows so the
        // marks disappear.
        return new ActionCallback() {
            @Override
            public void onAction(View view, DialogFragment dialog) {
                if(null == emps) {
                    return;
                }
                for(int i = 0; i<emps.size(); i++) {
                    emps.get(i).setChecked(false);
                    getAdapter().notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Label for the confirm action button
     */
    @Override
    public String getSubtitle() {
        return context.getString(R.string.sure);
    }

    @Override
    public ActionCallback getConfirmAction() {
        return new ActionCallback() {
            @Override
            public void onAction(View view, DialogFragment dialog) {
                List<EmpModel> checkedEmps = getCheckedEmps();
                // With nothing checked it shows a long toast and stops before confirmListener, so
                // listeners never receive an empty list; the message is not_select_emp when
                // manager is true and not_select_emp_manager otherwise.
                if(null == checkedEmps || checkedEmps.size() == 0){
                    if(manager){
                        Toast.makeText(context,context.getString(R.string.not_select_emp),Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context,context.getString(R.string.not_select_emp_manager),Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                if(null != confirmListener){
                    confirmListener.onConfirm(checkedEmps);
                }
            }
        };
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public String getHint() {
        return context.getString(R.string.choice_operator_manager);
    }

    public class EmpAdapter extends BaseAdapter {

        public EmpAdapter() {
        }

        @Override
        public int getCount() {
            return emps.size();
        }

        @Override
        public Object getItem(int position) {
            return emps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.listview_item, null);
            }
            TextView text = ViewFinder.findCachedView(convertView, R.id.tv_name);
            TextView checked = ViewFinder.findCachedView(convertView, R.id.emp_checked);
            text.setText(emps.get(position).getEmp_name());
            // Both branches set visibility because convertView may be a recycled row that still
            // shows another entry's mark.
            if(emps.get(position).isChecked()){
                checked.setVisibility(View.VISIBLE);
            } else {
                checked.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    public EmpAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns this so it can be chained after the constructor; manager defaults to false.
     */
    public EmpSelectDialog setManager(boolean manager) {
        this.manager = manager;
        return this;
    }

    /**
     * Public and assigned directly; when null, clicks still change check state but report nothing.
     */
    public EmpClickListener itemClickListener;

    private EmpConfirmListener confirmListener;

    public interface EmpClickListener {

        void onEmpSelected(EmpModel item);

    }

    public interface EmpConfirmListener {

        void onConfirm(List<EmpModel> empModels);

    }

    public void setConfirmListener(EmpConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }
}
