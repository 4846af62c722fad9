/*
 * Stand-in for PhotoPicker (me.iwf.photopicker), which no Maven registry serves. Written from the
 * app's callers: only the members the app calls. Results come back as the callers read them:
 * request code 233 (pick) or 666 (preview), paths in the extra "SELECTED_PHOTOS".
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Opens PhotoPagerActivity on a list of photo paths or URLs. On leaving it returns the photos
 * that are left (the user may delete some when the delete button is shown).
 */
public class PhotoPreview {

    public static final int REQUEST_CODE = 666;
    static final String EXTRA_PHOTOS = "photos";
    static final String EXTRA_CURRENT_ITEM = "current_item";
    static final String EXTRA_SHOW_DELETE = "show_delete";
    static final String EXTRA_SHOW_INDICATOR = "show_indicator";
    static final String EXTRA_FULL_SCREEN = "full_screen";
    static final String EXTRA_SHOW_ALBUM = "show_album";

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {
        private final Intent options = new Intent();

        public PhotoPreviewBuilder setPhotos(ArrayList<String> photoPaths) {
            options.putStringArrayListExtra(EXTRA_PHOTOS, photoPaths);
            return this;
        }

        public PhotoPreviewBuilder setCurrentItem(int currentItem) {
            options.putExtra(EXTRA_CURRENT_ITEM, currentItem);
            return this;
        }

        public PhotoPreviewBuilder setShowDeleteButton(boolean showDeleteButton) {
            options.putExtra(EXTRA_SHOW_DELETE, showDeleteButton);
            return this;
        }

        /** Shows (default) or hides the "position/count" line. */
        public PhotoPreviewBuilder setShowIndicator(boolean showIndicator) {
            options.putExtra(EXTRA_SHOW_INDICATOR, showIndicator);
            return this;
        }

        /** Hides the status bar while previewing. */
        public PhotoPreviewBuilder setFullScreen(boolean fullScreen) {
            options.putExtra(EXTRA_FULL_SCREEN, fullScreen);
            return this;
        }

        /** Adds a row of thumbnails of all the photos; tapping one shows it. */
        public PhotoPreviewBuilder setShowAlbum(boolean showAlbum) {
            options.putExtra(EXTRA_SHOW_ALBUM, showAlbum);
            return this;
        }

        private Intent getIntent(Context context) {
            Intent intent = new Intent(options);
            intent.setClass(context, PhotoPagerActivity.class);
            return intent;
        }

        public void start(Activity activity) {
            start(activity, REQUEST_CODE);
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(getIntent(activity), requestCode);
        }

        public void start(Context context, Fragment fragment, int requestCode) {
            fragment.startActivityForResult(getIntent(context), requestCode);
        }
    }
}
