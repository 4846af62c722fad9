package app.dialog;

import com.melsafen.cn.core.R;
import com.melsafen.cn.datamodel.IBottomData;

import java.util.List;

import quickadapter.BaseQuickAdapter2;
import quickadapter.BaseViewHolder;

public class BottomListAdapter extends BaseQuickAdapter2<IBottomData,BaseViewHolder> {

    public BottomListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, IBottomData item) {
        helper.setText(R.id.bottom_item_tv, item.getContent());
    }


    public void setItems(List<IBottomData>  list) {
        mData=(List) list;
        notifyDataSetChanged();
    }
}
