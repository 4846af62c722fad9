package app.http;

import com.melsafen.cn.core.R;
import com.melsafen.cn.datamodel.transfer.LineModelNew;

import d2.b_2;
import d2.c_2;

public class LineAdapter extends b_2<LineModelNew.Line, c_2> {

    public LineAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void L(c_2 helper, LineModelNew.Line item) {
        // The icon is chosen from item.checked when the row is bound, so a changed flag shows only
        // after rebinding.
        int iconResId = item.checked ? R.drawable.ico_checked : R.drawable.ico_unchecked;
        helper.W(R.id.item_line_name, item.getLineName())
                .V(R.id.item_check_line, iconResId);
    }

}
