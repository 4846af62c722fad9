/*
 * Shows a full-width dialog at the bottom of the screen with a title, a non-cyclic wheel and
 * confirm and cancel buttons. setItems fills the wheel, preselects the first item and starts
 * tracking scrolled choices in selected. Confirm hands selected to the callback and then closes
 * the dialog, while cancel only closes it. setCallback and setItems must both be called before the
 * user confirms.
 */
package app.http;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.melsafen.cn.core.R;

import java.util.List;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.interfaces.IPickerViewData;

/**
 * 底部滚轮选择弹窗
 */
public class WheelPicker<T extends IPickerViewData> {

    private Context context;
    private Dialog dialog;
    private List<T> items;
    /**
     * Null until setItems receives a non-empty list; after that it follows the wheel's last
     * selected index.
     */
    private T selected;
    private WheelView wheelView;
    private TextView titleView;

    public interface Callback2 {
        void onSelected(IPickerViewData item);
    }
    private Callback2 callback;

    public WheelPicker(Context context, String title) {
        this.context = context;
        initDialog();
        titleView.setText(title);
    }

    private void notifySelected() {
        // Needs setCallback first; with no callback this throws NullPointerException.
        callback.onSelected(selected);
    }

    private void initDialog() {
        dialog = new Dialog(context, R.style.custom_dialog2);
        View parent = LayoutInflater.from(context).inflate(R.layout.picker_bill, null); // 存放了dialog的内容view
        dialog.setContentView(parent);

        ViewGroup.LayoutParams params = parent.getLayoutParams();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Sized to the screen's pixel width so the dialog spans the display.
        params.width = dm.widthPixels;
        parent.setLayoutParams(params);

        Window window = dialog.getWindow();

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.pickerview_dialogAnim2);
        wheelView = (WheelView) parent.findViewById(R.id.wheel_pickerBill_one);
        Button btnSure = (Button) parent.findViewById(R.id.btn_pickerBill_sure);
        Button btnCancel = (Button) parent.findViewById(R.id.btn_pickerBill_cancel);
        titleView = (TextView) parent.findViewById(R.id.tv_pickerBill_title);

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifySelected();
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        wheelView.setCyclic(false); // 不循环滚动
    }

    // 设置onItemSelectListener回调
    private void bindWheelListener() {
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // items is read when the event fires, so the index refers to the list from the
                // latest setItems.
                selected = items.get(index);
            }
        });
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public void setItems(List<T> items) {
        this.items = items;
        // An empty list leaves selected at its earlier value.
        if (items.size() > 0) {
            selected = items.get(0);
        }

        ArrayWheelAdapter<T> arrayWheelAdapter=new ArrayWheelAdapter<T>(this.items);
        wheelView.setAdapter(arrayWheelAdapter);
        // Index 0 matches the item preselected above.
        wheelView.setCurrentItem(0);
        bindWheelListener(); // 设置item滚动时的监听动作，并且会更新选中的选项，最后selected会更新
    }

    public void show() {
        dialog.show();
    }
}
