/*
 * Models a response that pairs a header with a list of entries. Each entry describes a model and a
 * product, and stores its numeric counts and a frame switch flag as strings.
 */
package com.melsafen.cn.daily.bean;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

public class BoxForMatBean implements Serializable {

    private HeadModel head;
    private List<Body> body;

    public HeadModel getHeadModel() {
        return head;
    }

    public void setHeadModel(HeadModel head) {
        this.head = head;
    }

    public List<Body> getBody() {
        return body;
    }

    public void setBody(List<Body> body) {
        this.body = body;
    }


    public static class Body implements Serializable {
        /**
         * The three counts and frameSwitchOpen start as the text "0" rather than null, while
         * modelId and mdseId stay null until assigned.
         */
        public String ynumber = "0";
        public String frameYNumber = "0";
        public String xnumber = "0";

        public String modelId;
        public String mdseId;
        public String frameSwitchOpen = "0";
    }
}
