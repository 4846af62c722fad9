package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.log.AppLog;

/**
 * Photo files: where the camera writes, turning a photo upright by its EXIF orientation, and
 * scaled-down JPEG copies for upload.
 */
public class ImageFileUtils {

    private static File pictureDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static String newName(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
    }

    /**
     * A new, not yet existing .jpg path in the app's pictures folder, for the camera to write to.
     */
    public static String createImagePath(Context context) {
        return new File(pictureDir(context), newName("IMG_")).getAbsolutePath();
    }

    /**
     * Rewrites the photo upright when its EXIF data says it is rotated; returns its path.
     */
    public static String fixImageOrientation(Context context, String path) {
        int degrees;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            return path;
        }
        if (degrees == 0) {
            return path;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        write(rotated, new File(path), 100);
        return path;
    }

    /**
     * A local file path for a picked photo: a content:// Uri is copied to a file first.
     */
    public static String resolvePath(Context context, String path) {
        if (path == null || !path.startsWith("content://")) {
            return path;
        }
        File target = new File(pictureDir(context), newName("PICK_"));
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(path));
             OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while (in != null && (n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            AppLog.logError("ImageFileUtils", "resolvePath " + e);
            return path;
        }
    }

    /**
     * A copy scaled to at most 1080x1080 in the cache folder; returns its path (or the source path
     * if it can't be read).
     */
    public static String compressImage(Context context, String srcPath) {
        File target = new File(context.getCacheDir(), newName("CMP_"));
        File out = compressImage(srcPath, target.getAbsolutePath(), 1080, 1080);
        return out.exists() ? out.getAbsolutePath() : srcPath;
    }

    /**
     * Writes a JPEG copy of srcPath, scaled to fit maxWidth x maxHeight, to targetPath (an empty
     * target puts it beside the source); returns the written file, or the source when it can't be
     * read.
     */
    public static File compressImage(String srcPath, String targetPath, int maxWidth, int maxHeight) {
        File src = new File(srcPath);
        File target = TextUtils.isEmpty(targetPath)
                ? new File(src.getParentFile(), "cmp_" + src.getName()) : new File(targetPath);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, bounds);
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= maxWidth || bounds.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return src;
        }
        float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return write(bitmap, target, 80) ? target : src;
    }

    private static boolean write(Bitmap bitmap, File file, int quality) {
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            AppLog.logError("ImageFileUtils", "write " + file + " " + e);
            return false;
        }
    }
}
