/*
 * Serializable data holder pairing a HeadModel header with a list of id and value entries; each
 * entry gives its value string as the text a picker view shows.
 */
package com.melsafen.cn.core;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

import com.contrarywind.interfaces.IPickerViewData;

public class FaultTypeBean implements Serializable {

    public HeadModel head;
    public List<BodyBean> body;

    public static class BodyBean implements Serializable, IPickerViewData {

        public String value;
        public int id;

        @Override
        public String getPickerViewText() {
            return this.value;
        }
    }
}
