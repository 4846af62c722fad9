/*
 * Turns a list of notice records into ListView rows, reusing the recycled row view when one is
 * passed in and inflating the item layout otherwise. Callers swap the list with setData and the
 * check box mode with setSelectMode. Neither call refreshes the list by itself, so
 * notifyDataSetChanged has to follow them.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melsafen.cn.R;
import com.melsafen.cn.datamodel.notify.ListNotifyModel;

import java.util.ArrayList;
import java.util.List;

import app.util.DateUtils;

/**
 * Rows of the notice list: content, time, and whether it is unread (status 2). In select mode "1"
 * each row shows a check box bound to the item's select flag; mode "0" hides it.
 */
public class NotifyListAdapter extends BaseAdapter {

    private final Context context;
    private List<ListNotifyModel.NotifyData> data = new ArrayList<>();
    private String selectMode = "0";

    public NotifyListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ListNotifyModel.NotifyData> data) {
        this.data = data;
    }

    public void setSelectMode(String selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public int getCount() {
        // A null list set through setData counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public ListNotifyModel.NotifyData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_notify, null);
        final ListNotifyModel.NotifyData item = getItem(position);
        ((TextView) view.findViewById(R.id.tv_notify_content)).setText(item.getContent());
        ((TextView) view.findViewById(R.id.tv_notify_time)).setText(DateUtils.formatTime(item.getCreated()));
        // The unread mark shows only for status 2 that has not been clicked. INVISIBLE rather than
        // GONE keeps its space in the row.
        view.findViewById(R.id.iv_notify_unread).setVisibility(item.getStatus() == 2 && !item.isClicked() ? View.VISIBLE : View.INVISIBLE);
        CheckBox check = view.findViewById(R.id.cb_notify_select);
        // Any mode other than "1", null included, hides the box. The checked state is still set,
        // so a recycled row never keeps another item's tick.
        check.setVisibility("1".equals(selectMode) ? View.VISIBLE : View.GONE);
        check.setChecked(item.isSelect());
        return view;
    }
}
