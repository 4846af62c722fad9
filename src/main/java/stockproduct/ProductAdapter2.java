/*
 * Lists the products of a detail view in a RecyclerView; each row shows "id: name" with the id
 * part tinted, a quantity and the product's carton size. When the model's unit is 0, the quantity
 * is turned into a carton count by cartonsFor and labelled with one fixed unit string; otherwise
 * the raw piece count is shown with another.
 */
package stockproduct;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.widget2.StringUtils;

import com.melsafen.cn.datamodel.stockmanage.PMProductModel;
import com.melsafen.cn.stockmanage.R;

import java.util.List;

public class ProductAdapter2 extends RecyclerView.Adapter<ProductAdapter2.ProductViewHolder> {
    private Context context;
    private List<PMProductModel> products;

    public ProductAdapter2(Context context, List<PMProductModel> products) {
        this.context = context;
        this.products = products;
    }

    /**
     * Cartons needed for num pieces, rounded up: with carton 12, 24 gives 2 and 25 gives 2 plus 1,
     * so 3; any nonzero count below the carton size gives 1, and 0 gives 0.
     */
    private int cartonsFor(PMProductModel pmProductModel, int num) {
        if (num==0){
            return 0;
        }
        //判断是否小于箱规数，
        if (num < pmProductModel.getCarton()) {
            //是。 箱数=1
            return 1;
        }

        //箱规为0，直接返回件数
        if (pmProductModel.getCarton() == 0) {
            // A zero carton size reaches here only for a positive num, which is then shown as the
            // carton count.
            return num;
        } else {
            if (num % pmProductModel.getCarton() == 0) {
                //整除。 箱数=件数/箱规。
                return num / pmProductModel.getCarton();
            } else {
                //否。向下取整（件数/箱规）+1。
                return (int) Math.floor(num / pmProductModel.getCarton()) + 1;

            }
        }


    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {
        if (products != null && products.size() > 0) {
            PMProductModel product = products.get(position);
            holder.bind(product);

        }

    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.sub_detail_pro_item_layout, parent, false);
        return new ProductViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return products != null ? products.size() : 0;
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView countText;
        private TextView cartonText;
        private TextView unitText;

        public ProductViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_pro_title);
            countText = itemView.findViewById(R.id.tv_pro_count);
            cartonText = itemView.findViewById(R.id.tv_pro_carton);
            unitText = itemView.findViewById(R.id.company_name);
        }

        public void bind(PMProductModel model) {
            String title = model.getProductId() + ": " + model.getProductName();
            // When the separator is found, colorize gets the range 0 to index + 1 and the
            // color_999999 color; otherwise the title is shown plain.
            int index = StringUtils.indexOfNth(title, ": ", 1);
            if (index != -1) {
                titleText.setText(StringUtils.colorize(context, title, 0, index + 1, ContextCompat.getColor(context, R.color.color_999999)));
            } else {
                titleText.setText(title);
            }
            if(model.getUnit()==0){
                // cartonsFor is used only for unit 0, while the carton size itself is shown below
                // for both units.
                countText.setText(String.valueOf(cartonsFor(model, model.getNum())));
                unitText.setText("\u7bb1");
            } else {
                countText.setText(String.valueOf(model.getNum()));
                unitText.setText("\u4e2a");
            }
            // The carton size is formatted into the _tv_product_count_detal_space string resource.
            cartonText.setText(context.getString(R.string._tv_product_count_detal_space, model.getCarton()));

        }
    }
}
