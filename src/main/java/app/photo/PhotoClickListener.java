package app.photo;

import android.view.View;

/**
 * A tap on a photo tile; position counts the add tile when withAddItem is set.
 */
public interface PhotoClickListener {
    void onPhotoClick(View view, int position, boolean withAddItem);
}
