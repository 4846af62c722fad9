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
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.melsafen.cn.core.components.qrcode.QRCodeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The scanner intent (action = the module that scans) and QR code pictures.
 */
public class ActionIntents {

    /**
     * Opens the QR scanner. With a target class name the scanner opens that screen with the code
     * ("qr_code"); without one the code comes back as the result. skip names the screen for a code
     * that can't be scanned.
     */
    public static Intent createIntent(Context context, String action, String target, String skip) {
        Intent intent = new Intent(context, QRCodeActivity.class);
        intent.setAction(action);
        intent.putExtra(QRCodeActivity.EXTRA_TARGET, target);
        intent.putExtra(QRCodeActivity.EXTRA_SKIP, skip);
        return intent;
    }

    public static Bitmap createQrCode(String content, int width, int height) {
        return createQrCode(content, width, height, "UTF-8", "M", "1", Color.BLACK, Color.WHITE);
    }

    /**
     * A width x height QR picture of the content; null when it can't be encoded.
     */
    public static Bitmap createQrCode(String content, int width, int height, String charset,
                                      String errorCorrection, String margin, int black, int white) {
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, charset);
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.valueOf(errorCorrection));
            hints.put(EncodeHintType.MARGIN, Integer.parseInt(margin));
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? black : white;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
