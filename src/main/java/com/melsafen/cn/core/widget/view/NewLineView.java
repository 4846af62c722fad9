/*
 * Shows the current line name and, when tapped, opens a popup menu of lines fetched for the
 * logged-in account, then reports the chosen id and name to a listener. Construction reads two
 * styled attributes. One decides whether a leading entry with id 0 is added; the other decides
 * whether lines are fetched right away. Fetched server lines become LineItem objects stored in the
 * lines field, and only then is the tap handler attached. setNewLinesAndRefresh lets callers
 * supply the list instead. The request casts the view's Context to BaseActivity, so the view must
 * be created with such an activity as its context.
 */
package com.melsafen.cn.core.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.melsafen.cn.core.R;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.transfer.LineModelNew;

import app.api.UserApi;
import app.http.RequestHelper;
import app.http.store.UserSessionPrefs;
import app.net.LoggingObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路选择组件
 */
public class NewLineView extends LinearLayout {
    /**
     * Entries shown in the popup; replaced as a whole by the load callback or by
     * setNewLinesAndRefresh.
     */
    private List<LineItem> lines = new ArrayList<>();
    /**
     * Mirrors setEnabled so the tap handler can ignore taps while the view is disabled.
     */
    private boolean enabled = true;
    private Context context;
    private LineItemClickListener lineClickListener;

    private LinearLayout lineLayout;
    private TextView lineNameView;

    public NewLineView(Context context) {
        super(context);
        init(context, null);
    }

    public NewLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NewLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NewLine);
        // Both attributes default to true when absent, so a view declared without them adds the
        // id-0 entry and fetches lines immediately.
        boolean showAll = a.getBoolean(R.styleable.NewLine_show_all_line, true);
        boolean auto = a.getBoolean(R.styleable.NewLine_auto_get_line,true);
        a.recycle();
        this.context = context;
        //初始化UI
        initView(context, showAll);
        // With auto fetching off, no tap handler exists until setNewLinesAndRefresh is called, so
        // taps do nothing.
        if (auto) {
            loadLines(context, showAll, new LinesLoadedCallback() {
                @Override
                public void onLinesLoaded(List<LineItem> lines) {
                    NewLineView.this.lines = lines;
                    // An empty or null result leaves the tap handler unset.
                    if (NewLineView.this.lines == null || NewLineView.this.lines.size() == 0) {
                        return;
                    }
                    //绑定点击事件
                    setupClickListener();
                }
            });
        }
    }

    private void setupClickListener() {
        lineLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!enabled) return;
                if (lines == null || lines.size() <= 0) {
                    return;
                }
                // The popup is rebuilt on each tap from the current lines and anchored to the name
                // text.
                PopupMenu popupMenu = new PopupMenu(getContext(), lineNameView);
                for (LineItem lineItem : lines) {
                    // Each entry's id becomes the menu item id, which the selection handler maps
                    // back to a name.
                    popupMenu.getMenu().add(0, lineItem.id, 0, lineItem.name);
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Without a listener, a selection neither updates the label nor is
                        // reported.
                        if (lineClickListener != null) {
                            String name = "";
                            // Looks the name up by id; with duplicate ids the first match wins,
                            // and with no match the label is set to an empty string.
                            for (LineItem lineItem: lines) {
                                if (lineItem.id == item.getItemId()) {
                                    name = lineItem.name;
                                    break;
                                }
                            }
                            lineNameView.setText(name);
                            lineClickListener.onLineSelected(item.getItemId(), name);
                        }
                        return false;
                    }
                });

                popupMenu.show();
            }
        });
    }

    public List<NewLineView.LineItem> getLines() {
        return lines;
    }


    public void initView(Context context, boolean showAll) {
        removeAllViews();
        View view = View.inflate(context, R.layout.new_line_layout, null);
        addView(view);
        lineNameView = (TextView) view
                .findViewById(R.id.tv_new_name);
        lineLayout = (LinearLayout) view
                .findViewById(R.id.new_line_linear);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.enabled = enabled;
    }

    public void setLineName(CharSequence name) {
        if(lineNameView != null){
            lineNameView.setText(name);
        }
    }

    /**
     * Replaces the entries and attaches the tap handler; the list is kept by reference, so later
     * changes by the caller appear in the next popup.
     */
    public void setNewLinesAndRefresh(List<NewLineView.LineItem> lines) {
        this.lines = lines;
        setupClickListener();
    }

    public void setOnLineItemClickListener(LineItemClickListener listener) {
        lineClickListener = listener;
    }

    /**
     * Builds the list handed to the callback: the "all lines" entry with id 0 first when showAll
     * is set, then one LineItem per server line in server order. The callback runs after each
     * appended line, each time with the same growing list, so the last call sees the complete
     * list.
     */
    private void loadLines(Context context, boolean showAll, final LinesLoadedCallback callback) {
        final List<NewLineView.LineItem> items = new ArrayList<>();
        if (showAll) {
            NewLineView.LineItem item = new NewLineView.LineItem(context.getString(R.string.all_line), 0);
            items.add(item);
        }
        requestLines(new LinesReceivedCallback() {
            @Override
            public void onLinesReceived(List<LineModelNew.Line> lines) {
                if (lines != null && lines.size() > 0) {
                    for (int i = 0; i < lines.size(); i++) {
                        LineModelNew.Line LineModel = lines.get(i);
                        NewLineView.LineItem item = new NewLineView.LineItem(LineModel.getLineName(), LineModel.getLineId());
                        items.add(item);
                        callback.onLinesLoaded(items);
                    }
                }
            }
        });
    }

    /**
     * Returns the first entry, or null when there are none.
     */
    private LineItem getFirstLine(){
        if(lines != null && lines.size() > 0){
            return lines.get(0);
        }
        return null;
    }

    /**
     * 网络请求，拿到线路数据
     */
    private void requestLines(final LinesReceivedCallback callback) {
        // The account stored in the session preferences decides which lines the server returns.
        String loginName = new UserSessionPrefs(context).getAccount();
        RequestBean requestBean = new UserApi(context).getTileLinesByLoginName(loginName);
        // The cast requires the context to be a BaseActivity; a null or empty body is dropped, so
        // the callback only ever receives at least one line.
        RequestHelper.getInstance().requestObjectSilent((BaseActivity) context, requestBean, LineModelNew.class,true).subscribe(new LoggingObserver<LineModelNew>() {
            @Override
            public void onNext(LineModelNew lmn) {
                List<LineModelNew.Line> lines = lmn.getBody();
                if (lines != null && lines.size() > 0) {
                    callback.onLinesReceived(lines);
                }
            }
        });
    }

    /**
     * Pairs a display name with the id used as the popup menu item id.
     */
    public static class LineItem {
        public String name;
        public int id;

        public LineItem(String name, int id) {
            this.name = name;
            this.id = id;
        }
    }

    public interface LineItemClickListener {
        void onLineSelected(int id, String name);
    }

    interface LinesLoadedCallback {
        void onLinesLoaded(List<NewLineView.LineItem> lines);
    }

    interface LinesReceivedCallback {
        void onLinesReceived(List<LineModelNew.Line> lines);
    }
}
