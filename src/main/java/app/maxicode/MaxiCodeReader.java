/*
 * Reads MaxiCode symbols from images that contain only the barcode. decode requires the
 * PURE_BARCODE hint. It samples the black matrix inside its enclosing rectangle into a 30×33 grid
 * and hands that grid to MatrixDecoder. The decoded text and raw bytes are wrapped in a Result
 * that has no points, and the error-correction level is added when one is present. The hint-less
 * overload and reset add no behaviour of their own.
 */
package app.maxicode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import image.binarizer.BitMatrix;
import image.binarizer.DecoderResult;

import java.util.Map;

import app.codec.MatrixDecoder;

public final class MaxiCodeReader implements Reader {

    /**
     * Shared empty array for results, since this sampling records no symbol locations.
     */
    private static final ResultPoint[] NO_POINTS = new ResultPoint[0];

    private final MatrixDecoder decoder = new MatrixDecoder();

    /**
     * 获取BitMatrix
     *
     * @param image BitMatrix
     * @return BitMatrix
     * @throws NotFoundException 异常
     */
    private static BitMatrix sampleGrid(BitMatrix image) throws NotFoundException {
        // The rectangle comes as left, top, width, height. It is null when the matrix has no black
        // pixel, which is reported as not found.
        int[] enclosingRectangle = image.getEnclosingRectangle();
        if (enclosingRectangle == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        int left = enclosingRectangle[0];
        int top = enclosingRectangle[1];
        int width = enclosingRectangle[2];
        int height = enclosingRectangle[3];

        // Now just read off the bits
        BitMatrix bits = new BitMatrix(30, 33);
        for (int y = 0; y < 33; y++) {
            // Samples the vertical centre of each of the 33 rows. With top 0 and height 66: y=0
            // gives (0+33)/33=1, and y=1 gives (66+33)/33=3.
            int iy = top + (y * height + height / 2) / 33;
            for (int x = 0; x < 30; x++) {
                // Odd rows are shifted by half a module
                int ix = left + (x * width + width / 2 + (y & 0x01) * width / 2) / 30;
                if (image.get(ix, iy)) {
                    bits.set(x, y);
                }
            }
        }
        return bits;
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException {
        // Only pure barcodes are supported
        if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            throw NotFoundException.getNotFoundInstance();
        }
        BitMatrix bits = sampleGrid(image.getBlackMatrix());
        DecoderResult decoderResult = decoder.decode(bits, hints);
        Result result =
                new Result(decoderResult.getText(), decoderResult.getRawBytes(), NO_POINTS, BarcodeFormat.MAXICODE);
        String ecLevel = decoderResult.getEcLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    @Override
    public Result decode(BinaryBitmap image)
            throws NotFoundException, ChecksumException, FormatException {
        // Passes null hints, so this overload always ends in NotFoundException from the check
        // above.
        return decode(image, null);
    }

    @Override
    public void reset() {
        // do nothing
    }

}
