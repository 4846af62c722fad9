/*
 * Shows a searchable list of LineModel entries in a dialog and reports the tapped line to an
 * OnLineSelectedListener. createView inflates the layout, gives the list a LineAdapter holding its
 * own copy of lines, and attaches a SearchTextWatcher to the search box. That watcher restores the
 * full list for blank text and otherwise runs a LineFilter. The filter matches against the
 * dialog's lines field and pushes its results back through adapter.updateLines. Cancel only
 * dismisses the dialog.
 */
package telraro.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.dialog.DialogItem;
import com.melsafen.cn.core.widget.view.NewSearchEditext;
import com.melsafen.cn.datamodel.telraro.LineModel;
import com.melsafen.cn.telraro.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LineSearchDialog extends DialogItem {

    private Context context;
    private List<String> lineNames;

    public LineSearchDialog(Context context, List<LineModel> lines) {
        this.context = context;
        this.lines = lines;
    }

    List<LineModel> lines;
    LineAdapter adapter;

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.dlg_listview_search_layout, null);
        NewSearchEditext searchEditext = view.findViewById(R.id.new_search_editext);
        ListView listView = view.findViewById(R.id.dlg_listview);
        // The adapter field is assigned here, and SearchTextWatcher and LineFilter read it, so
        // searching works only after createView has run.
        listView.setAdapter(adapter = new LineAdapter(lines));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The position indexes the adapter's current, possibly filtered list, not the
                    // original lines.
                    listener.onLineSelected(adapter.getLines().get(position));
                }
            }
        });
        searchEditext.getEditSearch().setHint(R.string.search);
        searchEditext.getEditSearch().addTextChangedListener(new SearchTextWatcher(this, searchEditext));
        return view;
    }

    public void setLineNames(List<String> lineNames) {
        this.lineNames = lineNames;
    }

    @Override
    public String getTitle() {
        // The title slot returns the cancel label, while getHint supplies the choose-line prompt.
        return context.getString(R.string.cancel);
    }

    @Override
    public ActionCallback getCancelAction() {
        return new ActionCallback() {
            @Override
            public void onAction(View widget, DialogFragment dialog) {
                dialog.dismiss();
            }
        };
    }



    @Override
    public String getHint() {
        return context.getString(R.string.choose_line);
    }

    public OnLineSelectedListener listener;

    public void setOnLineSelectedListener(OnLineSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnLineSelectedListener {
        void onLineSelected(LineModel line);
    }

    /**
     * 选项列表的适配器
     */
    public class LineAdapter extends BaseAdapter implements Filterable {

        public List<LineModel> lines;

        public LineAdapter(List<LineModel> lines) {
            // Copies the list so that updateLines can clear and refill it without touching the
            // dialog's lines.
            this.lines = new ArrayList<>(lines);
        }

        public List<LineModel> getLines() {
            return lines;
        }

        public void updateLines(List<LineModel> lines) {
            this.lines.clear();
            this.lines.addAll(lines);
            notifyDataSetChanged();
        }

        public int getCount() {
            return lines.size();
        }

        public Object getItem(int index) {
            return lines.get(index);
        }

        public Filter getFilter() {
            // Each call snapshots the dialog's full lines, so filtering always starts from every
            // line, not from the subset currently shown.
            return new LineFilter(LineSearchDialog.this.lines);
        }

        public long getItemId(int index) {
            return index;
        }

        public View getView(int index, View view, ViewGroup parent) {
            if (view == null) {
                view = View.inflate(context, R.layout.listview_item, null);
            }
            ((TextView) ViewHolderHelper.findOrCacheView(view, R.id.tv_name)).setText(lines.get(index).getLineName());

            return view;
        }
    }

    private class LineFilter extends Filter {
        private List<LineModel> allLines;
        private List<LineModel> filteredLines;

        private LineFilter(List<LineModel> allLines) {
            this.allLines = new LinkedList<>(allLines);
            this.filteredLines = new ArrayList<>();
        }

        protected FilterResults performFiltering(CharSequence constraint) {
            String keyWord = constraint.toString();
            filteredLines.clear();
            FilterResults filterResults = new FilterResults();
            if (keyWord.length() == 0) {
                filteredLines.addAll(allLines);
            } else {
                for (LineModel line : allLines) {
                    // The id matches case-sensitively and the name case-insensitively, e.g.
                    // keyword "ab" matches name "Main ABc" but not id "AB7".
                    if (line.getLineId().contains(keyWord) || line.getLineName().toLowerCase().contains(keyWord.toLowerCase())) {
                        filteredLines.add(line);
                    }
                }
            }
            filterResults.values = filteredLines;
            return filterResults;
        }

        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            // Per Filter, this runs on the UI thread after performFiltering. The cast holds
            // because filteredLines is an ArrayList.
            adapter.updateLines((ArrayList<LineModel>) (filterResults.values));
        }
    }
}
