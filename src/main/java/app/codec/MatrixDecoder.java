/*
 * Corrects errors in the codewords read from a bit matrix with Reed-Solomon decoding, then passes
 * the data codewords and the mode to PayloadDecoder. A fixed 20-codeword block is corrected first.
 * Its first codeword picks the layout, and the remaining codewords are corrected in place as two
 * interleaved halves.
 */
package app.codec;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import image.binarizer.BitMatrix;
import image.binarizer.DecoderResult;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import java.util.Map;

public final class MatrixDecoder {

  private final ReedSolomonDecoder reedSolomon;

  public MatrixDecoder() {
    reedSolomon = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);
  }

  private void correctInterleaved(byte[] bytes, int offset, int dataSize, int ecSize, int isMirror)
      throws ChecksumException {

    int resultSize = (dataSize + ecSize);
    // an interleaved pass only takes every second codeword
    int step = isMirror == 0x00 ? 1 : 2;
    // Mode 1 takes the even indices and mode 2 the odd ones. With 84 data and 40 check codewords,
    // each half holds 62 values, 20 of them check values.
    int[] received = new int[resultSize/step];

    for(int i = 0; i < resultSize; i++) {
      int b = isMirror != 0x00 ? (i % 2 != isMirror-1 ? 0 : bytes[i + offset]) : bytes[i + offset];
      if(isMirror != 0x00 && i % 2 == isMirror-1 || isMirror == 0x00) received[i/step] = (b & 0xff);
    }
    
    try {
      reedSolomon.decode(received, ecSize/step);
    } catch (ReedSolomonException e) {
      throw ChecksumException.getChecksumInstance();
    }
    
    for (int i = 0; i < dataSize; i++) {
      if (isMirror != 0x00 && i % 2 == isMirror - 1 || isMirror == 0x00) {
        bytes[i + offset] = (byte) received[i/step];
      }
    }
  }

  public DecoderResult decode(BitMatrix bits, Map<DecodeHintType, ?> hints) throws ChecksumException, FormatException {

    CodewordReader bitMatrixParser = new CodewordReader(bits);
    byte[] codewords = bitMatrixParser.readCodewords();

    // The first block (10 data, 10 check) is corrected before codeword 0 is read, so a damaged
    // mode value can still be recovered.
    correctInterleaved(codewords, 0, 10, 10, 0);

    // Only the low four bits select the layout. Modes 2 to 4 share one size and mode 5 has
    // another; any other value throws a FormatException.
    int size = codewords[0] & 0xF;
    byte[] resultBytes;

    switch (size) {

      case 2:
      case 3:
      case 4:
        correctInterleaved(codewords, 20, 84, 40, 1);
        correctInterleaved(codewords, 20, 84, 40, 2);
        resultBytes = new byte[94];
        break;
      case 5:
        correctInterleaved(codewords, 20, 68, 56, 1);
        correctInterleaved(codewords, 20, 68, 56, 2);
        resultBytes = new byte[78];
        break;
      default:
        throw FormatException.getFormatInstance();
    }

    // The result is the 10 primary data codewords followed by the secondary data from index 20,
    // skipping the 10 primary check codewords: 10 + 84 = 94 or 10 + 68 = 78 bytes.
    System.arraycopy(codewords, 0, resultBytes, 0, 10);
    System.arraycopy(codewords, 20, resultBytes, 10, resultBytes.length - 10);

    return PayloadDecoder.decode(resultBytes, size);
  }
}
