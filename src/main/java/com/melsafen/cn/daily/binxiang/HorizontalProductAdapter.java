/*
 * Binds each LayerProductBean row to a horizontal strip of product tiles. The constructor derives
 * a base tile width from the screen width. convert then clears the row's LinearLayout and inflates
 * one tile per product. Each tile is sized by the product's size multiple and gets its image,
 * mask, count badge and selection border. Click handlers report the row position and column index
 * to the public listener, and after the loop the summed tile widths decide whether the row's
 * scroll hint is shown.
 */
package com.melsafen.cn.daily.binxiang;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.bean.LayerProductBean;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelProductInfo;

import app.imageloader.ImageLoader;
import app.imageloader.ImageLoaderFactory;
import app.util.DateUtils;

import java.math.BigDecimal;
import java.util.List;

public class HorizontalProductAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<LayerProductBean, com.chad.library.adapter.base.BaseViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private int itemWidth;
    private int screenWidth;
    /**
     * Number of base tile widths meant to fit across the screen; it is only used to derive
     * itemWidth.
     */
    private int columnCount = 7;
    /**
     * Pixel gap used as every tile's left margin, and counted once per tile when the row is
     * measured.
     */
    private  int spacing=10;

    /**
     * Time of the last accepted tap, shared by every tile in every row this adapter binds.
     */
    private long lastClickTime=0;
    public HorizontalProductAdapter(int layoutResId, List<LayerProductBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoaderFactory.fromContext(context);
        screenWidth = DateUtils.getScreenWidth(context);
        // Integer division already truncates, so floor does not change the result. For a 1080 px
        // screen: (1080 - 10*7) / 7 = 1010 / 7 = 144 px per size unit.
        itemWidth = (int) Math.floor((screenWidth - (spacing * columnCount)) / columnCount);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, final LayerProductBean item) {
        LinearLayout layoutPros = (LinearLayout) helper.getView(R.id.layout_pros);
        // Rows are recycled, so tiles from a previous bind are removed before the new ones are
        // added.
        layoutPros.removeAllViews();
        final  List<VmChannelProductInfo> pList = item.pList;
        helper.setText(R.id.tv_item_layer, "第" + item.layer + "层");
        // Running total of tile widths in pixels, compared with the screen width after the loop.
        Double  tileWidthSum=0.0;
        // Rows flagged isFirst show the zone header. dynamic == 1 labels it a dynamic recognition
        // area, and any other value labels it a static one.
        if (item.isFirst) {
            helper.getView(R.id.tv_item_quyu_view).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_item_quyu, item.dynamic==1?"动态识别区":"静态识别区");
        } else {
            helper.getView(R.id.tv_item_quyu_view).setVisibility(View.GONE);
        }
        final  int  productCount=pList.size();
        for (int i=0;i<pList.size();i++) {
            //记录当前的位置
            final  int  k=i;
            // k and this product are captured by the listeners below, so each tile reports its own
            // column index and product.
            final  VmChannelProductInfo   vmChannelProduct=pList.get(k);
            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.pro_item_layout, null);
            RelativeLayout rootLayout = (RelativeLayout) layout.findViewById(R.id.pro_root_root);
            RelativeLayout eliminateTip = (RelativeLayout) layout.findViewById(R.id.viewMask);
            RelativeLayout productLayout = (RelativeLayout) layout.findViewById(R.id.pro_root);
            // Fresh wrap-content params replace whatever the inflated layout carried, dropping its
            // margins before the values below are applied.
            productLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) productLayout.getLayoutParams();
            // Tile width scales with the product's size: size 2 with itemWidth 144 gives 288 px.
            // intValue drops any fractional pixel.
            params.width =  (new BigDecimal(vmChannelProduct.size)).multiply(new BigDecimal(itemWidth)).intValue();
            // Height is a fixed 180 px, while the vertical margins are 3 dp converted to pixels
            // for the device.
            params.height = 180;
            params.leftMargin = spacing;
            params.topMargin = DateUtils.dpToPx(context, 3.0F);
            params.bottomMargin = DateUtils.dpToPx(context, 3.0F);
            productLayout.setLayoutParams(params);
            // Only tile widths are summed here; the per-tile spacing is added after the loop.
            tileWidthSum=tileWidthSum+params.width;
            ImageView imageView = (ImageView) productLayout.findViewById(R.id.img_item_pro);
            imageLoader.loadUrl(vmChannelProduct.getImageUrl()).into(imageView);
             //当前商品是否需要被遮罩
            if(vmChannelProduct.topVisiableEliminate){
                eliminateTip.setVisibility(View.VISIBLE);
            }else{
                eliminateTip.setVisibility(View.GONE);
            }
            TextView tv_item_size = (TextView) productLayout.findViewById(R.id.tv_item_size);
            // A positive capacity takes priority. Otherwise the open-frame count is shown when the
            // frame is open, and ynumber is shown when it is not.
            if((new BigDecimal(vmChannelProduct.capacity)).compareTo(BigDecimal.ZERO)>0){
                        tv_item_size.setText(vmChannelProduct.capacity);
            }else if(vmChannelProduct.isOpenFrame){
                tv_item_size.setText(vmChannelProduct.frameYNumber);
            }else{
                tv_item_size.setText(vmChannelProduct.ynumber);
            }
            // The badge background depends only on isOpenFrame, whichever count was chosen above.
            if(vmChannelProduct.isOpenFrame){
                Drawable  drawable= ContextCompat.getDrawable(mContext, R.drawable.ico_item_y);
                tv_item_size.setBackgroundDrawable(drawable);
            }else{
                Drawable  drawable= ContextCompat.getDrawable(mContext, R.drawable.ico_item_y_none);
                tv_item_size.setBackgroundDrawable(drawable);
            }
            // Selection is drawn as the border of the outer root layout, not on the tile itself.
            if (vmChannelProduct.selected) {
                rootLayout.setBackgroundResource(R.drawable.stoke_color_a_select);
            } else {
                rootLayout.setBackgroundResource(R.drawable.stoke_color_a_unselect);
            }
            productLayout.invalidate();
            layoutPros.addView(productLayout);

            productLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //连续点击计者器，小于1秒钟不让执行
                    long  time =System.currentTimeMillis();
                    // A tap within 1000 ms of the last accepted tap on any tile in this adapter is
                    // dropped, and a dropped tap does not move lastClickTime.
                    if(time-lastClickTime < 1000){
                        return;
                    }else {
                        lastClickTime =time;
                    }
                    if (listener != null) {
                        // The row index is read from the holder at tap time, so it follows the row
                        // if positions shift after binding.
                        listener.onItemClick(v, helper.getLayoutPosition(), k, vmChannelProduct);
                    }
                }
            });

            productLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        // Long presses are not debounced and do not update lastClickTime.
                        listener.onItemLongClick(v, helper.getLayoutPosition(), k, vmChannelProduct);
                    }
                    return false;//为了不吃掉长按事件
                }
            });
        }
        // Each tile's left margin counts once. On a 1080 px screen, seven size-1 tiles take 7*144
        // + 70 = 1078 px, so the hint is hidden; making one of them size 2 gives 1222 px and shows
        // it.
        int  spacingSum=productCount*spacing;
        RelativeLayout  scroll=(RelativeLayout)helper.getView(R.id.to_scroll);
        if((spacingSum+tileWidthSum.doubleValue())>screenWidth){
            scroll.setVisibility(View.VISIBLE);
        }else{
            scroll.setVisibility(View.GONE);
        }
    }


    /**
     * Tap callbacks for tiles. rowIndex is the row's adapter position and columnIndex is the
     * tile's index in that row's pList.
     */
    public  interface  OnRowProductListener{
        void onItemClick(View itemView, int rowIndex, int columnIndex, VmChannelProductInfo product);

        void onItemLongClick(View itemView, int rowIndex, int columnIndex, VmChannelProductInfo product);
    }

    /**
     * Public and nullable; while it is null, tile taps only do the debounce bookkeeping.
     */
    public OnRowProductListener listener;


     final GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

            super.onLongPress(e);
        }
    });

}
