/*
 * Stand-in for the Jingchen label image library (com.jingchen.jcimagesdk.JcImageSdkApi, a native
 * renderer), written from the SDK's callers (BasePrintTask, JCPrinter, BitmapFileUtils). It draws
 * the label JSON with android.graphics and turns images into print dots.
 *
 * Label JSON (as print.LabelCanvas writes it): {"width":mm,"height":mm,"rotate":deg,"elements":[
 *   {"type":"text","x","y","width","height","value","fontSize","letterSpacing","align","bold","fontFamily"},
 *   {"type":"line","x","y","width","height"}]}, all lengths in mm; align 2 centres the text in its
 *   width, 3 puts it at the right, any other value at the left.
 * Print info: {"printerImageProcessingInfo":{"orientation","imageCrop":[top,left,bottom,right],"printMultiple"}}
 * (dots per mm). generatePrintData gives one byte per dot, 1 for a printed dot.
 */
package com.jingchen.jcimagesdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class JcImageSdkApi {

    private static volatile Typeface typeface = Typeface.DEFAULT;

    /**
     * Loads the font used for text: fontPath is a font file or a folder holding fontName.ttf.
     * 0 on success, -1 when no font file is there.
     */
    public static int initImageProcessingDefault(String fontName, String fontPath) {
        if (fontPath == null) {
            return -1;
        }
        File file = new File(fontPath);
        if (file.isDirectory()) {
            File[] fonts = file.listFiles((dir, name) -> name.endsWith(".ttf"));
            if (fonts == null || fonts.length == 0) {
                return -1;
            }
            file = fonts[0];
            for (File font : fonts) {
                if (font.getName().equals(fontName + ".ttf")) {
                    file = font;
                }
            }
        }
        if (!file.isFile()) {
            return -1;
        }
        try {
            typeface = Typeface.createFromFile(file);
            return 0;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * 0 when the content can be a barcode: 1 to 64 printable ASCII characters, digits only for
     * formats other than 20 (CODE128).
     */
    public static int barcodeFormatCheck(int format, String content) {
        if (content == null || content.isEmpty() || content.length() > 64) {
            return -1;
        }
        for (char c : content.toCharArray()) {
            if (c < 0x20 || c > 0x7E || (format != 20 && (c < '0' || c > '9'))) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * 0 when the content fits a QR code (1 to 2953 bytes as UTF-8).
     */
    public static int qrcodeFormatCheck(int format, String content) {
        if (content == null || content.isEmpty()) {
            return -1;
        }
        return content.getBytes(java.nio.charset.StandardCharsets.UTF_8).length <= 2953 ? 0 : -1;
    }

    /**
     * Clears the margins (in dots) of a base64 PNG to white; returns the result as base64 bytes.
     */
    public static byte[] imageMarginPro(String base64, int top, int bottom, int left, int right) {
        Bitmap source = decode(base64);
        if (source == null) {
            return null;
        }
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        canvas.drawRect(0, 0, w, top, white);
        canvas.drawRect(0, h - bottom, w, h, white);
        canvas.drawRect(0, 0, left, h, white);
        canvas.drawRect(w - right, 0, w, h, white);
        return encode(bitmap);
    }

    /**
     * Cuts top, left, bottom and right dots off a base64 PNG; returns base64 bytes.
     */
    public static byte[] imageCrop(String base64, int top, int left, int bottom, int right) {
        Bitmap source = decode(base64);
        if (source == null) {
            return null;
        }
        int w = source.getWidth() - left - right, h = source.getHeight() - top - bottom;
        if (w <= 0 || h <= 0) {
            return null;
        }
        return encode(Bitmap.createBitmap(source, left, top, w, h));
    }

    /**
     * Dots of a base64 PNG packed 8 to a byte, first dot in the high bit, rows one after another;
     * a bit is set for a light dot (brightness above threshold) and clear for a dark one.
     */
    public static byte[] thresholdImageProcess(String base64, boolean invert, double gamma, int threshold, boolean dither) {
        Bitmap bitmap = decode(base64);
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        byte[] packed = new byte[w * h / 8];
        for (int i = 0; i < packed.length * 8; i++) {
            boolean light = brightness(bitmap.getPixel(i % w, i / w)) > threshold;
            if (light != invert) {
                packed[i / 8] |= (byte) (0x80 >> (i % 8));
            }
        }
        return packed;
    }

    /**
     * Draws the label and returns its dots (1 printed, 0 blank) after rotation and crop.
     */
    public static ImageParam generatePrintData(String labelJson, String printInfoJson) {
        try {
            JSONObject label = new JSONObject(labelJson);
            JSONObject info = new JSONObject(printInfoJson).getJSONObject("printerImageProcessingInfo");
            float dots = (float) info.optDouble("printMultiple", 8);
            Bitmap bitmap = render(label, dots);
            int rotation = info.optInt("orientation", 0);
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            JSONArray crop = info.optJSONArray("imageCrop");
            int top = 0, left = 0, bottom = 0, right = 0;
            if (crop != null && crop.length() == 4) {
                top = crop.getInt(0);
                left = crop.getInt(1);
                bottom = crop.getInt(2);
                right = crop.getInt(3);
            }
            int w = bitmap.getWidth() - left - right, h = bitmap.getHeight() - top - bottom;
            if (w <= 0 || h <= 0) {
                return null;
            }
            ImageParam param = new ImageParam();
            param.width = w;
            param.height = h;
            param.data = new byte[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int c = bitmap.getPixel(x + left, y + top);
                    param.data[y * w + x] = (byte) (Color.alpha(c) > 127 && brightness(c) <= 127 ? 1 : 0);
                }
            }
            return param;
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }

    private static Bitmap render(JSONObject label, float dots) throws JSONException {
        int w = Math.max(1, Math.round((float) label.getDouble("width") * dots));
        int h = Math.max(1, Math.round((float) label.getDouble("height") * dots));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        JSONArray elements = label.optJSONArray("elements");
        for (int i = 0; elements != null && i < elements.length(); i++) {
            JSONObject e = elements.getJSONObject(i);
            float x = (float) e.optDouble("x") * dots, y = (float) e.optDouble("y") * dots;
            float ew = (float) e.optDouble("width") * dots, eh = (float) e.optDouble("height") * dots;
            if ("line".equals(e.optString("type"))) {
                canvas.drawRect(x, y, x + ew, y + eh, paint);
            } else if ("text".equals(e.optString("type"))) {
                paint.setTypeface(e.optBoolean("bold") ? Typeface.create(typeface, Typeface.BOLD) : typeface);
                paint.setTextSize((float) e.optDouble("fontSize", 3) * dots);
                String text = e.optString("value");
                float textWidth = paint.measureText(text);
                int align = e.optInt("align", 0);
                float tx = align == 2 ? x + (ew - textWidth) / 2 : align == 3 ? x + ew - textWidth : x;
                canvas.drawText(text, tx, y + paint.getTextSize(), paint);
            }
        }
        return bitmap;
    }

    private static int brightness(int color) {
        return (Color.red(color) + Color.green(color) + Color.blue(color)) / 3;
    }

    private static Bitmap decode(String base64) {
        if (base64 == null) {
            return null;
        }
        byte[] png = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    private static byte[] encode(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP).getBytes();
    }
}
