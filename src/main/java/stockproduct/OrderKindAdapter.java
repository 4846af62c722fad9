/*
 * Binds each kind entry's type name into tv_item_orderOrdinaryKind_name; setItems swaps the list
 * held in the base adapter's data field and redraws all rows.
 */
package stockproduct;

import com.melsafen.cn.datamodel.stockmanage.OrderOrdinaryKindBean;
import com.melsafen.cn.stockmanage.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderKindAdapter extends BaseQuickAdapter<OrderOrdinaryKindBean.BodyBean, BaseViewHolder> {

    public OrderKindAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderOrdinaryKindBean.BodyBean item) {
        helper.setText(R.id.tv_item_orderOrdinaryKind_name,item.getTypeName());

    }

    public void setItems(List<OrderOrdinaryKindBean.BodyBean> list) {
        // The passed list itself is kept, not a copy.
        this.data = list;
        notifyDataSetChanged();
    }
}
