/*
 * Holds the machine info response as a head and a Body whose only field is innerCode, read through
 * its getter.
 */
package com.melsafen.cn.datamodel.replenish;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

/**
 * Response of /get_vm_info: the machine's inner code.
 */
public class ReplenishVmInfoModel implements Serializable {
    private HeadModel head;
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private String innerCode;

        public String getInnerCode() {
            return innerCode;
        }
    }
}
