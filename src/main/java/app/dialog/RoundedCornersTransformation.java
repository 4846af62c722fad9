/*
 * A Glide transformation that crops the source bitmap to the target's aspect ratio, centred, and
 * paints it with rounded corners into a pooled ARGB_8888 bitmap. The radius is given in target
 * pixels and scaled to the crop size. After the rounded rectangle is drawn, each corner whose flag
 * from setCorners is false is painted over with a radius-sized square. As a result, only corners
 * flagged true keep their rounding, and by default all four are square.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class RoundedCornersTransformation implements Transformation<Bitmap> {


    /**
     * The pool is fetched once, from the Glide instance for the given context.
     */
    private BitmapPool bitmapPool;
    private float radius;
    private boolean squareTopLeft;
    private boolean squareTopRight;
    private boolean squareBottomLeft;
    private boolean squareBottomRight;

    public RoundedCornersTransformation(Context context, float radius) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    @Override
    public Resource<Bitmap> transform(final Context context, final Resource<Bitmap> resource, final int wid, final int hei) {
        Bitmap source = resource.get();

        int outWidth;
        int outHeight;
        int cropWidth;
        int cropHeight;
        // For a 200x100 target and a 400x300 source, the crop is 400x200. For a 400x150 source,
        // the height 200 is too tall, so the crop becomes 150 high and 150*2=300 wide.
        if (wid > hei) {
            float ratio = hei / (float) wid;
            cropWidth = source.getWidth();
            cropHeight = (int) (source.getWidth() * (ratio));
            if (cropHeight > source.getHeight()) {
                cropHeight = source.getHeight();
                cropWidth = (int) (source.getHeight() * (wid / (float) hei));
            }
        } else if (wid < hei) {
            float ratio = wid / (float) hei;
            cropWidth = (int) (source.getHeight() * (ratio));
            cropHeight = source.getHeight();
            if (cropWidth > source.getWidth()) {
                cropWidth = source.getWidth();
                cropHeight = (int) (source.getWidth() * (hei / (float) wid));
            }
        } else {
            cropWidth = Math.min(source.getWidth(), source.getHeight());
            cropHeight = cropWidth;
        }
        // The radius is scaled by crop height over target height, so a radius of 10 with a
        // 200-pixel crop for a 100-pixel target becomes 20.
        float radius = this.radius * (cropHeight / (float) hei);
        outWidth = cropWidth;
        outHeight = cropHeight;

        Bitmap result = bitmapPool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        // When the pool has no bitmap of this size, a new one is created.
        if (result == null) {
            result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);

        // For a 400x300 source cropped to 400x200, dy is 50. The shader is shifted up by 50 so the
        // middle rows fill the output.
        int dx = (source.getWidth() - outWidth) / 2;
        int dy = (source.getHeight() - outHeight) / 2;
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // Painting the source over a corner's radius square undoes the rounding there.
        if (!squareTopLeft) {
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (!squareTopRight) {
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        }
        if (!squareBottomLeft) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        if (!squareBottomRight) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius,
                    canvas.getWidth(), canvas.getHeight(), paint);
        }

        // Wrapping the result with the pool lets Glide return it to the pool when it is released.
        return BitmapResource.obtain(result, bitmapPool);
    }

    public void setCorners(boolean squareTopLeft, boolean squareTopRight, boolean squareBottomLeft,
                           boolean squareBottomRight) {
        this.squareTopLeft = squareTopLeft;
        this.squareTopRight = squareTopRight;
        this.squareBottomLeft = squareBottomLeft;
        this.squareBottomRight = squareBottomRight;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
