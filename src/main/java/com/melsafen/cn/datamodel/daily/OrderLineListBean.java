/*
 * Wraps a list of OrderLineBean entries under the BaseHeadBean header; getBody returns that same
 * list object, or null before setBody is called.
 */
package com.melsafen.cn.datamodel.daily;

import com.melsafen.cn.datamodel.bind.BaseHeadBean;

import java.util.List;

public class OrderLineListBean extends BaseHeadBean {
    private List<OrderLineBean> body;

    public List<OrderLineBean> getBody() {
        return body;
    }

    public void setBody(List<OrderLineBean> body) {
        this.body = body;
    }

}
