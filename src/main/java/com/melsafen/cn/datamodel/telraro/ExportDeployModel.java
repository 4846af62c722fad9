package com.melsafen.cn.datamodel.telraro;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

/**
 * Response of an export: the mail address the data was sent to.
 */
public class ExportDeployModel implements Serializable {
    private HeadModel head;
    public Body body;

    public static class Body implements Serializable {
        public String email;
    }
}
