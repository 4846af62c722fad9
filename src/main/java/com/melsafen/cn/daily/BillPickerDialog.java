/*
 * Shows a bottom-anchored, full-width dialog with a title, a single non-cyclic wheel of fault-type
 * entries, and confirm and cancel buttons. The constructor builds the views and sets the title.
 * setItems then fills the wheel, preselects the first entry and starts tracking wheel changes in
 * selectedItem. Confirming hands the selected entry's id and value to the OnPickedListener and
 * dismisses, while cancel only dismisses. setListener and a non-empty setItems need to come before
 * confirm is pressed, because confirmSelection reads both directly.
 */
package com.melsafen.cn.daily;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.contrarywind.listener.OnItemSelectedListener;
import com.melsafen.cn.core.FaultTypeBean;

import java.util.List;

/**
 * 设备故障列表对话框
 */
public class BillPickerDialog {
    /**
     * Assigned inside initDialog, which is why the constructor calls initDialog before setting the
     * title text.
     */
    private TextView titleView;

    public interface OnPickedListener {
        void onSelected(Integer id, String item);
    }

    private Context context;
    private Dialog dialog;
    private WheelView wheelView;
    /**
     * Follows the wheel position: setItems resets it to the first entry, and the wheel listener
     * replaces it on every change.
     */
    private FaultTypeBean.BodyBean selectedItem;
    private OnPickedListener listener;
    private List<FaultTypeBean.BodyBean> items;

    public BillPickerDialog(Context context, String title) {
        this.context = context;
        initDialog();
        titleView.setText(title);
    }

    private void confirmSelection() {
        listener.onSelected(selectedItem.id, selectedItem.value);
    }

    private void initDialog() {
        dialog = new Dialog(context, R.style.custom_dialog2);

        View view = LayoutInflater.from(context).inflate(R.layout.picker_bill, null);

        dialog.setContentView(view);

        Window window = dialog.getWindow();

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Stretches the content to the full display width in pixels, so with bottom gravity the
        // picker spans the screen edge to edge.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(lp);

        window.setGravity(Gravity.BOTTOM);// 底部显示

        window.setWindowAnimations(R.style.pickerview_dialogAnim2);// 添加动画
        wheelView = (WheelView) view.findViewById(R.id.wheel_pickerBill_one);
        Button buttonSure = (Button) view.findViewById(R.id.btn_pickerBill_sure);
        Button buttonCancel = (Button) view.findViewById(R.id.btn_pickerBill_cancel);
        titleView = (TextView) view.findViewById(R.id.tv_pickerBill_title);
        buttonSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmSelection();

                dialog.dismiss();
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        wheelView.setCyclic(false);
    }

    private void bindWheelListener() {
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                // index is a position in items, the same list given to the adapter, so it maps
                // straight to an entry.
                selectedItem = items.get(index);
            }

        });
    }

    public void setListener(OnPickedListener listener) {
        this.listener = listener;
    }

    public void setItems(List<FaultTypeBean.BodyBean> items) {
        this.items = items;
        if (items.size() > 0)
            selectedItem = items.get(0);
        wheelView.setAdapter(new ArrayWheelAdapter<>(this.items));

        wheelView.setCurrentItem(0);

        bindWheelListener();

    }

    public void show() {
        dialog.show();
    }

}
