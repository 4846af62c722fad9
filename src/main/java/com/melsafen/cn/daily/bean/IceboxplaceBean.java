/*
 * Models a response describing a machine by innerCode, totalLayer and vmModelId. It keeps Data
 * entries, each tagged with a layer label and holding its own DataChild entries. The header and
 * body are reached through getter and setter pairs.
 */
package com.melsafen.cn.daily.bean;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IceboxplaceBean implements Serializable {
    private HeadModel head;
    private Body body;

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public HeadModel getHeadModel() {
        return head;
    }

    public void setHeadModel(HeadModel head) {
        this.head = head;
    }

    public static class Body implements Serializable {

        /**
         * The strings start empty and both lists start as empty ArrayLists, so an instance built
         * by this constructor reads as empty rather than null; paceMap has no initial value and
         * stays null until set.
         */
        public String innerCode = "";
        public String totalLayer = "";
        public String vmModelId = "";
        public List<String> frameSwitchOpen = new ArrayList<>();
        public List<Data> dataList = new ArrayList<>();
        public Map<String, String> paceMap;
    }

    /**
     * Each Data carries a layer label as text, a channelNum that defaults to 0, its DataChild list
     * and an int dynamic.
     */
    public static class Data implements Serializable {
        public String layer = "";
        public int channelNum = 0;
        public List<DataChild> datas = new ArrayList<>();
        public int dynamic;

    }


    public static class DataChild implements Serializable {
        public int productId;
        public int productType;
        public int capacity;
        public int column;
        public int braceSwitch;
        public int channelCount;
    }
}
