/*
 * Shows photo paths as a square-cell grid, optionally led by an add tile at position 0. When
 * showAddItem is true, getItemCount returns paths + 1, getItemViewType gives position 0 type 100,
 * and photo positions are shifted by one. onCreateViewHolder wires the add tile to
 * addClickListener, while onBindViewHolder loads photos and reports clicks to photoClickListener.
 * applyGridLayout or applyLayoutManager installs a vertical staggered grid and computes
 * columnWidth from the screen width. Until one of them runs, columnWidth is 0.
 */
package app.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.imageloader.ImageLoader;
import app.imageloader.ImageLoaderFactory;

import com.bumptech.glide.request.RequestOptions;
import com.melsafen.cn.daily.R;

import me.iwf.photopicker.utils.PermissionsUtils;
import app.photo.PhotoClickListener;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends
        RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {
    private ImageLoader imageLoader;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Live list returned by getPhotoPaths; setPhotos replaces it with a new list when given null.
     */
    private List<String> photoPaths;

    private boolean showAddItem = true;
    private View.OnClickListener addClickListener = null;
    private PhotoClickListener photoClickListener = null;
    private int columnWidth;
    /**
     * Column count used by applyLayoutManager; defaults to 3.
     */
    private int spanCount = 3;

    public PhotoAdapter(Context context,
                        List<String> photoPaths, int spanCount) {
        this.context = context;
        this.photoPaths = photoPaths;
        this.imageLoader = ImageLoaderFactory.fromContext(context);
        this.inflater = LayoutInflater.from(context);
    }

    // /////////////////////////////////////////////////////////////////////////
    // 私有方法
    // /////////////////////////////////////////////////////////////////////////
    private void updateColumnWidth(Context context, int spanCount) {
        this.spanCount = spanCount;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        columnWidth = outMetrics.widthPixels / spanCount;
    }

    // /////////////////////////////////////////////////////////////////////////
    // 公开方法
    // /////////////////////////////////////////////////////////////////////////

    // 清空照片
    public void clearPhotos() {
        // Clears the list in place, so a caller holding it from getPhotoPaths also sees it empty.
        photoPaths.clear();
        notifyDataSetChanged();
    }

    public List<String> getPhotoPaths() {
        return photoPaths;
    }

    public boolean hasPhotos(){
        return photoPaths!=null && photoPaths.size()>0;
    }

    // 照片列表只更新
    public void setPhotos(List<String> mPhotos) {
        // The copy is taken first so that passing the adapter's own list, for example from
        // getPhotoPaths, still works. Otherwise clearing photoPaths would empty the argument
        // before addAll. A null argument leaves an empty new list.
        List<String> copy = mPhotos == null ? null : new ArrayList<>(mPhotos);
        if(mPhotos==null){
            photoPaths = new ArrayList<>();
        }
        photoPaths.clear();
        if(mPhotos!=null){
            photoPaths.addAll(copy);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, final int position) {
        // Type 101 is a photo cell; any other type, which is only 100 for the add tile, shows the
        // add icon.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 101:
                holder.photoView.setPadding(0, 0, 0, 0);
                // With the add tile shown, adapter position 3 shows photoPaths.get(2).
                String path = isShowAddItem() ? photoPaths.get(position - 1) :
                        photoPaths.get(position);
                // The image loads only when the picker's permission check passes; otherwise the
                // view keeps whatever it last showed.
                if(PermissionsUtils.hasPermission(holder.photoView.getContext())) {
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .dontAnimate()
                            .placeholder(R.drawable.pic_zhanwei)
                            .error(R.drawable.__picker_ic_broken_image_black_48dp);

                    imageLoader.loadUrl(path)
                            .apply(options)
                            .into(holder.photoView);
                }

                ViewGroup.LayoutParams lp = holder.photoView.getLayoutParams();
                // Square cell, with both sides set to columnWidth.
                lp.width = lp.height = columnWidth;
                holder.photoView.setLayoutParams(lp);
                holder.photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (photoClickListener != null) {
                            // Position is read at click time, so it stays correct after inserts or
                            // removals. The showAddItem flag is passed along because positions
                            // include the add tile offset while it is shown.
                            int pos = holder.getAdapterPosition();
                            photoClickListener.onPhotoClick(v, pos, isShowAddItem());
                        }
                    }
                });
                break;
            default:
                holder.photoView.setImageResource(R.drawable.pic_add);

                break;

        }
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = inflater.inflate(R.layout.item_add_photo,
                parent, false);
        PhotoHolder holder = new PhotoHolder(mView);
        // Only the add tile gets its listener here, once per created holder; photo cells get
        // theirs on each bind.
        if (viewType == 100) {
            holder.photoView.setScaleType(ImageView.ScaleType.CENTER);
            holder.photoView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (addClickListener != null) {
                        addClickListener.onClick(v);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onViewRecycled(PhotoHolder holder) {
        super.onViewRecycled(holder);
    }

    // /////////////////////////////////////////////////////////////////////////
    // 公开方法(配置)
    // /////////////////////////////////////////////////////////////////////////

    // 设置Add点击事件
    public void setAddClickListener(View.OnClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    // 设置照片点击事件
    public void setOnPhotoClickListener(PhotoClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    // 设置是否显示Add
    public void setShowAddItem(boolean showAddItem) {
        // No refresh is triggered here, so the change appears on the next notify.
        this.showAddItem = showAddItem;
    }

    // 设置LayoutManager , 不配置默认为3列
    public void applyLayoutManager(RecyclerView view) {
        applyGridLayout(view, spanCount, spanCount);
    }

    // 设置列数
    public void applyGridLayout(RecyclerView view, int columnCount, int columnWidth) {
        spanCount = columnCount;
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
// 去除掉内部item 之间的集结现象
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        view.setLayoutManager(staggeredGridLayoutManager);
        updateColumnWidth(context, columnCount);
    }

    public boolean isShowAddItem() {
        return showAddItem;
    }

    // /////////////////////////////////////////////////////////////////////////
    // RecyclerView 相关(Holder)
    // /////////////////////////////////////////////////////////////////////////

    @Override
    public int getItemCount() {
        int count = photoPaths.size();
        return isShowAddItem() ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the add tile only while showAddItem is true; every other position is a
        // photo.
        if (isShowAddItem() && position == 0) {
            return 100;
        }
        return 101;
    }


    public static class PhotoHolder extends RecyclerView.ViewHolder {
        private ImageView photoView;

        public PhotoHolder(View itemView) {
            super(itemView);
            this.photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
        }
    }
}
