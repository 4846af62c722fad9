/*
 * Shows an accordion of layers. Each header item (type 1) holds a layer name and an arrow, and the
 * picture item (type 2) after it loads and shows its image only while expanded. Clicking a header
 * collapses every item, then sets that header and the item right after it to the new state, so at
 * most one layer is open. Expanded state is stored on the beans, and each bind reads it back.
 * Tapping a shown picture opens PhotoPreview from the context, which must be a BaseActivity.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.bean.PicOfBinxiangBean;

import app.imageloader.ImageLoader;
import app.imageloader.ImageLoaderFactory;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import me.iwf.photopicker.PhotoPreview;

import java.util.ArrayList;
import java.util.List;

public class PicOfBinxiangAdapter extends BaseMultiItemQuickAdapter<PicOfBinxiangBean,BaseViewHolder> {

    private Context context;
    private ImageLoader imageLoader;

    public PicOfBinxiangAdapter(List<PicOfBinxiangBean> data, Context c) {
        super(data);
        this.context = c;
        imageLoader = ImageLoaderFactory.fromContext(context);
        addItemType(1, R.layout.pic_of_binxiang_item_layouut_head);//标题
        addItemType(2, R.layout.pic_of_binxiang_item_layouut);//图片
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PicOfBinxiangBean item) {
        // Captured at bind. The header click treats pos+1 as its picture item, so every picture
        // must follow its header directly and a header cannot be the last item.
        final int pos = helper.getLayoutPosition();

        switch (helper.getItemViewType()) {
            case 1://标题
                RelativeLayout headerLayout = helper.getView(R.id.binxiang_head_layout);
                TextView headText = (TextView) headerLayout.findViewById(R.id.binxiang_header);
                headText.setText(item.getLayer());
                ImageView swith = (ImageView) headerLayout.findViewById(R.id.binxiang_swith);
                if (item.isExpanded()) {
                    swith.setImageResource(R.drawable.ico_top_solid_gray);
                } else {
                    swith.setImageResource(R.drawable.ico_down_solid_gray);
                }

                headerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new state is read before all items are reset; reading it afterwards
                        // would always give false. Example: clicking an open header gives false,
                        // and everything collapses.
                        boolean swith = !item.isExpanded();
                        for (int i=0;i<mData.size();i++){
                            mData.get(i).setExpanded(false);
                        }
                        item.setExpanded(swith);
                        mData.get(pos+1).setExpanded(swith);
                        notifyDataSetChanged();
                    }
                });

                break;

            case 2://图片
                final ImageView imageView = helper.getView(R.id.binxinag_url);
                final ProgressBar progressBar = helper.getView(R.id.binxiang_progress);
                // Collapsed pictures hide both the image and the progress bar, and no load is
                // started.
                if (item.isExpanded()) {
                    progressBar.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.VISIBLE);

                    // Caches both source and transformed images on disk, so reopening a layer can
                    // use the cached copy.
                    RequestOptions options = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.small_errer_ico)
                            .error(com.melsafen.cn.core.R.drawable.__picker_ic_broken_image_black_48dp);
                    imageLoader.loadUrl(item.getPicUrl())
                            .apply(options)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    progressBar.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    progressBar.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(imageView);


                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> images = new ArrayList<>();
                            images.add(item.getPicUrl());
                            // The preview holds only this one image, with deletion disabled; the
                            // cast throws if context is not a BaseActivity.
                            PhotoPreview.builder()
                                    .setShowDeleteButton(false)
                                    .setPhotos(images)
                                    .start((BaseActivity) context);
                        }
                    });

                } else {
                    progressBar.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
