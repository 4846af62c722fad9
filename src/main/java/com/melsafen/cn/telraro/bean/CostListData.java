/*
 * Cost list response: a header plus a body holding three count strings and a list of CostData
 * entries.
 */
package com.melsafen.cn.telraro.bean;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

public class CostListData implements Serializable {
    public HeadModel head;
    public Body body;

    /**
     * Static nested class, so it can be created without an enclosing CostListData instance.
     */
    public static class Body implements Serializable {
        public String wcount;
        public String ccount;
        public String dcount;
        public List<CostData> data;


    }
}
