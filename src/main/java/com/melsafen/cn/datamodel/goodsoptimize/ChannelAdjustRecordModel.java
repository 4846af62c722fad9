/*
 * Response wrapper listing adjustment records. Each record has a machine inner code, a node name,
 * a creation time, a message and a config change id.
 */
package com.melsafen.cn.datamodel.goodsoptimize;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the channel adjustment records.
 */
public class ChannelAdjustRecordModel implements Serializable {
    private HeadModel head;
    private List<Body> body;

    public List<Body> getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private String innerCode;
        private String nodeName;
        private String createTime;
        private String msg;
        /**
         * The config change id is held as a string, not a number, so it passes through unparsed.
         */
        private String changeChannelConfigId;

        public String getInnerCode() {
            return innerCode;
        }

        public String getNodeName() {
            return nodeName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getMsg() {
            return msg;
        }

        public String getChangeChannelConfigId() {
            return changeChannelConfigId;
        }
    }
}
