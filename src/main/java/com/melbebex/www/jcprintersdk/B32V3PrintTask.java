/*
 * Sends pages to one printer model over the V3 protocol task it extends. sendPageInfo sends page
 * start, an optional RFID write, page size, the print data and page end, and checks the shared
 * printState under stateLock before and after the data transfer, which runs outside the lock.
 * computeCropRect trims the image through BitmapFileUtils against an 864-dot width.
 * reportException remaps some error codes before handleException.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;
import com.melbebex.www.jcprintersdk.util.ByteUtil;

import java.io.IOException;

/**
 * B32V3
 * 部分功能
 *
 */
public class B32V3PrintTask extends ProtocolV3PrinterTask {

    public static volatile B32V3PrintTask instance;

    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to threads
     * that skip the synchronized block.
     */
    public static B32V3PrintTask getInstance() {
        if (instance == null) {
            synchronized (B32V3PrintTask.class) {
                if (instance == null) {
                    instance = new B32V3PrintTask();
                }
            }
        }
        return instance;
    }

    /**
     * A result of -3 becomes PrinterException 5120, which is unchecked because no throws clause is
     * declared, so it escapes the IOException catch. A result of 0 logs success; any other result
     * or an IOException reaches the fail log and returns normally.
     */
    public final void writeRfid(byte[] writeRfidData){
        PrintLogger.debug("B32V3PrintTask","sendWriteRFID", ByteUtil.toHexLog(writeRfidData));
        try {
            int result = DataSend.sendWriteRFID(writeRfidData, outputStream, inputStream,printCallback);
            if(result== -3){
                throw new JCPrinter.PrinterException(5120);

            }else if(result==0){
                PrintLogger.debug("B32V3PrintTask","sendWriteRFID","success");
                return;
            }

        }catch (IOException e){

        }
        PrintLogger.debug("B32V3PrintTask","sendWriteRFID","fail");
    }

    @Override
    public void sendPageInfo(PagePrintTask pagePrintTask) {
        synchronized (stateLock) {
            PrintLogger.debug("B32V3PrintTask", "sendPageInfo", "获得printLock锁");
            // States 0, 3 and 4 end the call before the page start is sent.
            if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
                PrintLogger.debug("B32V3PrintTask", "sendPageInfo", "state： " + printState.get());
                return;
            }
            sendPageStart();
            // The RFID payload comes from pageData while the image comes from data; it is written
            // after page start and before page size.
            byte[] rfidData = pagePrintTask.pageData;
            if (rfidData != null && rfidData.length > 0) {
                // 仅部分机型在打印前写入 RFID
                if (2050 == JCPrinter.printerType || 2052==JCPrinter.printerType){
                    writeRfid(pagePrintTask.pageData);
                }
            }
            sendPageSize(pagePrintTask);
        }

        // printState may change during this unlocked transfer, and the second check below then
        // skips sendEndPage.
        sendPrintData((PrintData) pagePrintTask.data);

        synchronized (stateLock) {
            if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
                PrintLogger.debug("B32V3PrintTask", "sendPageInfo", "state： " + printState.get());
                return;
            }
            sendEndPage();
        }
    }

    @Override
    public int[] computeCropRect(int labelType, int labelRotate, double imgWidth, double imgHeight) {
        int distance = BitmapFileUtils.getTrimming(labelRotate,(int) imgWidth,(int)imgHeight,BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES,getMaxPrintWidth());
        if(distance>0){
            // A positive trim goes in the second and fourth slots, otherwise both are 0; labelType
            // 2 puts mm2Pix(1.0) in the third.
            return new int[]{0,distance,mm2Pix(mmForType(labelType)),distance};
        }else{
            return new int[]{0,0,mm2Pix(mmForType(labelType)),0};
        }

    }

    public double mmForType(int labelType) {
        if(labelType==2){
            return 1.0;
        }else {
            return 0;
        }
    }

    @Override
    public void reportException(JCPrinter.PrinterException e) {

        // Codes are matched once, so a 4352 becomes 3840 while a printer's own 3840 becomes 3072;
        // unlisted codes pass through.
        if(e.errorCode==4352){
            e.errorCode= 3840;
        }else if(e.errorCode==3584){
            e.errorCode= 3328;
        }else if(e.errorCode==3840){
            e.errorCode= 3072;
        }else if(e.errorCode==2560){
            e.errorCode= 5120;
        }
        handleException(e);
    }


    @Override
    public int getMaxPrintWidth() {
        return 864;
    }

    @Override
    public float getDotsPerMm() {
        return 11.81F;
    }
}
