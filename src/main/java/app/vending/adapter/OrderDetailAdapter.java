/*
 * Read-only list of the products in an order, each row showing the product image, name and stock
 * count. setItems copies the given beans into the adapter's own list and redraws. There are no
 * click handlers and no listener.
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

public class OrderDetailAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Own list, filled only by setItems, with no getter.
     */
    private List<OrderProductDetailBean> items;

    public OrderDetailAdapter() {
        items = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Uses the holder's current adapter position to pick the bean.
        int adapterPosition = holder.getAdapterPosition();
        OrderProductDetailBean bean = items.get(adapterPosition);
        ImageView img = (ImageView) holder.findView(R.id.img_item_orderDetail);
        // The image is reloaded on every bind, so a recycled row gets the new product's picture.
        ImageLoaderFactory.fromContext(holder.itemView.getContext()).load(bean.getProduct_img()).into(img);
        ((TextView) holder.findView(R.id.tv_item_orderDetail_name)).setText(bean.getProduct_name());
        ((TextView) holder.findView(R.id.tv_item_orderDetail_stock)).setText(bean.getProduct_stock_num());
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_detail, parent, false));
    }

    /**
     * Clears first, so each call replaces rather than appends. The caller's elements are copied,
     * not the list itself.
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
