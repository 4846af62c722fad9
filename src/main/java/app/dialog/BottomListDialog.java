/*
 * Shows a list of IBottomData in a bottom sheet with a cancel button. The constructor builds the
 * sheet and adapter once through initView. showItems then swaps in the items, installs the
 * item-click handler and shows the sheet. Both the cancel button and an item pick close the sheet
 * through dismiss, so the dismiss listener calls cancelListener after a selection too.
 * onItemSelected runs before that onCancel.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melsafen.cn.core.R;
import com.melsafen.cn.datamodel.IBottomData;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class BottomListDialog {
    /**
     * Both listeners are read when their event happens, so they can be set or replaced after
     * construction.
     */
    private OnCancelListener cancelListener;
    private OnItemSelectListener itemListener;

    public void setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setItemListener(OnItemSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    private BottomSheetDialog bottomSheet;
    private BottomListAdapter adapter;
    private Context context;

    public BottomListDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_fixed_list, null);
        RecyclerView rv = (RecyclerView) v.findViewById(R.id.rv_bottomFixedList);
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BottomListAdapter(R.layout.bottom_dlg_list_item);
        rv.setAdapter(adapter);

        TextView tv = (TextView) v.findViewById(R.id.tv_bottomFixedList_cancel);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bottomSheet is assigned later in initView, but the button can only be clicked
                // once the sheet is shown.
                if (bottomSheet != null) {
                    bottomSheet.dismiss();
                }
            }
        });

        bottomSheet = new BottomSheetDialog(context);
        bottomSheet.setContentView(v);
        // This runs on every dismissal, including the one after an item is picked.
        bottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (cancelListener != null) cancelListener.onCancel();
            }
        });
    }

    public void showItems(final List<IBottomData> items) {
        adapter.setItems(items);
        // The handler is replaced on each call and captures that call's items, which is the same
        // list given to the adapter, so position indexes it directly.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (itemListener != null)
                    itemListener.onItemSelected(position, items.get(position));
                bottomSheet.dismiss();
            }
        });

        bottomSheet.show();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position, IBottomData item);
    }
}
