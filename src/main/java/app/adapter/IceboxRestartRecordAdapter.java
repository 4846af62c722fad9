/*
 * Binds each restart record to three text fields: current version, whether an update happened, and
 * reboot time.
 */
package app.adapter;

import android.widget.TextView;

import com.melsafen.cn.daily.R;
import com.melsafen.cn.datamodel.daily.IceboxRestartRecordListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class IceboxRestartRecordAdapter extends BaseQuickAdapter<IceboxRestartRecordListBean.IceboxRestartRecord, BaseViewHolder> {
    /**
     * Update flag value shown as no.
     */
    private static final String FALSE_NUM = "0";

    public IceboxRestartRecordAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder helper, IceboxRestartRecordListBean.IceboxRestartRecord item) {
        TextView textView1 = helper.getView(R.id.tv_item_irr_version);
        textView1.setText(item.getCur_version());
        TextView textView2 = helper.getView(R.id.tv_item_irr_update);
        // Only the exact string "0" shows 否 (no); every other flag value shows 是 (yes).
        if (item.getIs_update().equals(FALSE_NUM)) {
            textView2.setText("否");
        } else {
            textView2.setText("是");
        }
        TextView textView3 = helper.getView(R.id.tv_item_irr_time);
        textView3.setText(item.getReboot_time());

    }


}
