/*
 * Shows a bottom sheet listing lines with check icons and OK and Cancel buttons, keeping the
 * selection in the items' own checked flags. setLines loads the list and wires the handlers: a row
 * click either moves the single check or toggles one item within the maxSelect limit. OK collects
 * the checked items, refuses an empty selection with a toast, and otherwise dismisses and hands
 * them to the listener; Cancel dismisses and calls onCancel. singleChoice and maxSelect are read
 * at click time, so they can be set before or after setLines.
 */
package app.http;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ChannelBottomSheet;
import com.melsafen.cn.core.R;
import com.melsafen.cn.datamodel.transfer.LineModelNew;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择线路
 */
public class LinePickerPopup extends ChannelBottomSheet {

    private Context context;

    private LineAdapter adapter;
    TextView okButton;
    TextView cancelButton;
    /**
     * Assigned directly by LineManager; when it is null, OK does nothing at all and Cancel only
     * dismisses.
     */
    ConfirmListener listener;

    //实现单选的逻辑，若为true则执行该逻辑
    private boolean singleChoice = false;

    private int maxSelect;

    public int selectedIndex = -1;

    public LinePickerPopup(Context context) {
        super(context);
        initViews(context);
    }

    private void confirmSelection() {
        if (listener != null) {
            List<LineModelNew.Line> dataSource = adapter.getData();
            List<LineModelNew.Line> selectedLineModels = new ArrayList<LineModelNew.Line>();
            if (dataSource != null) {
                for (LineModelNew.Line model : dataSource) {
                    if (model.checked) {
                        selectedLineModels.add(model);
                    }
                }

                boolean allUnselected = true;
                for (int i = 0; i < dataSource.size(); i++) {
                    LineModelNew.Line model = dataSource.get(i);
                    if (model.checked) {
                        allUnselected = false;
                        break;
                    }
                }
                // An empty selection keeps the sheet open and never reaches the listener.
                if (allUnselected) {
                    Toast.makeText(context, "至少选择一个", Toast.LENGTH_LONG).show();
                    return;
                }

                dismiss();
                listener.onConfirm(selectedLineModels);
            }
        }
    }

    interface ConfirmListener {
        void onConfirm(List<LineModelNew.Line> items);

        void onCancel();
    }

    private void initViews(final Context context) {
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.choice_lines_pop, null);
        setContentView(root);

        RecyclerView recyclerView = root.findViewById(R.id.rvLines);
        adapter = new LineAdapter(R.layout.choice_line_item_layout);
        recyclerView.setAdapter(adapter);

        okButton = root.findViewById(R.id.ok);
        cancelButton = root.findViewById(R.id.cancel);
    }

    // 显示lines数据，并设置列表和按钮的监听
    public void setLines(List<LineModelNew.Line> items) {
        adapter.setNewData(items);

        // Clicks change the checked flag in place on the items of the list returned by
        // adapter.getData(). The confirm step later reads those same flags.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                List<LineModelNew.Line> items = adapter.getData();
                LineModelNew.Line model = items.get(position);
                //单选逻辑
                if (singleChoice) {
                    //单选则先都设false，再设单个
                    for (int i = 0; i < items.size(); i++) {
                        LineModelNew.Line item = items.get(i);
                        item.checked = false;
                    }
                    model.checked = true;
                }
                //多选逻辑
                else {
                    //实现多选逻辑的话，单个先判断是否已经选中，若选中则取消选中，否则设为true
                    if (model.checked) {
                        // Unchecking is never limited by maxSelect.
                        model.checked = false;
                    } else {
                        List<Boolean> selected = new ArrayList<>();
                        for (int i = 0; i < items.size(); i++) {
                            LineModelNew.Line item = items.get(i);
                            boolean checked = item.checked;
                            if (checked) {
                                selected.add(checked);
                            }
                        }

                        // Only the count of checked items matters: with maxSelect 3 and three rows
                        // checked, a fourth click shows the toast and checks nothing.
                        if (selected.size() >= maxSelect) {
                            String info = "最多选择" + maxSelect + "条";
                            Toast.makeText(context, info, Toast.LENGTH_LONG).show();
                            return;
                        }

                        model.checked = true;
                    }
                }

                // Redraws every row so the icons follow the changed flags, including those cleared
                // by single choice.
                adapter.notifyDataSetChanged();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null)
                    listener.onCancel();
            }
        });
    }

    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

}
