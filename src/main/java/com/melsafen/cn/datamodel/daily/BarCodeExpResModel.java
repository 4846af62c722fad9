package com.melsafen.cn.datamodel.daily;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the barcode exception list: the reasons a machine can be opened without its QR code.
 */
public class BarCodeExpResModel implements Serializable {
    private HeadModel head;
    private List<Body> body;

    public List<Body> getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private int eid;
        private String exception;

        public int getEid() {
            return eid;
        }

        public String getException() {
            return exception;
        }
    }
}
