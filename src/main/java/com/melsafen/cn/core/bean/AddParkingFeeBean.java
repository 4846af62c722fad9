/*
 * Holds a HeadModel header and a body carrying a single dataId for an added parking fee.
 */
package com.melsafen.cn.core.bean;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

/**
 * 添加停车费实体
 */

public class AddParkingFeeBean implements Serializable{
    public HeadModel head ;
    public Body body ;
    public static class Body implements Serializable{
        /**
         * Stays 0 when no value is set.
         */
        public int dataId = 0;
    }
}
