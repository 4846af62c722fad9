/*
 * Wraps a list of OrderMachineBean entries under the BaseHeadBean header, the same element type
 * that OrderLineBean holds in its stock list.
 */
package com.melsafen.cn.datamodel.daily;

import com.melsafen.cn.datamodel.bind.BaseHeadBean;

import java.util.List;

public class OrderMachineListBean extends BaseHeadBean {

    private List<OrderMachineBean> body;

    public List<OrderMachineBean> getBody() {
        return body;
    }

    public void setBody(List<OrderMachineBean> body) {
        this.body = body;
    }

}
