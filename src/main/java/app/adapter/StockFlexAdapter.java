/*
 * Binds product stock cells whose widths are precomputed fractions of the screen, so cells of
 * different sizes can share a line. computeItemWidths must run on the list before binding, since
 * onBindViewHolder only copies the stored itemWidth into the cell's layout params. Each bind loads
 * the product image, picks a stock-state background, formats the channel change and recommended
 * quantity, and hides or shows the cell.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.imageloader.ImageLoader;
import app.imageloader.ImageLoaderFactory;
import app.util.DateUtils;
import com.melsafen.cn.core.R;
import com.melsafen.cn.daily.bean.StockBean;

import java.util.List;

public class StockFlexAdapter extends RecyclerView.Adapter<StockFlexAdapter.FlexViewHolder> {

    private Context context;
    private List<StockBean.ProductStock> stocks;
    private ImageLoader imageLoader;

    /**
     * Background drawables chosen by the stockChi label in onBindViewHolder.
     */
    private final int bgReduce = com.melsafen.cn.daily.R.drawable.item_reduce_orange;//缺货
    private final int bgSoldOut = com.melsafen.cn.daily.R.drawable.itme_shouqing;//售罄
    private final int bgNormal = com.melsafen.cn.daily.R.drawable.item_reasonable_new;//正常

    public StockFlexAdapter(Context context, List<StockBean.ProductStock> stocks) {
        this.context = context;
        this.stocks = stocks;
        imageLoader = ImageLoaderFactory.fromContext(context);
    }

    @Override
    public FlexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FlexViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.flext_item_layout, parent, false)
        );
    }

    @Override
    public int getItemCount() {
        return stocks == null ? 0 : stocks.size();
    }

    /**
     * Sets each item's width to the screen width integer-divided by countInLine, times type, and
     * returns the same list. For example, a width of 1080, countInLine 4 and type 2 give 270 × 2 =
     * 540. countInLine must be nonzero, or the division throws ArithmeticException.
     */
    public List<StockBean.ProductStock> computeItemWidths(List<StockBean.ProductStock> stocks) {
        int w = DateUtils.getScreenWidth(context);
        for (int i = 0; i < stocks.size(); i++) {
            int cellCount = stocks.get(i).countInLine;
            stocks.get(i).itemWidth = (int) (w / cellCount) * stocks.get(i).type;//最小计算单位
        }
        return stocks;
    }

    @Override
    public void onBindViewHolder(FlexViewHolder holder, int position) {

        StockBean.ProductStock car = stocks.get(position);

        //动态加载商品图片
        final String url = car.imageUrl;
        imageLoader.loadUrl(url).into(holder.flexItemImage);

        // The cast assumes the flex_item view sits inside a RelativeLayout, so its params are
        // RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.flexItemLayout.getLayoutParams();
        layoutParams.width = car.itemWidth;
        holder.flexItemLayout.setLayoutParams(layoutParams);
        holder.idText.setText(car.productName);
        holder.contentText.setText(car.text);
        int bgId;
        String stockChi = "";
        // An empty or unknown label gets the normal background. The text shown is the label
        // itself, or empty when it is missing.
        if (!TextUtils.isEmpty(car.stockChi)) {
            stockChi = car.stockChi;
            if (stockChi.equals("缺货")) {
                bgId = bgReduce;
            } else if (stockChi.equals("售罄")) {
                bgId = bgSoldOut;
            } else if (stockChi.equals("正常")) {
                bgId = bgNormal;
            } else {
                bgId = bgNormal;
            }
        } else {
            bgId = bgNormal;
        }
        holder.stockText.setBackgroundResource(bgId);
        holder.stockText.setText(stockChi);

        //货道为0时，字段不显示
        if (car.recommendChannelNum == 0) {
            holder.recommendChannelText.setVisibility(View.GONE);
            //货道大于0时，字段正（+）
        } else if (car.recommendChannelNum > 0) {
            holder.recommendChannelText.setVisibility(View.VISIBLE);
            holder.recommendChannelText.setText("货道+" + car.recommendChannelNum);
            //货道小于0时，字段负（-）
        } else {
            holder.recommendChannelText.setVisibility(View.VISIBLE);
            holder.recommendChannelText.setText("货道" + car.recommendChannelNum);
        }

        if (car.visibleRecommendQty) {
            String recommendQty = car.recommendQty;
            holder.recommendQtyText.setText("推荐上机库存:" + recommendQty);
        } else {
            holder.recommendQtyText.setText("推荐上机库存:" + "-");
        }

        //推荐上机库存为“0”时显示淘汰机器标识
        String recommendQty = car.recommendQty;
        if (recommendQty != null && recommendQty.equals("0")) {
            holder.eliminateView.setVisibility(View.VISIBLE);
        } else {
            holder.eliminateView.setVisibility(View.GONE);
        }

        // INVISIBLE keeps the cell's width in the layout, so a hidden cell still takes its share
        // of the line.
        if (car.visible == 1) {
            holder.flexItemLayout.setVisibility(View.INVISIBLE);
            holder.flexItemLayout.invalidate();
        } else {
            holder.flexItemLayout.setVisibility(View.VISIBLE);
            holder.flexItemLayout.invalidate();
        }

    }

    /**
     * Caches the views of flext_item_layout so binding does no lookups.
     */
    public static class FlexViewHolder extends RecyclerView.ViewHolder {
        private TextView contentText;
        private TextView idText;
        private ImageView flexItemImage;
        private TextView stockText;
        private TextView recommendChannelText;
        private RelativeLayout flexItemLayout;
        private TextView recommendQtyText;
        private RelativeLayout eliminateView;

        public FlexViewHolder(View itemView) {
            super(itemView);
            flexItemLayout = (RelativeLayout) itemView.findViewById(R.id.flex_item);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            idText = (TextView) itemView.findViewById(R.id.tv_id);
            flexItemImage = (ImageView) itemView.findViewById(R.id.flex_item_img);
            stockText = (TextView) itemView.findViewById(R.id.item_desc);
            recommendChannelText = (TextView) itemView.findViewById(R.id.item_desc2);
            recommendQtyText = (TextView) itemView.findViewById(R.id.tv_recommendQty);
            eliminateView = (RelativeLayout) itemView.findViewById(R.id.eliminateView);
        }
    }

}
