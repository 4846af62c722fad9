package app.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

/**
 * 列表选择弹窗：可选的搜索框、全选 / 清空，列表点击交给调用方处理
 */
@SuppressLint("ValidFragment")
public class ListPickerDialog extends DialogFragment {

    public interface OnSelectAllListener {
        void onSelectAll();
    }

    public interface SearchWatcher {
        void afterTextChanged(Editable s);
    }

    public OnSelectAllListener onSelectAllListener;
    private DialogInterface.OnClickListener cancelListener;
    private DialogInterface.OnClickListener okListener;
    private DialogInterface.OnClickListener clearListener;
    private ListAdapter adapter;
    private boolean showSearch = true;
    private String title;
    private AdapterView.OnItemClickListener itemClickListener;
    private SearchWatcher searchWatcher;
    private EditText searchInput;
    private ListView listView;

    public ListView getListView() {
        return listView;
    }

    public ListPickerDialog(DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener okListener, BaseAdapter adapter) {
        this.cancelListener = cancelListener;
        this.okListener = okListener;
        this.adapter = adapter;
    }

    public ListPickerDialog(DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener okListener, ListAdapter adapter,
                            boolean showSearch, String title, AdapterView.OnItemClickListener itemClickListener) {
        this.cancelListener = cancelListener;
        this.okListener = okListener;
        this.adapter = adapter;
        this.showSearch = showSearch;
        this.title = title;
        this.itemClickListener = itemClickListener;
    }

    public View getSearchInput() {
        return searchInput;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnClearListener(DialogInterface.OnClickListener clearListener) {
        this.clearListener = clearListener;
    }

    public void setSearchWatcher(SearchWatcher searchWatcher) {
        this.searchWatcher = searchWatcher;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        if (showSearch) {
            searchInput = new EditText(getActivity());
            searchInput.setHint("搜索");
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (searchWatcher != null) searchWatcher.afterTextChanged(s);
                }
            });
            content.addView(searchInput);
        }
        if (onSelectAllListener != null || clearListener != null) {
            LinearLayout actions = new LinearLayout(getActivity());
            if (onSelectAllListener != null) {
                Button selectAll = new Button(getActivity());
                selectAll.setText("全选");
                selectAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSelectAllListener.onSelectAll();
                    }
                });
                actions.addView(selectAll);
            }
            if (clearListener != null) {
                Button clear = new Button(getActivity());
                clear.setText("清空");
                clear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearListener.onClick(getDialog(), 0);
                        if (adapter instanceof BaseAdapter) ((BaseAdapter) adapter).notifyDataSetChanged();
                    }
                });
                actions.addView(clear);
            }
            content.addView(actions);
        }
        listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        // Without an item listener the rows are picked, several at once, and read via getListView.
        if (itemClickListener == null) listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) itemClickListener.onItemClick(parent, view, position, id);
            }
        });
        content.addView(listView);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(content);
        if (title != null) builder.setTitle(title);
        if (okListener != null) builder.setPositiveButton("确定", okListener);
        builder.setNegativeButton("取消", cancelListener);
        return builder.create();
    }
}
