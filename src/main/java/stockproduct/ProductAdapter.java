/*
 * Binds a list of PMProductModel entries to RecyclerView rows showing the product id and name, the
 * edit count, an advice count, and the stock either as whole cartons or as pieces depending on
 * unit. Three flags set through setters change how rows bind. hideStockInfo hides the stock
 * figures, showCheckBox shows a selection box tied to each model's select flag, and colorStock
 * colours stock and count by whether the requested quantity fits. The setters only store the flag,
 * so rows already on screen change when they are next bound. Taps on the count and long presses go
 * to a ProductClickListener with the row's current adapter position.
 */
package stockproduct;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.widget2.StringUtils;

import com.melsafen.cn.datamodel.stockmanage.PMProductModel;
import com.melsafen.cn.stockmanage.R;

import java.util.List;

/**
 * The class <code>ProductAdapter</code>
 * <p>
 * adapter
 */

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
    private Context context;
    /**
     * Held by reference; the check box writes selection straight back into these models.
     */
    private List<PMProductModel> products;
    private boolean hideStockInfo;
    private boolean showCheckBox = false;
    private boolean colorStock;
    /**
     * Public and also set through setOnItemClickListener; it may stay null, which the click
     * handlers check before calling it.
     */
    public ProductClickListener clickListener;

    public ProductAdapter(Context context, List<PMProductModel> products) {
        this.context = context;
        this.products = products;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.stock_product_item_layout, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is then never called.
        return products != null ? products.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final ProductViewHolder holder, final int position) {
        if (products != null && products.size() > 0) {
            holder.bind(products.get(position));
        }

        // The advice count is passed as text into a formatted string resource.
        int adviceCount = products.get(holder.getAdapterPosition()).getAdviceCount();
        holder.adviceText.setText(context.getString(R.string.item_stockProduct_adviceCount, String.valueOf(adviceCount)));
        if (showCheckBox) {
            holder.selectBox.setVisibility(View.VISIBLE);
        } else {
            holder.selectBox.setVisibility(View.GONE);
        }
        // Checked state is reloaded from the model on every bind, since holders are reused across
        // products.
        holder.selectBox.setChecked(products.get(holder.getAdapterPosition()).isSelect());
        holder.selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
                // Resolves the row at toggle time through the holder's current adapter position,
                // not the position passed to this bind.
                products.get(holder.getAdapterPosition()).setSelect(check);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // NO_POSITION means the holder has no current row, so the callback is skipped
                // then.
                int pos = holder.getAdapterPosition();
                if (clickListener != null && pos != RecyclerView.NO_POSITION) {
                    clickListener.onItemLongClick(products.get(pos), pos);
                }
                // Returning false leaves the long press unconsumed, so other long-click handling
                // on the view can still run.
                return false;
            }
        });

        holder.countText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                if (clickListener != null && pos != RecyclerView.NO_POSITION) {
                    clickListener.onCountClick(products.get(pos), pos);
                }
            }
        });

    }

    public void setShowCheckBox(boolean show) {
        showCheckBox = show;
    }

    public void setColorStock(boolean colorStock) {
        this.colorStock = colorStock;
    }

    public void setHideStockInfo(boolean hide) {
        hideStockInfo = hide;
    }

    public void setOnItemClickListener(ProductClickListener listener) {
        clickListener = listener;
    }

    /**
     * Non-static inner class, so bind can read the adapter's context and flags.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView countText;
        private TextView stockCountText;
        private TextView cartonText;
        private TextView companyNameText;
        private CheckBox selectBox;
        private TextView adviceText;
        private TextView companyWordText;
        private TextView stockWordText;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_pro_title);
            countText = (TextView) itemView.findViewById(R.id.tv_pro_count);
            adviceText = (TextView) itemView.findViewById(R.id.tv_item_stockProduct_adviceCount);
            stockCountText = (TextView) itemView.findViewById(R.id.tv_pro_count_stock);
            cartonText = itemView.findViewById(R.id.tv_pro_carton);
            companyNameText = (TextView) itemView.findViewById(R.id.company_name);
            companyWordText = (TextView) itemView.findViewById(R.id.tv_stock_company_word);
            stockWordText = (TextView) itemView.findViewById(R.id.tv_stock_word);
            selectBox = (CheckBox) itemView.findViewById(R.id.cb_item_stockProduct);
        }

        public void bind(PMProductModel product) {

            titleText.setText(product.getProductId() + product.getProductName());
            // Title is the id, colon-space, then the name. When the separator index is found, the
            // span from the start through index+1 is drawn in color_9F9F9F so the id stands apart;
            // at -1 the plain string is shown.
            String productString = product.getProductId() + ": " + product.getProductName();
            int index = StringUtils.indexOfNth(productString, ": ", 1);
            if (index != -1) {
                titleText.setText(StringUtils.colorize(context, productString, 0, index+1,
                        ContextCompat.getColor(context, R.color.color_9F9F9F)));
            } else {
                titleText.setText(productString);
            }

            countText.setText(String.valueOf(product.getProductEditCount()));
            // Stock views are made visible first because holders are recycled, and a row hidden
            // earlier under hideStockInfo would otherwise stay hidden.
            stockWordText.setVisibility(View.VISIBLE);
            stockCountText.setVisibility(View.VISIBLE);
            companyWordText.setVisibility(View.VISIBLE);
            if (hideStockInfo) {
                stockWordText.setVisibility(View.GONE);
                stockCountText.setVisibility(View.GONE);
                companyWordText.setVisibility(View.GONE);
            } else if (product.getUnit() == 0) { // 箱
                companyNameText.setText(context.getString(R.string.company_box));
                companyWordText.setText(context.getString(R.string.company_box_space));
                stockCountText.setText(String.valueOf(cartonsFor(product, product.getNum())));
            } else {
                companyNameText.setText(context.getString(R.string.company_an));
                companyWordText.setText(context.getString(R.string.company_an_space));
                stockCountText.setText(String.valueOf(product.getNum()));
            }

            cartonText.setText(context.getString(R.string._tv_product_count_detal_space, product.getCarton()));
            // Requested quantity in pieces: the box unit multiplies the edit count by carton size,
            // e.g. 3 boxes of 12 give 36, which is compared with num below.
            int productWillNum = product.getUnit() == 0 ? product.getProductEditCount() * product.getCarton() : product.getProductEditCount();
            if (colorStock) {
                // color_app marks a request above stock or a product with no stock at all, e.g. 36
                // against num 30; otherwise both texts turn grey. Without colorStock the colours
                // are not touched.
                if (productWillNum > product.getNum() || product.getNum() == 0) {
                    stockCountText.setTextColor(context.getResources().getColor(R.color.color_app));
                    countText.setTextColor(context.getResources().getColor(R.color.color_app));
                } else {
                    stockCountText.setTextColor(context.getResources().getColor(R.color.color_9F9F9F));
                    countText.setTextColor(context.getResources().getColor(R.color.color_9F9F9F));
                }
            }
        }
    }

    /**
     * Whole cartons, with any remainder dropped, e.g. num 25 and carton 12 give 2. Zero num
     * returns 0 without dividing. A zero carton returns num, the piece count.
     */
    private int cartonsFor(PMProductModel product, int num) {
        int carCount = 0;
        if (num == 0) return carCount;
        if (product.getCarton() == 0) return num;
        // Integer division already truncates, so both branches give num / carton; Math.floor only
        // ever receives an int.
        if ((num % product.getCarton()) == 0) {
            carCount = num / product.getCarton();
        } else {
            carCount = (int) Math.floor(num / product.getCarton());
        }
        return carCount;
    }

    /**
     * onCountClick fires from a tap on the count text, and onItemLongClick from a long press on
     * the row.
     */
    public interface ProductClickListener {
        void onCountClick(PMProductModel product, int position);

        void onItemLongClick(PMProductModel product, int position);
    }
}
