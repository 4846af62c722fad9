/*
 * Dropdown with two fixed role options, created at construction with ids 1 and 2, showing the
 * first option by default. Tapping the label opens a popup in which each menu item id is the
 * option's list index. Choosing an index other than selectedId updates the label and selectedId
 * and reports the option to the listener. selectedId starts at 0, so the first option counts as
 * already selected.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 通用下拉选择组件
 */
public class NewSpinnerView extends LinearLayout {
    private List<SpinnerItem> items;
    private TextView nameView;
    private boolean enabled = true;
    private SpinnerItemClickListener itemSelectedListener;

    /**
     * Holds a list index, not a SpinnerItem id; 0 matches the first option, which is shown at
     * start.
     */
    private int selectedId = 0;

    public NewSpinnerView(Context context) {
        super(context);
        init(context, null);
    }

    public NewSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NewSpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 创建运营经理、运维员两个角色选项
     */
    private List<SpinnerItem> createItems(Context context) {
        SpinnerItem managerItem = new SpinnerItem("运营经理", 1);
        SpinnerItem operatorItem = new SpinnerItem("运维员", 2);
        List<SpinnerItem> items = new ArrayList<>();
        items.add(managerItem);
        items.add(operatorItem);
        return items;
    }

    private void init(Context context, AttributeSet attrs) {
        initView(context);
    }

    /**
     * Returns the option list built by initView.
     */
    public List<NewSpinnerView.SpinnerItem> getLines() {
        return items;
    }


    public void initView(Context context) {
        // Rebuilds the options each time initView runs, so any earlier list returned by getLines
        // is no longer used by the popup.
        this.items = createItems(context);;
        View view = View.inflate(context, R.layout.new_spinner_layout, null);
        removeAllViews();
        addView(view);
        nameView = (TextView) view
                .findViewById(R.id.tv_new_name);
        // The label starts with the first option, which matches the initial selectedId of 0.
        nameView.setText(items.get(0).name);
        View lineLayout = view.findViewById(R.id.new_line_linear);
        lineLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!enabled) return;
                PopupMenu popupMenu = new PopupMenu(context, nameView);
                for (int i = 0; i < items.size(); i++) {
                    // The menu item id is the index i and the option's id only sets the order, so
                    // the role with id 2 gets menu id 1 and order 2.
                    popupMenu.getMenu().add(0, i, items.get(i).id, items.get(i).name);
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Without a listener, a choice changes neither the label nor selectedId.
                        if (itemSelectedListener != null) {
                            // Choosing the current option again is ignored, so the listener fires
                            // only when the choice changes.
                            if (selectedId == item.getItemId()) {
                                return false;
                            }
                            // Valid because menu item ids are list indices.
                            NewSpinnerView.SpinnerItem spinnerItem = items.get(item.getItemId());
                            setSelectedId(item.getItemId());
                            setSelectedName(spinnerItem.name);
                            itemSelectedListener.onItemSelected(spinnerItem);
                        }
                        return false;
                    }
                });

                popupMenu.show();
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.enabled = enabled;
    }

    public void setOnItemClickListener(SpinnerItemClickListener listener) {
        itemSelectedListener = listener;
    }
    /**
     * Expects a list index; it does not change the label, so callers pair it with setSelectedName.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public void setSelectedName(CharSequence name) {
        if(nameView != null){
            nameView.setText(name);
        }
    }

    /**
     * Non-static inner class, so instances can only be created through a NewSpinnerView.
     */
    public class SpinnerItem {
        public String name;
        public int id;

        public SpinnerItem(String name, int id) {
            this.name = name;
            this.id = id;
        }
    }

    public interface SpinnerItemClickListener {
        void onItemSelected(NewSpinnerView.SpinnerItem item);
    }
}
