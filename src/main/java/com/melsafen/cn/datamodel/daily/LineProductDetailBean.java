/*
 * Maps a response of the BaseHeadBean header plus one BodyBean that holds an int total, a creation
 * time string and a list of OrderProductDetailBean items, the same item type that
 * MachineProductDetailBean uses.
 */
package com.melsafen.cn.datamodel.daily;

import com.melsafen.cn.datamodel.bind.BaseHeadBean;

import java.util.List;

public class LineProductDetailBean extends BaseHeadBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {

        /**
         * This total is an int, whereas OrderLineBean keeps its total as a String; nothing in this
         * class checks it against the size of list.
         */
        private int total;
        private String create_time;
        private List<OrderProductDetailBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public List<OrderProductDetailBean> getList() {
            return list;
        }

        public void setList(List<OrderProductDetailBean> list) {
            this.list = list;
        }

    }

}
