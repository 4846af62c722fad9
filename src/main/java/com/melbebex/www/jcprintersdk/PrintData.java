/*
 * A plain holder for a label's size in millimetres, status, raw bytes and paging counters, with
 * pages nested as rows of pixel bytes; it has no behaviour.
 */
package com.melbebex.www.jcprintersdk;

public class PrintData {

    public double widthMm;//宽
    public double lengthMm;//长

    public int status;
    public byte[] data;
    public int pageIndex;
    public int pageCount;
    public boolean finished;
    public PageData[] pages;

    public static class PageData{
        public PageRow[] rows;
    }
    public static class PageRow{
        public byte[] pixels;
    }
}
