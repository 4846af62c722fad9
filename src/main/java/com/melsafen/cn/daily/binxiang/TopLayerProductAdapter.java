/*
 * Binds each LayerProductBean to a wrapping FlexboxLayout of equal-width product tiles. The
 * constructor derives one tile width from the screen width and the span count. convert rebuilds
 * every tile on each bind and applies the mask and status label from the product's flags and type.
 * Each tile then becomes either an add-product button or a product tile with image, capacity text,
 * size and selection border. Taps report the zero-based layer index and the tile's index to the
 * public listener.
 */
package com.melsafen.cn.daily.binxiang;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.engine.GlideException;
import com.google.android.flexbox.FlexboxLayout;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.bean.LayerProductBean;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelProductInfo;

import app.imageloader.ImageLoader;
import app.imageloader.ImageLoaderFactory;
import app.util.DateUtils;

import java.util.List;

public class TopLayerProductAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<LayerProductBean, com.chad.library.adapter.base.BaseViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private int itemWidth;
    private int screenWidth;
    /**
     * Pixel gap used as each tile's left, top and bottom margin, and subtracted once per column
     * when deriving itemWidth.
     */
    private final int itemSpacing = 10;

    public TopLayerProductAdapter(int layoutResId, List<LayerProductBean> data, Context context,int  spanCountSize) {
        super(layoutResId, data);
        this.context = context;
        imageLoader = ImageLoaderFactory.fromContext(context);
        inflater = LayoutInflater.from(context);
        screenWidth = DateUtils.getScreenWidth(context);
        // With a 1080 px screen and spanCountSize 5: (1080 - 50) / 5 = 206 px, since integer
        // division already truncates before floor. spanCountSize must not be 0.
        itemWidth = (int) Math.floor((screenWidth - (itemSpacing * spanCountSize)) / spanCountSize);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, LayerProductBean item) {
        FlexboxLayout layoutPros = (FlexboxLayout) helper.getView(R.id.flexbox_layout);
        // Tiles are rebuilt from scratch on every bind, so old children are cleared first.
        layoutPros.removeAllViews();
        List<VmChannelProductInfo> pList = item.pList;
        // Kept as the layer string and parsed only when a tile is tapped.
        final String layer=item.layer;

        for (int i=0;i<pList.size();i++) {
            final int  k=i;
            final  VmChannelProductInfo  vmChannelProduct=pList.get(k);
            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.pro_item_layout_top, null);
            RelativeLayout rootLayout = (RelativeLayout) layout.findViewById(R.id.pro_root_root);
            RelativeLayout productLayout = (RelativeLayout) layout.findViewById(R.id.pro_root);
            TextView tvTopStatus = (TextView) layout.findViewById(R.id.tvRecommendQty);
            RelativeLayout viewMask = (RelativeLayout) layout.findViewById(R.id.viewMask);
            TextView tvTopCapacity = (TextView) layout.findViewById(R.id.tvTopCapacity);
            if(vmChannelProduct.topVisiableEliminate){
                viewMask.setVisibility(View.VISIBLE);
            }else{
                viewMask.setVisibility(View.GONE);
            }
            // Type 1 forces the mask on even when topVisiableEliminate is false, and it leaves the
            // status label as inflated. Types 2, 3 and 4 set the decrease, increase and
            // new-product labels, and any other value clears the label.
            if(vmChannelProduct.type ==1){
                viewMask.setVisibility(View.VISIBLE);
            }else if(vmChannelProduct.type ==2) {
                tvTopStatus.setText("减量");
            }else if(vmChannelProduct.type ==3){
                tvTopStatus.setText("增量");
            }else if(vmChannelProduct.type ==4){
                tvTopStatus.setText("新品");
            }else {
                tvTopStatus.setText("");
            }
            // Fresh params replace those from the inflated layout. Every tile gets the shared
            // itemWidth whatever the product's size, and a fixed 200 px height.
            productLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) productLayout.getLayoutParams();
            params.width = itemWidth;
            params.height =200;
            params.leftMargin = itemSpacing;
            params.topMargin = itemSpacing;
            params.bottomMargin = itemSpacing;
            productLayout.setLayoutParams(params);

            // Add-product tiles replace all of the tile's children with the add layout. The image,
            // size and selection code below is skipped, and only onAddClick is wired.
            if (vmChannelProduct.isAddProduct) {
                RelativeLayout addLayout = (RelativeLayout) inflater.inflate(R.layout.item_add_product, null);
                productLayout.removeAllViews();
                productLayout.addView(addLayout);
                addLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.onAddClick(v);
                        }
                    }
                });
            } else {
                // The capacity text is the label and the result joined with no separator.
                if(vmChannelProduct.hiddenTopAllCapacity){
                    tvTopCapacity.setVisibility(View.GONE);
                }else{
                    tvTopCapacity.setVisibility(View.VISIBLE);
                    tvTopCapacity.setText(vmChannelProduct.topAllCapacityText+vmChannelProduct.topAllCapacityResult);
                }
                ImageView imageView = (ImageView) productLayout.findViewById(R.id.img_item_pro);
                // Both callbacks return false, which in Glide lets the request continue its normal
                // handling, so the loaded drawable or the error state is still applied to the
                // view.
                imageLoader.loadUrl(vmChannelProduct.getImageUrl()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(imageView);

                TextView tv_item_size = (TextView) productLayout.findViewById(R.id.tv_item_size);
                tv_item_size.setVisibility(View.VISIBLE);
                // Unlike in the horizontal row adapter, size is only passed to setText here and
                // has no effect on the tile width.
                tv_item_size.setText(vmChannelProduct.size);
                if (vmChannelProduct.selected) {
                    rootLayout.setBackgroundResource(R.drawable.stoke_color_a_select);
                } else {
                    rootLayout.setBackgroundResource(R.drawable.stoke_color_a_unselect);
                }
                productLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Layer "1" gives layerIndex 0, and a layer that is not an integer
                            // string makes Integer.valueOf throw at tap time. These taps are not
                            // debounced.
                            listener.onItemClick(v, Integer.valueOf(layer).intValue() - 1, k, vmChannelProduct);
                        }
                    }
                });

                productLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener != null) {
                            listener.onItemLongClick(v, Integer.valueOf(layer).intValue() - 1, k, vmChannelProduct);
                        }
                        return false;//为了不吃掉长按事件
                    }
                });

            }
            productLayout.invalidate();
            layoutPros.addView(productLayout);
        }
    }

    /**
     * layerIndex is the layer number minus one. rowOffset is the tile's index in that layer's
     * pList, counting any add-product entries before it.
     */
    public interface OnTopProductListener {
        void onItemClick(View itemView, int layerIndex, int rowOffset, VmChannelProductInfo vmChannelProduct);
        void onItemLongClick(View itemView, int layerIndex, int rowOffset, VmChannelProductInfo vmChannelProduct);
        void onAddClick(View itemView);
    }

     /**
      * Public and nullable; with no listener, taps on tiles and on the add button do nothing.
      */
     public OnTopProductListener listener;

}
