/*
 * Transformation that leaves a resource unchanged. A single shared instance is handed out for any
 * type parameter.
 */
package app.resource;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

import app.load.Transformation;

import java.security.MessageDigest;

public final class IdentityTransformation<T> implements Transformation<T>
{
    private static final Transformation<?> IDENTITY = new IdentityTransformation();

    private IdentityTransformation() {
    }

    public static <T> IdentityTransformation<T> getInstance() {
        // The unchecked cast is harmless because transform never touches T; it returns its input
        // unchanged.
        return (IdentityTransformation<T>)IdentityTransformation.IDENTITY;
    }

    /**
     * The digest is left unchanged, so this transformation adds nothing to the disk cache key.
     */
    @Override
    public void updateDiskCacheKey(final MessageDigest messageDigest) {
    }

    @Override
    public Resource<T> transform(final Context context, final Resource<T> resource, final int width, final int height) {
        return resource;
    }
}
