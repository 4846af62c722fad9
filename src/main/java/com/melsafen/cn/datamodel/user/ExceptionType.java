/*
 * Pairs two int flags with message strings; nothing here links a flag to its message, so a message
 * may be set while its flag is 0, or the reverse.
 */
package com.melsafen.cn.datamodel.user;

import java.io.Serializable;

public class ExceptionType implements Serializable {
    /**
     * 售卖机仓到货异常:1-有，0-无
     */
    private int isSaleException;

    /**
     * isSaleExceptionMsg : 售卖机仓到货异常提示信息
     */
    private String isSaleExceptionMsg;
    /**
     * isStockException :1-有，0-无
     */
    private int isStockException;
    /**
     * isStockExceptionMsg : 仓库产品缺货异常提示信息
     */
    private String isStockExceptionMsg;

    /**
     * Returns the raw int, 0 by default, so a freshly built object reports no sale exception until
     * setIsSaleException stores 1.
     */
    public int getIsSaleException() {
        return this.isSaleException;
    }

    public String getIsSaleExceptionMsg() {
        return this.isSaleExceptionMsg;
    }

    public int getIsStockException() {
        return this.isStockException;
    }

    /**
     * Null until it is set, even when the matching flag is 1.
     */
    public String getIsStockExceptionMsg() {
        return this.isStockExceptionMsg;
    }

    public void setIsSaleException(int isSaleException) {
        this.isSaleException = isSaleException;
    }

    public void setIsSaleExceptionMsg(String isSaleExceptionMsg) {
        this.isSaleExceptionMsg = isSaleExceptionMsg;
    }

    public void setIsStockException(int isStockException) {
        this.isStockException = isStockException;
    }

    public void setIsStockExceptionMsg(String isStockExceptionMsg) {
        this.isStockExceptionMsg = isStockExceptionMsg;
    }
}
