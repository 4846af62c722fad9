/*
 * Supplies the body of the list dialog: createView fills a ListView with the given strings. Its
 * empty labels and null actions make UboxDialogFragment hide the button bar, so the items are the
 * only way to act. Taps reach the caller through ListItemClickForwarder, which reads the listener
 * and dialog fields.
 */
package app.dialog;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.melsafen.cn.core.R;

class ListDialogContent extends DialogItem {
    /**
     * Package-private so ListItemClickForwarder can read listener and dialog at click time.
     */
    final String title;
    final FragmentActivity activity;
    final String[] items;
    final DialogItem.ItemClickListener listener;
    final UboxDialogFragment dialog;

    ListDialogContent(String title, FragmentActivity activity, String[] items, ItemClickListener listener, UboxDialogFragment dialog) {
        this.title = title;
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public View createView() {
        View view = View.inflate(activity, R.layout.dialog_list, null);
        // The layout's own title and all-check views are hidden; the header comes from getHint
        // through the fragment instead.
        view.findViewById(R.id.dialog_list_title).setVisibility(View.GONE);
        view.findViewById(R.id.dialog_list_allcheck).setVisibility(View.GONE);
        ListView listView = (ListView) view.findViewById(R.id.dialog_list_lv);
        // Each string in items becomes one row, in order, so the click position indexes straight
        // into items; for example, position 2 means items[2].
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                activity, android.R.layout.simple_list_item_1, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListItemClickForwarder(this));
        return view;
    }

    @Override
    public String getHint() {
        return title;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public ActionCallback getCancelAction() {
        return null;
    }

    @Override
    public ActionCallback getConfirmAction() {
        return null;
    }
}
