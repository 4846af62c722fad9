/*
 * Response wrapper whose body lists entries with a machine code, a type and an idx.
 */
package com.melsafen.cn.datamodel.daily;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of /cli/supply/show_vm_model: the channel layout model of each machine, cached under "vm_channel_info".
 */
public class VmsChannelModel implements Serializable {
    private HeadModel head;
    private List<BodyModel> body;

    public List<BodyModel> getBody() {
        return body;
    }

    /**
     * All three fields are strings, so type and idx arrive unparsed, and a missing field stays
     * null.
     */
    public static class BodyModel implements Serializable {
        private String vmCode;
        private String type;
        private String idx;

        public String getVmCode() {
            return vmCode;
        }

        public String getType() {
            return type;
        }

        public String getIdx() {
            return idx;
        }
    }
}
