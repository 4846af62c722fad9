/*
 * Base print task that turns a page image and its JSON processing info into a printable bitmap,
 * with subclasses supplying resolution and trimming. generatePageData calls buildPageJson, which
 * parses the JSON, lets applyMargins check the margins and convert them to pixels, then adds an
 * "imageCrop" array from getTrimMargins and "printMultiple" from getDpi. BitmapFileUtils.genBitmap
 * then receives that JSON text. startJob must run first: it stores the callback that buildPageJson
 * reports margin errors to, and it clears the cancel flag that markCancelled sets.
 */
package com.melbebex.www.jcprintersdk;

import android.os.Handler;
import android.os.Looper;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽象的打印任务类
 */
public abstract class AbstractPrintTask implements PrintTask {

    public boolean cancelled = false;
    public int currentPage = 0;
    public final Object lock = new Object();
    /**
     * Number of prints, passed as printTimes to getTrimMargins when the crop is computed.
     */
    public int copies = 1;

    public PrintCallback callback;


    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * Only raises the flag and always returns true; no printer command is sent here.
     */
    public boolean markCancelled() {
        cancelled = true;
        return true;
    }


    @Override
    public Object generatePageData(String imgPath, String printerImgProcInfo, int pageIndex) {
        // A null result means a margin error was already reported through the callback.
        JSONObject jObjAll = buildPageJson(imgPath, printerImgProcInfo);
        if (jObjAll == null) {
            return null;
        }
        return BitmapFileUtils.genBitmap(imgPath, jObjAll.toString());
    }


    @Override
    public void startJob(PrintCallback callback) {
        this.callback = callback;
        cancelled = false;
    }


    /**
     * Ignored in this class; the count is not stored.
     */
    @Override
    public void setTotalQuantityOfPrints(int totalQuantityOfPrints) {
    }


    /**
     * 统一封装错误回调
     *
     * @param code 错误码
     */
    public void reportError(int code) {
        // With no callback set, the error is dropped silently.
        if (callback == null) return;
        callback.onError(code);
    }


    public void applyMargins(JSONObject jObjPrinterImgProcInfo, int imgWidthMm, int imgHeightMm) throws JSONException {
        if (jObjPrinterImgProcInfo.has("margin")) {
            JSONArray jArrMargin = jObjPrinterImgProcInfo.getJSONArray("margin");
            // A missing "orientation" is treated as 0, as buildPageJson does.
            int orientation = jObjPrinterImgProcInfo.optInt("orientation", 0);
            // Exactly four non-negative values are required; any other count or a negative entry
            // fails with 5376.
            if (jArrMargin.length() != 4) {
                throw new JCPrinter.PrinterException(5376);
            }
            float[] margins = new float[4];
            for (int i = 0; i < jArrMargin.length(); i++) {
                double m = jArrMargin.getDouble(i);
                if (m < 0) throw new JCPrinter.PrinterException(5376);
                margins[i] = mm2Pix(m);
            }
            // Page size in pixels is the millimetre size times getDpi(); for example, with 8 a 40
            // x 30 mm label gives 320 x 240.
            int heightPixels = imgHeightMm * getDpi();
            int widthPixels = imgWidthMm * getDpi();
            // At 0 or 180 degrees, entries 0 and 2 must fit in the height and entries 1 and 3 in
            // the width; other orientations swap the axes. Both sums must be strictly smaller, so
            // margins of 16 px each sum to 32 and pass for 320 x 240.
            if (orientation == 0 || orientation == 180){
                if (heightPixels > margins[0] + margins[2] && widthPixels > margins[1] + margins[3]) {
                } else {
                    throw new JCPrinter.PrinterException(5376);
                }
            } else if (widthPixels > margins[0] + margins[2] && heightPixels > margins[1] + margins[3]) {
            } else {
                throw new JCPrinter.PrinterException(5376);
            }
            // Writes the pixel values back over the millimetre values, so later readers of
            // "margin" see pixels.
            for (int i = 0; i < jArrMargin.length(); i++) {
                jArrMargin.put(i, margins[i]);
            }
        } else {
            // With no "margin" key, four zeros are added so the JSON always carries the entry.
            JSONArray jArrMargins = new JSONArray();
            jArrMargins.put(0).put(0).put(0).put(0);
            jObjPrinterImgProcInfo.put("margin", jArrMargins);
        }
    }

    public JSONObject buildPageJson(String imgPath, String printerImgProcInfo) {
        try {
            JSONObject jObjAll = new JSONObject(printerImgProcInfo);
            JSONObject jObjPrinterImgProcInfo = jObjAll.getJSONObject("printerImageProcessingInfo");
            int widthMm = jObjPrinterImgProcInfo.getInt("width");
            int heightMm = jObjPrinterImgProcInfo.getInt("height");
            int nOutputRotation = 0;
            if (jObjPrinterImgProcInfo.has("orientation")) {
                nOutputRotation = jObjPrinterImgProcInfo.getInt("orientation");
            }
            applyMargins(jObjPrinterImgProcInfo, widthMm, heightMm);
            int widthPixels = mm2Pix(widthMm);
            int heightPixels = mm2Pix(heightMm);
            // The crop is sized from mm2Pix of the page size and the copies count.
            int[] margins = getTrimMargins(nOutputRotation, widthPixels, heightPixels, copies);
            jObjPrinterImgProcInfo.put("imageCrop", new JSONArray(margins));
            jObjPrinterImgProcInfo.put("printMultiple", getDpi());
            return jObjAll;
        } catch (JSONException e) {
            e.printStackTrace();
            throw new JCPrinter.PrinterException(1540);
        } catch (JCPrinter.PrinterException e) {
            callback.onError(e.errorCode);
            return null;
        }
    }

    public abstract int[] getTrimMargins(int outputOrientation,int imgWidthPixels,int imgHeightPixels,int printTimes) ;//获取切边

    public abstract int getDpi();
/**
 * mm2Pix converts millimetres to pixels for the margin entries and the page size.
 */
@Override

    public abstract int mm2Pix(double mm);

}
