/*
 * Builds an ImageLoader from the request manager that Glide.with returns for a context, fragment
 * or activity; each call creates a new wrapper.
 */
package app.imageloader;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public class ImageLoaderFactory {
    public static ImageLoader fromContext(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    public static ImageLoader fromFragment(Fragment fragment) {
        return new ImageLoader(Glide.with(fragment));
    }

    public static ImageLoader fromActivity(FragmentActivity activity) {
        return new ImageLoader(Glide.with(activity));
    }
}
