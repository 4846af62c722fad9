/*
 * Read-only list of order products, each row showing image, name, lacking count and stock count.
 * setItems copies the beans into the adapter's own list and redraws everything. There is no
 * listener or click handling.
 */
package app.vending.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.imageloader.ImageLoaderFactory;

import com.melsafen.cn.daily.R;
import com.melsafen.cn.datamodel.daily.OrderProductDetailBean;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TodayOrderDetailAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Own list, filled only by setItems.
     */
    private List<OrderProductDetailBean> items;

    public TodayOrderDetailAdapter() {
        items = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The holder's current adapter position picks the bean.
        int adapterPosition = holder.getAdapterPosition();
        OrderProductDetailBean bean = items.get(adapterPosition);
        ImageView img = (ImageView) holder.findView(R.id.img_item_odToday);
        // Image, name and both counts are set on every bind, so nothing carries over from a
        // recycled row.
        ImageLoaderFactory.fromContext(holder.itemView.getContext()).load(bean.getProduct_img()).into(img);
        ((TextView) holder.findView(R.id.tv_item_odToday_name)).setText(bean.getProduct_name());
        ((TextView) holder.findView(R.id.tv_item_odToday_lack)).setText(bean.getAbsence_stock_num());
        ((TextView) holder.findView(R.id.tv_item_odToday_stock)).setText(bean.getProduct_stock_num());
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_detail_today, parent, false));
    }

    /**
     * Clears and then copies, so each call replaces the rows instead of adding to them.
     */
    public void setItems(List<OrderProductDetailBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


}
