/*
 * Fills one row of the line list: the line's name in a text view and a checked or unchecked icon
 * taken from the item's checked flag.
 */
package app.http;

import com.melsafen.cn.core.R;
import com.melsafen.cn.datamodel.transfer.LineModelNew;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class LineAdapter extends BaseQuickAdapter<LineModelNew.Line, BaseViewHolder> {

    public LineAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, LineModelNew.Line item) {
        // The flag is changed in place by the picker's row clicks, so the icon follows it after
        // notifyDataSetChanged.
        int iconResId = item.checked ? R.drawable.ico_checked : R.drawable.ico_unchecked;
        helper.setText(R.id.item_line_name, item.getLineName())
                .setImageResource(R.id.item_check_line, iconResId);
    }

}
