/*
 * Shows repair photos as image views loaded by URL, optionally led by a fixed add-photo slot. With
 * addEnabled, the item count and bindPhoto both map adapter positions to photo indexes. The add
 * slot takes position 0 and shifts the photos by one until the list holds exactly 5, at which
 * point the slot is dropped. Taps then report the photo index, or -1 for the add slot, together
 * with the current photo list.
 */
package app.repair.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.imageloader.ImageLoaderFactory;

import com.melsafen.cn.repair.HappyAddRepairFormActivity;
import com.melsafen.cn.repair.R;

import java.util.ArrayList;

/**
 * 照片列表的适配器
 */
public class PhotoListAdapter extends RecyclerView.Adapter {

    private final HappyAddRepairFormActivity activity;
    /**
     * Kept by reference; taps pass this same list to the listener.
     */
    private ArrayList<String> photos;
    private final boolean addEnabled;

    private OnPhotoActionListener photoListener;

    public PhotoListAdapter(HappyAddRepairFormActivity activity, boolean addEnabled) {
        this.activity = activity;
        this.addEnabled = addEnabled;
    }

    public interface OnPhotoActionListener {
        void onPhotoAction(int photoIndex, ArrayList<String> paths);
    }

    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
    }

    public void setOnPhotoActionListener(OnPhotoActionListener photoListener) {
        this.photoListener = photoListener;
    }

    @Override
    public int getItemCount() {
        //如果addEnabled==true，拍照第一个item是固定的，photos数据从第二个item开始添加,最多5个，所以数量需要+1
        if (addEnabled) {
            // For example, with 3 photos the count is 4; with 5 it is 5 and there is no add slot;
            // with none it is 1, the add slot alone.
            if (photos != null && this.photos.size() == 5) {
                return this.photos.size();
            } else if (photos != null && this.photos.size() != 0) {
                return this.photos.size() + 1;
            } else {
                return 1;
            }
        } else {
            // Without the add slot, the count is just the photo count, or 0 when no list is set.
            if (photos != null && this.photos.size() != 0) {
                return this.photos.size();
            } else {
                return 0;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((PhotoViewHolder) holder).bindPhoto(photos, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repair_photo, parent, false));
    }

    private class PhotoViewHolder extends RecyclerView.ViewHolder {

        private final ImageView photoView;
        /**
         * Photo index for this row, or -1 for the add slot. It is read by the click listener,
         * which is set only when addEnabled is true.
         */
        private int position;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_photo);
        }


        public void bindPhoto(ArrayList<String> photos, int position) {
            //因为第一个item的固定写死的图片，所以photos的数据都往后延后一个item,所以position需要-1
            if (addEnabled) {
                if (photos != null && photos.size() == 5) {
                    ImageLoaderFactory.fromActivity(activity).loadUrl(photos.get(position)).into(photoView);
                    this.position = position;
                } else {
                    if (position == 0) { //固定第一个位置的添加照片
                        ImageLoaderFactory.fromActivity(activity).loadResource(R.drawable.happy_ic_add_photo).into(photoView);
                        this.position = -1;
                    } else {
                        // Position 3 shows photos.get(2), since slot 0 holds the add button.
                        ImageLoaderFactory.fromActivity(activity).loadUrl(photos.get(position - 1)).into(photoView);
                        this.position = position - 1;
                    }
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the holder's index at tap time, so it matches the latest bind.
                        photoListener.onPhotoAction(PhotoViewHolder.this.position, PhotoListAdapter.this.photos);
                    }
                });
            } else {
                // Read-only mode loads by position directly and sets no click listener.
                ImageLoaderFactory.fromActivity(activity).loadUrl(photos.get(position)).into(photoView);
            }
        }
    }
}
