package com.melsafen.cn.datamodel.telraro;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

/**
 * Response of /cli/deploy_revoke_vm/has_saled: 0 when the machine has no sales.
 */
public class HasSaledModel implements Serializable {
    private HeadModel head;
    public Body body;

    public static class Body implements Serializable {
        public int saled;
    }
}
