/*
 * Builds an AlertDialog around an inflated list layout, wiring the list, the optional search bar
 * and the buttons in onCreateDialog from the values given to the constructor. listView and
 * searchInput exist only after onCreateDialog has run, so getListView and getSearchInput return
 * null before the dialog is shown. The item click listener can be set before or after that. The
 * clear and select-all callbacks are read only when their button is tapped.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.melsafen.cn.core.R;
import com.melsafen.cn.core.widget.view.NewSearchEditext;

/**
 * A list to pick from, with cancel and confirm buttons (each shown only when its listener is
 * given). The short form adds a search box, "select all" and "clear" above the list; the long
 * form has a title and lets several rows be checked (see getListView().getCheckedItemPositions()).
 */
public class ListPickerDialog extends DialogFragment {

    public interface SearchWatcher {
        void afterTextChanged(Editable s);
    }

    public interface OnSelectAllListener {
        void onSelectAll();
    }

    private final DialogInterface.OnClickListener negativeListener;
    private final DialogInterface.OnClickListener positiveListener;
    private final ListAdapter adapter;
    private final boolean searchable;
    private final String title;
    private AdapterView.OnItemClickListener itemClickListener;
    private DialogInterface.OnClickListener clearListener;
    SearchWatcher textWatcher;
    public OnSelectAllListener onSelectAllListener;

    private ListView listView;
    private EditText searchInput;

    public ListPickerDialog() {
        // The no-argument form has no adapter and no buttons, and shows the search bar.
        this(null, null, null, true, null, null);
    }

    public ListPickerDialog(DialogInterface.OnClickListener negativeListener,
                            DialogInterface.OnClickListener positiveListener, ListAdapter adapter) {
        this(negativeListener, positiveListener, adapter, true, null, null);
    }

    public ListPickerDialog(DialogInterface.OnClickListener negativeListener,
                            DialogInterface.OnClickListener positiveListener, ListAdapter adapter,
                            boolean searchable, String title, AdapterView.OnItemClickListener itemClickListener) {
        this.negativeListener = negativeListener;
        this.positiveListener = positiveListener;
        this.adapter = adapter;
        this.searchable = searchable;
        this.title = title;
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
        // Before the dialog exists only the field is kept, and onCreateDialog then applies it to
        // the list.
        if (listView != null) {
            listView.setOnItemClickListener(listener);
        }
    }

    public void setOnClearListener(DialogInterface.OnClickListener listener) {
        this.clearListener = listener;
    }

    public void setSearchWatcher(SearchWatcher watcher) {
        this.textWatcher = watcher;
    }

    public EditText getSearchInput() {
        return searchInput;
    }

    public ListView getListView() {
        return listView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(requireContext(), R.layout.dialog_list_picker, null);
        listView = (ListView) view.findViewById(R.id.list_picker_lv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        View searchBar = view.findViewById(R.id.list_picker_search_bar);
        // In the searchable form the list keeps its default choice mode, and searchInput is the
        // inner EditText of the search widget.
        if (searchable) {
            NewSearchEditext search = (NewSearchEditext) view.findViewById(R.id.list_picker_search);
            searchInput = search.getEditSearch();
            searchInput.addTextChangedListener(new SearchTextWatcher(this, search));
            view.findViewById(R.id.list_picker_select_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSelectAllListener != null) {
                        onSelectAllListener.onSelectAll();
                    }
                }
            });
            view.findViewById(R.id.list_picker_clear).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clearListener != null) {
                        // The clear listener gets the dialog and 0 as its which argument and runs
                        // before the search text is emptied. After that, a BaseAdapter is told to
                        // redraw, which other ListAdapter types are not.
                        clearListener.onClick(getDialog(), 0);
                    }
                    searchInput.getText().clear();
                    if (adapter instanceof android.widget.BaseAdapter) {
                        ((android.widget.BaseAdapter) adapter).notifyDataSetChanged();
                    }
                }
            });
        } else {
            // The search bar is hidden rather than removed, and its buttons get no click handlers
            // in this form.
            searchBar.setVisibility(View.GONE);
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setView(view);
        // A null or empty title leaves the dialog with no title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // A null listener leaves its button out, so with both null the dialog shows no buttons.
        if (negativeListener != null) {
            builder.setNegativeButton(R.string.cancel, negativeListener);
        }
        if (positiveListener != null) {
            builder.setPositiveButton(R.string.sure, positiveListener);
        }
        return builder.create();
    }
}
