package com.melsafen.cn.datamodel.maintenance;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

/**
 * Response of /cli/new_get_vminfo_by_qrcode: the machine code behind a QR code.
 */
public class VmsInfoByQRModel implements Serializable {
    private HeadModel head;
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private String vmCode;

        public String getVmCode() {
            return vmCode;
        }
    }
}
