/*
 * Shows a list of VmTypeBody entries with an extra leading entry named by R.string.all_type and
 * reports the clicked entry to a listener. The constructor builds a private copy with that entry
 * at index 0, and both the adapter and the click handler index into that copy, so list positions
 * and data positions match. The cancel action dismisses the dialog; selecting an entry does not.
 */
package telraro.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.dialog.DialogItem;
import app.util.ViewFinder;
import com.melsafen.cn.datamodel.telraro.VmTypeBody;
import com.melsafen.cn.telraro.R;

import java.util.ArrayList;
import java.util.List;

public class VmTypeDialog extends DialogItem {

    private ListView listView;

    private Context context;

    private List<VmTypeBody> vmTypes;

    /**
     * vmTypes must not be null. The caller's list is copied, so it neither gains the added entry
     * nor sees later changes here; source item k appears at position k + 1, so the third source
     * item, index 2, sits at position 3.
     */
    public VmTypeDialog(Context context, List<VmTypeBody> vmTypes) {
        this.context = context;
        this.vmTypes = new ArrayList<VmTypeBody>();
        this.vmTypes.addAll(vmTypes);
        VmTypeBody first = new VmTypeBody();
        // Listeners receive this synthetic entry, with machine_modal "-1", when position 0 is
        // clicked.
        String all = "-1";
        first.setMachine_modal(all);
        first.setMachine_modal_name(context.getString(R.string.all_type));
        this.vmTypes.add(0, first);

    }

    @Override
    public View createView() {
        View layout = View.inflate(context, R.layout.dlg_listview_layout, null);
        listView = (ListView) layout.findViewById(R.id.dlg_listview);
        VmTypeAdapter adapter = new VmTypeAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click only reports the entry; the dialog stays open and no selection is
                // stored.
                if (null != listener) {
                    listener.onVmTypeSelected(vmTypes.get(position));
                }
            }
        });
        return layout;
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.cancel);
    }

    @Override
    public ActionCallback getCancelAction() {
        return new ActionCallback() {
            @Override
            public void onAction(View view, DialogFragment dialog) {
                dialog.dismiss();
            }
        };
    }

    @Override
    public String getHint() {
        return context.getString(R.string.select_task_type);
    }

    public VmTypeListener listener;

    public void setListener(VmTypeListener listener) {
        this.listener = listener;
    }

    public interface VmTypeListener {
        public void onVmTypeSelected(VmTypeBody item);
    }

    public class VmTypeAdapter extends BaseAdapter {

        public VmTypeAdapter() {
        }

        @Override
        public int getCount() {
            return vmTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return vmTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only the text is set, since rows hold no per-item state that a recycled view could
            // carry over.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.listview_item, null);
            }
            TextView text = ViewFinder.findCachedView(convertView, R.id.tv_name);
            text.setText(vmTypes.get(position).getMachine_modal_name());
            return convertView;
        }
    }
}
