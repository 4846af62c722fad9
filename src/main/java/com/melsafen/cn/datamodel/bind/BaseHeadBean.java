/*
 * Keeps one HeadModel head behind a getter and setter so that subclasses such as QueryScanFaceBean
 * can inherit it.
 */
package com.melsafen.cn.datamodel.bind;

import com.melsafen.cn.datamodel.HeadModel;

public class BaseHeadBean {

    private HeadModel head;
    public HeadModel getHead()
    {
        return head;
    }
    public void setHead(HeadModel head)
    {
        this.head = head;
    }
}
