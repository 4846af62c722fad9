/*
 * Holds a HeadModel head and a Body of counts. toBeWithdraw, toBeDeployed and toBeChange sit
 * behind accessors, while tocost and havecost are public fields with no accessors. Every count is
 * an int that reads 0 until assigned.
 */
package com.melsafen.cn.datamodel.telraro;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

public class EmpCountModel implements Serializable{
    private Body body;
    private HeadModel head;

    public Body getBody() {
        return body;
    }

    public HeadModel getHead() {
        return head;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public void setHead(HeadModel head) {
        this.head = head;
    }


    public static class Head {
    }

    /**
     * Body is an inner, non-static class, so creating one needs an enclosing EmpCountModel. Each
     * Body keeps a reference to that instance, which Java serialization writes out along with it.
     */
    public  class Body implements Serializable {
        private int toBeWithdraw;

        private int toBeDeployed;

        private int toBeChange;
        public int tocost;
        public int havecost;

        public int getToBeChange() {
            return toBeChange;
        }

        public int getToBeDeployed() {
            return toBeDeployed;
        }


        public int getToBeWithdraw() {
            return toBeWithdraw;
        }

        public void setToBeChange(int toBeChange) {
            this.toBeChange = toBeChange;

        }

        public void setToBeDeployed(int toBeDeployed) {
            this.toBeDeployed = toBeDeployed;

        }

        public void setToBeWithdraw(int toBeWithdraw) {
            this.toBeWithdraw = toBeWithdraw;
        }
    }

}
