/*
 * Lists a machine's products with name, remaining count, lack count, image and an editable stock
 * number, plus add and minus buttons. setItems copies the products in, and each bind shows
 * getStockNumber in the EditText. The buttons hand the product to the listener and then rebind the
 * row. The adapter never changes the number itself, so a change made by the listener shows up
 * after the rebind.
 */
package app.vending.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.imageloader.ImageLoaderFactory;

import com.melsafen.cn.daily.R;
import com.melsafen.cn.datamodel.daily.ProductDetailBean;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MachineStockAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Own product list, refilled by setItems and exposed through getItems.
     */
    private List<ProductDetailBean.ProductDetailList.ProductBean> items;
    private MachineStockListener listener;

    public MachineStockAdapter() {
        items = new ArrayList<>();
    }

    public List<ProductDetailBean.ProductDetailList.ProductBean> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Bind-time adapter position, captured by both button handlers.
        final int adapterPosition = holder.getAdapterPosition();
        final ProductDetailBean.ProductDetailList.ProductBean bean = items.get(adapterPosition);
        ((TextView) holder.findView(R.id.tv_item_machineStock_name)).setText(bean.getP_name());
        ((TextView) holder.findView(R.id.tv_item_machineStock_remain)).setText(String.valueOf(bean.getRemain()));
        ((TextView) holder.findView(R.id.tv_item_machineStock_lack)).setText(String.valueOf(bean.getNum()));
        ImageView img = (ImageView) holder.findView(R.id.img_item_machineStock);
        // The image is loaded on every bind, so a recycled row shows the new product's picture.
        ImageLoaderFactory.fromContext(holder.itemView.getContext()).load(bean.getProduct_img()).into(img);
        ((EditText) holder.findView(R.id.edt_item_machineStock)).setText(String.valueOf(bean.getStockNumber()));
        // The stock field above is only written from getStockNumber on bind. A rebind after add or
        // minus therefore replaces whatever the field showed with the bean's value.
        ImageView add = (ImageView) holder.findView(R.id.img_item_machineStock_add);
        ImageView minus = (ImageView) holder.findView(R.id.img_item_machineStock_minus);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the product by position at tap time and leaves the change of count to
                // the listener. The listener is called without a null check, so setListener must
                // come first.
                listener.onAddStock(items.get(adapterPosition));
                // Rebinds only this row, so the stock field shows the listener's new value.
                notifyItemChanged(adapterPosition);
            }
        });
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as add: the listener first, then a single-row rebind.
                listener.onMinusStock(items.get(adapterPosition));
                notifyItemChanged(adapterPosition);
            }
        });
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_machine_stock, parent, false));
    }

    /**
     * Clears first, so each call replaces the rows; the elements are copied into the adapter's own
     * list before a full redraw.
     */
    public void setItems(List<ProductDetailBean.ProductDetailList.ProductBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setListener(MachineStockListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * These callbacks own every count change, and the row is rebound right after each one.
     */
    public interface MachineStockListener {

        void onAddStock(ProductDetailBean.ProductDetailList.ProductBean bean);

        void onMinusStock(ProductDetailBean.ProductDetailList.ProductBean bean);
    }
}
