/*
 * Serializable reply shape for a machine type list: a header model and body entries, each holding
 * an id, a type id and a type name.
 */
package com.melsafen.cn.telraro.operate;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

public class MachineTypeListBean implements Serializable{
    public HeadModel head;
    public List<BodyBean> body;

    public static class BodyBean implements Serializable {
        public String id;
        public String machine_type; //型号id
        public String machine_type_name; //型号名称
    }
}
