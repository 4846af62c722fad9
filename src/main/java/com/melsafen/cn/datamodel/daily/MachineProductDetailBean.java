/*
 * Maps a response of the BaseHeadBean header plus one BodyBean for a single machine, holding its
 * vm_code, its node_name and a list of OrderProductDetailBean items.
 */
package com.melsafen.cn.datamodel.daily;

import com.melsafen.cn.datamodel.bind.BaseHeadBean;

import java.util.List;

/**
 * 每日上货---机器单品产品详情
 */
public class MachineProductDetailBean extends BaseHeadBean{

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Static nested and distinct from LineProductDetailBean.BodyBean despite the shared simple
     * name, so imports or fully qualified names must pick the right one.
     */
    public static class BodyBean {
        private String node_name;
        private String vm_code;
        private List<OrderProductDetailBean> product;

        public String getVm_code() {
            return vm_code;
        }

        public void setVm_code(String vm_code) {
            this.vm_code = vm_code;
        }

        public String getNode_name() {
            return node_name;
        }

        public void setNode_name(String node_name) {
            this.node_name = node_name;
        }

        public List<OrderProductDetailBean> getProduct() {
            return product;
        }

        public void setProduct(List<OrderProductDetailBean> product) {
            this.product = product;
        }

    }

}
