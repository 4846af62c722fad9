/*
 * Serializable response made of a HeadModel header and a BodyModel holding a list of DataModel
 * groups, a netWarings string and a long lastModify value. Each DataModel has advice and sold
 * counts, a String type, an ExceptionType with an int flag and a message, and a list of
 * ProductModel products. Serializing the whole object walks this tree, so every object reachable
 * from it must be Serializable at runtime.
 */
package com.melsafen.cn.datamodel.daily;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

public class ProjectProductOutOfStock implements Serializable {


    private HeadModel head;
    private BodyModel body;

    public BodyModel getBody() {
        return body;
    }

    public HeadModel getHead() {
        return head;
    }

    public void setHead(HeadModel head) {
        this.head = head;
    }

    public void setBody(BodyModel body) {
        this.body = body;
    }


    /**
     * Like the other nested classes here, this is an inner class, so each instance references an
     * enclosing ProjectProductOutOfStock and is created with outer.new BodyModel().
     */
    public class BodyModel implements Serializable {
        /**
         * List itself is not Serializable; serialization succeeds only if the concrete list, such
         * as ArrayList, is Serializable, and otherwise throws NotSerializableException.
         */
        private List<DataModel> data;
        private String netWarings;
        /**
         * A long, so it can hold values beyond the int range; it defaults to 0 when never set.
         */
        private long lastModify;

        public long getLastModify() {
            return lastModify;
        }

        public void setLastModify(long lastModify) {
            this.lastModify = lastModify;
        }

        public List<DataModel> getData() {
            return data;
        }

        public void setData(List<DataModel> data) {
            this.data = data;
        }

        public String getNetWarings() {
            return netWarings;
        }

        public void setNetWarings(String netWarings) {
            this.netWarings = netWarings;
        }
    }

    public class ExceptionType implements Serializable {
        private int isStockException;
        private String isStockExceptionMsg;

        public int getIsStockException() {
            return isStockException;
        }

        public void setIsStockException(int isStockException) {
            this.isStockException = isStockException;
        }

        public String getIsStockExceptionMsg() {
            return isStockExceptionMsg;
        }

        public void setIsStockExceptionMsg(String isStockExceptionMsg) {
            this.isStockExceptionMsg = isStockExceptionMsg;
        }
    }

    public class DataModel implements Serializable {

        private int advice;
        /**
         * ProductModel implements Serializable, so these products serialize together with their
         * group.
         */
        private List<ProductModel> products;
        private int sold;
        private String type;
        /**
         * Named in the plural but holds a single ExceptionType object, or null if never set.
         */
        private ExceptionType exceptionTypes;

        public int getAdvice() {
            return advice;
        }

        public void setAdvice(int advice) {
            this.advice = advice;
        }

        public List<ProductModel> getProducts() {
            return products;
        }

        public void setProducts(List<ProductModel> products) {
            this.products = products;
        }

        public int getSold() {
            return sold;
        }

        public void setSold(int sold) {
            this.sold = sold;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public ExceptionType getExceptionTypes() {
            return exceptionTypes;
        }

        public void setExceptionTypes(ExceptionType exceptionTypes) {
            this.exceptionTypes = exceptionTypes;
        }
    }
}
