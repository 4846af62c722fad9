/*
 * Shows a list of strings in a dialog and reports either a tapped item or, on confirm, the
 * selected one. createView builds the list with an OptionAdapter that draws a check icon on the
 * row at selectedIndex. A tap updates selectedIndex only when showSelection is on, and notifies
 * itemListener if it is set. The confirm action dismisses the dialog and passes the selected
 * string to confirmListener. The setters return this so they can be chained before the dialog is
 * shown.
 */
package telraro.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.dialog.DialogItem;
import com.melsafen.cn.telraro.R;

import java.util.List;

/**
 * 弹出单选对话框
 */
public class SingleChoiceDialog extends DialogItem {
    private Context context;
    //展示的内容
    private List<String> items;
    private OnConfirmListener confirmListener;
    //选项的点击监控事件
    public OnItemPickedListener itemListener;
    // 标题
    private String title;
    private boolean showSelection;
    /**
     * Starts at 0, so the first row shows the check icon and is what confirm reports until another
     * row is tapped with showSelection on.
     */
    private int selectedIndex;

    public SingleChoiceDialog(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.dlg_listview_layout, null);
        listView = view.findViewById(R.id.dlg_listview);
        final OptionAdapter adapter = new OptionAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // With showSelection off, selectedIndex keeps its value and the icon does not
                // move.
                if (showSelection) {
                    selectedIndex = position;
                    // Redraws the rows so getView moves the check icon to the tapped position.
                    adapter.notifyDataSetChanged();
                }
                if (itemListener != null) {
                    itemListener.onItemPicked(items.get(position));
                }
            }
        });
        return view;
    }

    @Override
    public String getTitle() {
        // The title and subtitle slots supply the cancel and confirm labels; getHint supplies the
        // caption set through setTitle.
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
    public String getSubtitle() {
        return context.getString(R.string.sure);
    }

    @Override
    public ActionCallback getConfirmAction() {
        return new ActionCallback() {
            @Override
            public void onAction(View widget, DialogFragment dialog) {
                // Dismisses first, then reports; nothing is reported for a null or empty list.
                // setOnConfirmListener must have been called, because confirmListener is used
                // without a null check.
                dialog.dismiss();
                if (items != null && items.size() > 0) {
                    if (selectedIndex >= 0) {
                        confirmListener.onConfirm(items.get(selectedIndex));
                    }
                }
            }
        };
    }

    private ListView listView;


    @Override
    public String getHint() {
        // Null unless setTitle was called.
        return title;
    }

    public SingleChoiceDialog setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public SingleChoiceDialog setShowSelection(boolean isShow) {
        this.showSelection = isShow;
        return this;
    }

    public SingleChoiceDialog setTitle(int resId) {
        title = context.getString(resId);
        return this;
    }

    public interface OnConfirmListener {
        void onConfirm(String value);
    }

    public interface OnItemPickedListener {
        void onItemPicked(String key);
    }

    /**
     * 选项列表的适配器
     */
    public class OptionAdapter extends BaseAdapter {

        public int getCount() {
            return items.size();
        }

        public Object getItem(int index) {
            return items.get(index);
        }

        public long getItemId(int index) {
            return index;
        }


        public View getView(int index, View view, ViewGroup parent) {
            if (view == null) {
                view = View.inflate(context, R.layout.item_single_list_dlg, null);
            }
            TextView name = ViewHolderHelper.findOrCacheView(view, R.id.tv_single_name);
            name.setText(items.get(index));
            ImageView imgSelIcon = ViewHolderHelper.findOrCacheView(view, R.id.img_select_icon);
            imgSelIcon.setVisibility(selectedIndex == index ? View.VISIBLE : View.GONE);

            return view;
        }
    }

}
