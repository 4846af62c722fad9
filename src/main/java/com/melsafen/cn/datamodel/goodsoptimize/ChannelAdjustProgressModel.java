/*
 * Response wrapper listing progress records. Each record has a command, info text, a creation time
 * and an integer status.
 */
package com.melsafen.cn.datamodel.goodsoptimize;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the progress records of a channel adjustment.
 */
public class ChannelAdjustProgressModel implements Serializable {
    private HeadModel head;
    private List<Body> body;

    public List<Body> getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private String command;
        private String info;
        private String createTime;
        /**
         * Raw status number from the reply, with no meanings defined here. A missing field reads
         * as 0.
         */
        private int status;

        public String getCommand() {
            return command;
        }

        public String getInfo() {
            return info;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getStatus() {
            return status;
        }
    }
}
