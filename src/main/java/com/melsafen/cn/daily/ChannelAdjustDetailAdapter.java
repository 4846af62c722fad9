/*
 * Shows the products of one channel-adjust record as a list. Each row shows a name, a price
 * converted from hundredths, an image, a "new" or "modified" label, and one child row per channel.
 * The label section appears only where a row's change status differs from the row above. Channel
 * rows come from a map keyed by the product id as a string, filled by the owning fragment. setData
 * swaps in new lists without refreshing, so the caller must notify the adapter afterwards.
 */
package com.melsafen.cn.daily;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.imageloader.ImageLoaderFactory;

import com.melsafen.cn.datamodel.goodsoptimize.ChannelAdjustRecordDetailModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ChannelAdjustDetailAdapter extends HeaderFooterAdapter<ChannelAdjustDetailAdapter.ProductViewHolder> {
    /**
     * Indexed directly by the bind position; setData stores the caller's list itself in place of
     * this initial empty one.
     */
    private List<ChannelAdjustRecordDetailModel.Products> products = new ArrayList<>();
    /**
     * Keys must be String.valueOf(productId), the same form bindItem looks up; a product with no
     * key gets no channel rows.
     */
    private LinkedHashMap<String, List<ChannelAdjustRecordDetailModel.Channels>> channelsByProduct = new LinkedHashMap<>();
    /**
     * Scratch field overwritten on every bind; it only holds the channel list of the row bound
     * most recently.
     */
    private List<ChannelAdjustRecordDetailModel.Channels> channelsForProduct;
    private String tag = "ChannelAdjustDetailsAdapter";

    /**
     * Last view inflated by createItemViewHolder; each holder keeps its own reference, so this is
     * overwritten per holder.
     */
    private View inflatedView;

    public ChannelAdjustDetailAdapter(Context context) {
        super(context);
    }

    public void hideTypeLayout(ProductViewHolder holder) {
        holder.layoutType.setVisibility(View.GONE);
    }

    public void showTypeLayout(ProductViewHolder holder) {
        holder.layoutType.setVisibility(View.VISIBLE);
    }

    /**
     * Compares with the previous product, so position must be at least 1; bindItem handles row 0
     * before reaching here. For statuses 1, 1, 2, rows 0 and 2 show the label section and row 1
     * hides it, marking the start of each run.
     */
    private void bindChangeStatus(ChannelAdjustRecordDetailModel.Products product, ProductViewHolder holder, int position) {
        boolean representativeTypeProduct = product.getChangeStatus() != products.get(position - 1).getChangeStatus();
        if (representativeTypeProduct) {
            showTypeLayout(holder);
        } else {
            hideTypeLayout(holder);
        }
    }

    @Override
    public void bindItem(ProductViewHolder holder, int position) {

        // With no products nothing is bound, so any views from a previous binding stay as they
        // were.
        if (products.size() > 0) {
            final ChannelAdjustRecordDetailModel.Products product = products.get(position);
            holder.productName.setText(product.getProductName());
            // The price is treated as hundredths: 1250 becomes 12.5 after dividing by 100, and
            // setScale(2) shows it as 12.50.
            BigDecimal price = new BigDecimal(product.getPrice()).divide(new BigDecimal("100")).setScale(2);
            holder.retailPriceText.setText(price.toString());
            ImageLoaderFactory.fromContext(context).loadUrl(product.getImageUrl()).into(holder.productPhoto);

            // Row 0 has no predecessor, so a nonzero status always shows its label. Status 0 at
            // any position sets no label text and leaves layoutType visibility unchanged.
            if (position == 0 && product.getChangeStatus() != 0) {
                if (product.getChangeStatus() == 1) {
                    holder.typeText.setText(context.getString(R.string.addNew));
                } else if (product.getChangeStatus() == 2) {
                    holder.typeText.setText(context.getString(R.string.modified));
                }
                showTypeLayout(holder);
            } else if (product.getChangeStatus() == 1) {
                holder.typeText.setText(context.getString(R.string.addNew));
                bindChangeStatus(product, holder, position);
            } else if (product.getChangeStatus() == 2) {
                holder.typeText.setText(context.getString(R.string.modified));
                bindChangeStatus(product, holder, position);
            }

            // Looks up this product's channels by its id as a string; a missing key becomes an
            // empty list so the loop below adds no rows.
            channelsForProduct = channelsByProduct.get(String.valueOf(product.getProductId()));
            if (channelsForProduct == null) {
                channelsForProduct = new ArrayList<>();
            }

            // Holders are recycled, so the child rows from an earlier product must be cleared
            // first or they would pile up under this one.
            holder.channelVolumeLayout.removeAllViews();
            for (ChannelAdjustRecordDetailModel.Channels channel : channelsForProduct) {
                View view = View.inflate(context, R.layout.list_child_channel_volume, null);
                TextView chennelNumText = (TextView) view.findViewById(R.id.txt_channelNum);
                TextView channelCapacity = (TextView) view.findViewById(R.id.edit_volume);
                // Pads single-digit channel codes to two digits: code 7 shows as "07" plus the num
                // string, while 12 shows as "12".
                if (channel.getClCode() < 10) {
                    chennelNumText.setText("0" + channel.getClCode() + context.getString(R.string.num));
                } else {
                    chennelNumText.setText(channel.getClCode() + context.getString(R.string.num));
                }
                channelCapacity.setText(String.valueOf(channel.getClCapacity()));

                holder.channelVolumeLayout.addView(view);
            }
        }
    }

    @Override
    public ProductViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the layout params come from the
        // RecyclerView while the RecyclerView still attaches the view itself.
        inflatedView = LayoutInflater.from(parent.getContext()).inflate(getItemLayout(), parent, false);
        return new ProductViewHolder(inflatedView);
    }

    private int getItemLayout() {
        return R.layout.fragment_channel_detail;
    }

    @Override
    public int getRealItemCount() {
        return products.size();
    }

    /**
     * The View Holder for a product row.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public TextView productIdText, productName, retailPriceText, priceTypeNameText, typeText, pointText;
        public ImageView productPhoto, typeImage;
        public ImageView editPriceButton;
        public LinearLayout itemRootView, channelVolumeLayout, changeLayout;
        public RelativeLayout priceLayout, layoutType;
        public TextView change1Text, change2Text;
        public TextView recommendPriceText;

        public ProductViewHolder(View itemView) {
            super(itemView);

            itemRootView = itemView.findViewById(R.id.itemRootView);
            layoutType = itemView.findViewById(R.id.layout_type);

            productPhoto = itemView.findViewById(R.id.img_Product_Photo);
            productName = itemView.findViewById(R.id.txt_Name);
            typeImage = itemView.findViewById(R.id.image_Type);
            retailPriceText = itemView.findViewById(R.id.txt_Retail_Price);
            channelVolumeLayout = itemView.findViewById(R.id.channelVolume_LinearLayout);
            priceLayout = itemView.findViewById(R.id.channel_detail_price_layout);

            typeText = itemView.findViewById(R.id.txt_type);
            editPriceButton = itemView.findViewById(R.id.txt_editPrice);
            productIdText = itemView.findViewById(R.id.channel_detail_pro_id);
            change1Text = itemView.findViewById(R.id.channel_detail_change1);
            change2Text = itemView.findViewById(R.id.channel_detail_change2);
            changeLayout = itemView.findViewById(R.id.channel_detail_change_layout);

            recommendPriceText = itemView.findViewById(R.id.tvRecommendPrice);
            pointText = itemView.findViewById(R.id.txt_point);
            priceTypeNameText = itemView.findViewById(R.id.priceTypeName);
        }
    }

    /**
     * Replaces both references without notifying; showProducts in the fragment calls
     * notifyDataSetChanged after reusing an adapter.
     */
    public void setData(List<ChannelAdjustRecordDetailModel.Products> products, LinkedHashMap<String, List<ChannelAdjustRecordDetailModel.Channels>> channelsByProduct) {
        this.products = products;
        this.channelsByProduct = channelsByProduct;
    }
}
