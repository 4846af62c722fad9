/*
 * Holds a head and a body: the head is a HeadModel, and the body is a BodyBean carrying a result
 * code and message plus two numeric statuses, each paired with a text field. Both halves are plain
 * fields read and written through getters and setters, and both stay null until set. The nested
 * HeadBean has its own code and desc, but it is a separate type from the HeadModel that the head
 * field uses.
 */
package com.melsafen.cn.datamodel.daily;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

public class SaleStatusModel implements Serializable {
    private BodyBean body;
    private HeadModel head;

    public BodyBean getBody() {
        return body;
    }

    public HeadModel getHead() {
        return head;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public void setHead(HeadModel head) {
        this.head = head;
    }

    public static class BodyBean implements Serializable {
        /**
         * Primitive ints read as 0 until set, so an absent code cannot be told apart from a code
         * of 0.
         */
        private int rcode;
        private String rmsg;
        /**
         * rStatus is reached through getrStatus and setrStatus, keeping the lowercase r right
         * after get and set.
         */
        private int rStatus;
        private String StatusChin;
        private int vmStatus;
        private String vmStatusChi;

        public int getRcode() {
            return rcode;
        }

        public String getRmsg() {
            return rmsg;
        }

        public String getStatusChin() {
            return StatusChin;
        }

        public int getVmStatus() {
            return vmStatus;
        }

        public String getVmStatusChi() {
            return vmStatusChi;
        }

        public int getrStatus() {
            return rStatus;
        }

        public void setRcode(int rcode) {
            this.rcode = rcode;
        }

        public void setRmsg(String rmsg) {
            this.rmsg = rmsg;
        }

        public void setStatusChin(String StatusChin) {
            this.StatusChin = StatusChin;
        }

        public void setVmStatus(int vmStatus) {
            this.vmStatus = vmStatus;
        }

        public void setVmStatusChi(String vmStatusChi) {
            this.vmStatusChi = vmStatusChi;
        }

        public void setrStatus(int rStatus) {
            this.rStatus = rStatus;
        }
    }

    public static class HeadBean {
        private int code;
        private String desc;

        public int getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
