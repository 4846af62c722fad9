/*
 * Plain holder for one line entry: an org6 id and name, a String total, a creation time, a list of
 * OrderMachineBean machines under stock, and a local isExtend flag. It does not extend
 * BaseHeadBean; OrderLineListBean wraps a list of these.
 */
package com.melsafen.cn.datamodel.daily;

import java.util.List;

public class OrderLineBean {

    private int org6_id;
    private String org6_name;
    /**
     * Stored as a String, unlike the int total in LineProductDetailBean.BodyBean, so any numeric
     * use requires the caller to parse it.
     */
    private String total;
    private String created_at;
    /**
     * Starts false and changes only through setExtend.
     */
    private boolean isExtend = false;//是否展开
    private List<OrderMachineBean> stock;

    public int getOrg6_id() {
        return org6_id;
    }

    public void setOrg6_id(int org6_id) {
        this.org6_id = org6_id;
    }

    public String getOrg6_name() {
        return org6_name;
    }

    public void setOrg6_name(String org6_name) {
        this.org6_name = org6_name;
    }

    public String getTotal() {
        return total;
    }

    public boolean isExtend() {
        return isExtend;
    }

    public void setExtend(boolean extend) {
        isExtend = extend;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public List<OrderMachineBean> getStock() {
        return stock;
    }

    public void setStock(List<OrderMachineBean> stock) {
        this.stock = stock;
    }


}
