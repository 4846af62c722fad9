/*
 * Holds a two-part result, a head and a body. The body sorts per-product capacity rows into two
 * lists, bottle and jar. Each row pairs an ideal capacity and ratio with a real capacity and ratio
 * for one product, so a caller can compare them. Nothing here computes or checks those numbers;
 * they are stored and returned as set, and both lists stay null until a setter fills them.
 */
package com.melsafen.cn.datamodel.goodsoptimize;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

public class ChannelAdjustDetailModel implements Serializable {

    private HeadModel head;
    private Body body;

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

    /**
     * Non-static inner class, so building one in code needs an enclosing instance, as in model.new
     * Body(). Java serialization of a Body also writes that enclosing model. Both lists use the
     * same BodyContent row type.
     */
    public class Body implements Serializable {
        private List<BodyContent> bottle;
        private List<BodyContent> jar;

        public List<BodyContent> getBottle() {
            return bottle;
        }

        public List<BodyContent> getJar() {
            return jar;
        }

        public void setBottle(List<BodyContent> bottle) {
            this.bottle = bottle;
        }

        public void setJar(List<BodyContent> jar) {
            this.jar = jar;
        }
    }

    /**
     * One product row. The capacities are ints and the ratios are doubles, and no ratio is derived
     * from the capacities here: an ideal capacity of 10 against a real capacity of 8 is kept
     * exactly as given.
     */
    public class BodyContent implements Serializable {
        private int idealCapacity;
        private double idealRatio;
        private int productId;
        private String productName;
        private String productPic;
        private int realCapacity;
        private double realRatio;

        public int getIdealCapacity() {
            return idealCapacity;
        }

        public double getIdealRatio() {
            return idealRatio;
        }

        public int getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductPic() {
            return productPic;
        }

        public int getRealCapacity() {
            return realCapacity;
        }

        public double getRealRatio() {
            return realRatio;
        }

        public void setIdealCapacity(int idealCapacity) {
            this.idealCapacity = idealCapacity;
        }

        public void setIdealRatio(double idealRatio) {
            this.idealRatio = idealRatio;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductPic(String productPic) {
            this.productPic = productPic;
        }

        public void setRealCapacity(int realCapacity) {
            this.realCapacity = realCapacity;
        }

        public void setRealRatio(double realRatio) {
            this.realRatio = realRatio;
        }
    }
}
