/*
 * Holds a per-machine detail report: a HeadModel header plus a list of Body rows, each pairing an
 * innerCode with an int count and a float money total. The accessors only store and return values.
 */
package com.melsafen.cn.datamodel.report;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

public class ReportVmDetailResModel implements Serializable {
    private List<Body> body;
    private HeadModel head;

    public List<Body> getBody() {
        return body;
    }

    public HeadModel getHead() {
        return head;
    }

    public void setBody(List<Body> body) {
        this.body = body;
    }

    public void setHead(HeadModel head) {
        this.head = head;
    }

    public class Body implements Serializable {
        private int count;
        private String innerCode;
        private float money;
        /**
         * nodeName has no accessors and starts as an empty string, so a row whose nodeName is
         * never set reads "" rather than null.
         */
        public String nodeName = "";

        public int getCount() {
            return count;
        }

        public String getInnerCode() {
            return innerCode;
        }

        public float getMoney() {
            return money;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setInnerCode(String innerCode) {
            this.innerCode = innerCode;
        }

        public void setMoney(float money) {
            this.money = money;
        }
    }
}
