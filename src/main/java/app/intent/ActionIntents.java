package app.intent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melsafen.cn.core.components.qrcode.QRCodeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Intents into the QR scanner and QR images. The scanner returns the scanned text under "qr_code";
 * the action names the flow that asked for the scan.
 */
public class ActionIntents {

    public static Intent createIntent(Context context, String action, String title, String className) {
        Intent intent = new Intent(context, QRCodeActivity.class);
        intent.setAction(action);
        intent.putExtra("title", title);
        intent.putExtra("className", className);
        return intent;
    }

    public static Bitmap createQrCode(String text, int width, int height) {
        return createQrCode(text, width, height, "UTF-8", "M", "1", Color.BLACK, Color.WHITE);
    }

    /**
     * Returns null when the text cannot be encoded.
     */
    public static Bitmap createQrCode(String text, int width, int height, String charset,
                                      String errorCorrection, String margin, int black, int white) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, charset);
        hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
        hints.put(EncodeHintType.MARGIN, margin);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? black : white;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
