/*
 * Line picker that fetches only when loadLines is called, unlike NewLineView, which fetches from
 * its constructor. The server list is sorted by ascending line id, optionally preceded by an "all
 * lines" entry with id 0. It is then copied into the lines field and bound to a popup on the
 * label. A preset orgId chooses the label text, and the first sorted server line goes to
 * OnFirstLineCallback, so set orgId and the callbacks before calling loadLines. The context must
 * be a BaseActivity for the request.
 */
package com.melsafen.cn.core.widget.view;

import android.content.Context;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 线路选择组件
 * 1.先通过requestLines请求线路；
 * 2.判断是否存在orgId默认参数，如果存在，根据orgId显示对应线路名称；
 * 3.通过OnFirstLineCallback回调第一条线路。
 */
public class NewLineView2 extends LinearLayout {
    /**
     * Copy of the entries most recently bound to the popup, refilled on each successful load.
     */
    private List<LineModelNew.Line> lines = new ArrayList<>();
    private boolean enabled = true;
    private Context context;
    private OnLineItemClickListener lineClickListener;

    private LinearLayout lineLayout;
    private TextView lineNameView;
    /**
     * -1 means no preset; only positive values are matched against line ids in loadLines.
     */
    private int orgId = -1;

    private OnFirstLineCallback firstLineListener;

    public NewLineView2(Context context) {
        super(context);
        init(context, null);
    }

    public NewLineView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NewLineView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        //初始化UI
        this.context = context;
        initView(context);
    }

    /**
     * The popup reads the list captured here, not the lines field, so each load binds its own
     * list.
     */
    private void setupClickListener(final List<LineModelNew.Line> items) {
        lineLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!enabled) return;
                if (items == null || items.size() <= 0) {
                    return;
                }
                PopupMenu popupMenu = new PopupMenu(getContext(), lineNameView);
                for (LineModelNew.Line lineItem : items) {
                    popupMenu.getMenu().add(0, lineItem.getLineId(), 0, lineItem.getLineName());
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Without a listener, a selection neither updates the label nor is
                        // reported.
                        if (lineClickListener != null) {
                            String name = "";
                            // Looks the name up by id; with duplicate ids the first match wins,
                            // and with no match the label becomes empty.
                            for (LineModelNew.Line lineItem : items) {
                                if (lineItem.getLineId() == item.getItemId()) {
                                    name = lineItem.getLineName();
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

    public void initView(Context context) {
        removeAllViews();
        View view = View.inflate(context, R.layout.new_line_layout_2, null);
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

    /**
     * 将lineNameView设置为lineName的值
     */
    public void setLineName(CharSequence lineName) {
        // Null names are ignored, so a missing value never clears the current label.
        if(lineNameView != null && lineName!=null){
            lineNameView.setText(lineName);
        }
    }

    public void setOnCallBackFirstLine(OnFirstLineCallback listener) {
        this.firstLineListener = listener;
    }

    public void setOnLineItemClickListener(OnLineItemClickListener listener) {
        lineClickListener = listener;
    }

    /**
     * Requests lines, then builds the popup entries, stores a copy, applies orgId and reports the
     * first line. Each call replaces the tap handler with one bound to the new list.
     */
    public void loadLines(final boolean showAll) {
        requestLines(new LinesLoadedCallback() {
            @Override
            public void onLinesLoaded(List<LineModelNew.Line> lines) {
                List<LineModelNew.Line> items = new ArrayList<>();
                if (lines != null && lines.size() > 0) {
                    if (showAll) {
                        LineModelNew.Line lineItem = new LineModelNew.Line();
                        lineItem.setLineName(context.getString(R.string.all_line));
                        lineItem.setLineId(0);
                        items.add(lineItem);
                    }
                    // Sorts the server list in place by ascending line id, so ids 7, 3, 5 become
                    // 3, 5, 7; the id-0 entry is already in items and stays first.
                    Collections.sort(lines, new Comparator<LineModelNew.Line>() {
                        @Override
                        public int compare(LineModelNew.Line o1, LineModelNew.Line o2) {
                            int orderId = o1.getLineId();
                            int nextId = o2.getLineId();
                            // A three-way comparison cannot overflow, unlike subtracting the ids.
                            return (orderId > nextId) ? 1 : (orderId == nextId) ? 0 : -1;
                        }
                    });
                    items.addAll(lines);
                    //绑定点击事件
                    setupClickListener(items);
                    NewLineView2.this.lines.clear();
                    NewLineView2.this.lines.addAll(items);
                    // Searches only the server lines, so the id-0 entry is never matched; if no id
                    // matches, the label keeps its previous text.
                    if (orgId > 0) {
                        for (LineModelNew.Line item : lines) {
                            if (item.getLineId() == orgId) {
                                lineNameView.setText(item.getLineName());
                                break;
                            }
                        }
                    }
                    if (firstLineListener != null) {
                        // Passes the lowest-id server line, never the "all lines" entry, because
                        // that entry was added only to items.
                        firstLineListener.onFirstLine(lines.get(0));
                    }
                } else {
                    // Placeholder label shown when the list is empty.
                    lineNameView.setText("暂无线路");
                }
            }
        });
    }

    /**
     * Only affects later loadLines calls; it does not relabel a view that has already loaded.
     */
    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    /**
     * 网络请求，拿到线路数据
     */
    private void requestLines(final LinesLoadedCallback callback) {
        String loginName = new UserSessionPrefs(context).getAccount();
        RequestBean requestBean = new UserApi(context).getTileLinesByLoginName(loginName);
        RequestHelper.getInstance().requestObjectSilent((BaseActivity) context, requestBean, LineModelNew.class,true).subscribe(new LoggingObserver<LineModelNew>() {
            @Override
            public void onNext(LineModelNew lmn) {
                List<LineModelNew.Line> lines = lmn.getBody();
                if (lines != null && lines.size() > 0) {
                    callback.onLinesLoaded(lines);
                }
            }
        });
    }
    public interface OnLineItemClickListener {
        void onLineSelected(int id, String name);
    }

    public interface OnFirstLineCallback {
        void onFirstLine(LineModelNew.Line line);
    }
    interface LinesLoadedCallback {
        void onLinesLoaded(List<LineModelNew.Line> lines);
    }
}
