/*
 * Wraps the response head and one VmStatus per machine, each keyed by vmCode. Status and ltype are
 * int codes kept exactly as sent. Unlike TaskModel's long expiry, expires stays a string here, so
 * any date handling falls to the caller.
 */
package com.melsafen.cn.datamodel.transfer;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the line-change status per machine: status, change type (ltype) and expiry.
 */
public class GetStatusByVmsModel implements Serializable {
    private HeadModel head;
    private List<VmStatus> body;

    public List<VmStatus> getBody() {
        return body;
    }

    public static class VmStatus implements Serializable {
        private String vmCode;
        private int status;
        private int ltype;
        private String expires;

        public String getVmCode() {
            return vmCode;
        }

        public int getStatus() {
            return status;
        }

        public int getLtype() {
            return ltype;
        }

        public String getExpires() {
            return expires;
        }
    }
}
