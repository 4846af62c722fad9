/*
 * Tracks the copies left for one page. remain starts at quantity and counts down, never below zero
 * through consumeOne, and progress is quantity minus remain.
 */
package com.melbebex.www.jcprintersdk;

public class PagePrintTask {
    public final int pageIndex;//打印序号索引
    public int quantity;//打印总数
    public Object data; // 打印数据
    public int remain;//剩余打印数目
    public int extra;//备用
    public byte[] pageData = null;

    public PagePrintTask(int pageIndex, Object data, int quantity) {
        this.pageIndex = pageIndex;
        this.data = data;
        this.quantity = quantity;
        remain = quantity;//剩余打印数目
    }

    public void consumeOne() {
        remain -= 1;
        // With quantity 3, four calls leave remain at 0 and getProgress at 3.
        remain = Math.max(0, remain);
    }

    public int getPageIndex() {
        return pageIndex;
    }
    public void setProgress(int progress) {
        // setProgress(2) with quantity 5 gives remain 3. A progress above quantity makes remain
        // negative, which isDone still treats as finished.
        remain = this.quantity - progress;
        PrintLogger.debug(PagePrintTask.class.getSimpleName(), "setQuantityProgress", "remain:" + remain);
    }
    public int getProgress() {
        return this.quantity - remain;
    }

    public boolean isDone() {
        return this.remain <= 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PagePrintTask)) return false;
        PagePrintTask pt = (PagePrintTask) obj;
        // Equality uses only pageIndex and quantity, so tasks with different data or remain
        // compare equal; hashCode uses pageIndex alone, consistent with that.
        return this.pageIndex == pt.pageIndex && this.quantity == pt.quantity;
    }

    @Override
    public int hashCode() {
        return pageIndex;
    }

    @Override
    public String toString() {
        return "pageIndex: " + pageIndex + "," + "quantity: " + quantity + "," + "remain: " + remain;
    }
}
