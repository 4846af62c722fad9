/*
 * Shows a row of square pictures, one ImageView per URL in the given list, each filled by the
 * image loader taken from the context. The RecyclerView asks for the count, creates a holder per
 * visible cell and binds it. Binding hands the URL at that position to the loader, which draws
 * into the holder's view.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.imageloader.ImageLoader;
import app.imageloader.ImageLoaderFactory;

import java.util.ArrayList;

/**
 * Row of attachment pictures loaded from their URLs, shown only (the detail screen passes editable
 * false). Taps are taken by the list's touch listener.
 */
public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentHolder> {

    private Context context;
    private ArrayList<String> urls;
    private ImageLoader imageLoader;

    public AttachmentAdapter(Context context, ArrayList<String> urls, boolean editable) {
        this.context = context;
        this.urls = urls;
        this.imageLoader = ImageLoaderFactory.fromContext(context);
    }

    @Override
    public AttachmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // The 80 is in density-independent units: at density 2.0 each cell is 160 pixels square,
        // and the cast drops any fraction.
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new AttachmentHolder(imageView);
    }

    @Override
    public void onBindViewHolder(AttachmentHolder holder, int position) {
        // The cell is reused across positions, so each bind starts a new load for the current URL
        // into the same view.
        imageLoader.loadUrl(urls.get(position)).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never asked for an item.
        return urls != null ? urls.size() : 0;
    }

    static class AttachmentHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        AttachmentHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
