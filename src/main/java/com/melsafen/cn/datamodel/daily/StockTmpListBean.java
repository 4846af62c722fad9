/*
 * Adds to BaseHeadBean a body that holds a list of integer stock ids; the body and its list stay
 * null until set.
 */
package com.melsafen.cn.datamodel.daily;

import com.melsafen.cn.datamodel.bind.BaseHeadBean;

import java.util.List;

public class StockTmpListBean extends BaseHeadBean {

    private StockTmp body;

    public StockTmp getBody() {
        return body;
    }

    public void setBody(StockTmp body) {
        this.body = body;
    }

    public static class StockTmp {
        private List<Integer> stock_id;

        public List<Integer> getStock_id() {
            return stock_id;
        }

        /**
         * Stores the caller's list reference, so later changes to that list show through
         * getStock_id.
         */
        public void setStock_id(List<Integer> stock_id) {
            this.stock_id = stock_id;
        }
    }
}
