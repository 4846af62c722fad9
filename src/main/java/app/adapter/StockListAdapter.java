/*
 * Shows product stock rows with name, stock and loss columns. The row at position 0 is drawn in
 * the app colour and every other row in dark text. The colour is set on every bind, so a recycled
 * view never keeps the other row type's colour.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.core.R;
import com.melsafen.cn.daily.bean.StockBean;

import java.util.List;

/**
 * Holds the caller's list as given. A null list shows no rows.
 */
public class StockListAdapter extends RecyclerView.Adapter<StockListAdapter.StockItemViewHolder> {

    private List<StockBean.ProductStock> stocks;
    private Context context;

    public StockListAdapter(Context context, List<StockBean.ProductStock> stocks) {
        this.context = context;
        this.stocks = stocks;
    }

    @Override
    public StockItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StockItemViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.bingxiang_item_layout2, parent, false)
        );
    }

    @Override
    public int getItemCount() {
        return stocks == null ? 0 : stocks.size();
    }

    @Override
    public void onBindViewHolder(StockItemViewHolder holder, int position) {

        StockBean.ProductStock car = stocks.get(position);

        // Both branches set all three colours, because recycled holders move between position 0
        // and other positions.
        if (position == 0) {
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_app));
            holder.stockText.setTextColor(ContextCompat.getColor(context, R.color.color_app));
            holder.lossText.setTextColor(ContextCompat.getColor(context, R.color.color_app));
        } else {
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_282727));
            holder.stockText.setTextColor(ContextCompat.getColor(context, R.color.color_282727));
            holder.lossText.setTextColor(ContextCompat.getColor(context, R.color.color_282727));
        }

        holder.nameText.setText(car.productName);
        holder.stockText.setText(car.stock);
        holder.lossText.setText(car.loss);

    }

    /**
     * Looks up the three text columns once per inflated row.
     */
    public static class StockItemViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView stockText;
        private TextView lossText;

        public StockItemViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            stockText = (TextView) itemView.findViewById(R.id.tv_kucun);
            lossText = (TextView) itemView.findViewById(R.id.tv_quehuo);
        }
    }

}
