/*
 * Response wrapper pairing each channel code with its exact capacity.
 */
package com.melsafen.cn.datamodel.goodsoptimize;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of /cli/adjust_channel/get_exactly_capacity: the exact capacity per channel code.
 */
public class VmChannelAdjustExactlyCapacityModel implements Serializable {
    private HeadModel head;
    private List<Body> body;

    public List<Body> getBody() {
        return body;
    }

    public static class Body implements Serializable {
        /**
         * The channel code is an int here, and both fields read as 0 when absent.
         */
        private int code;
        private int capacity;

        public int getCode() {
            return code;
        }

        public int getCapacity() {
            return capacity;
        }
    }
}
