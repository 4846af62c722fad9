/*
 * Shows each IBottomData as a row of the given layout, putting getContent() into bottom_item_tv.
 */
package app.dialog;

import com.melsafen.cn.core.R;
import com.melsafen.cn.datamodel.IBottomData;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class BottomListAdapter extends BaseQuickAdapter<IBottomData,BaseViewHolder> {

    public BottomListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, IBottomData item) {
        helper.setText(R.id.bottom_item_tv, item.getContent());
    }


    public void setItems(List<IBottomData>  list) {
        // The adapter keeps the caller's list itself, so changes to that list show up on the next
        // refresh.
        mData=list;
        notifyDataSetChanged();
    }
}
