/*
 * Wraps the response head and a Body whose public list field holds the machine models as
 * VmTypeBody entries; callers reach it through getBody().list.
 */
package com.melsafen.cn.datamodel.telraro;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of /cli/deploy_revoke_vm/get_vm_type_list.
 */
public class VmTypeListModel implements Serializable {
    private HeadModel head;
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body implements Serializable {
        public List<VmTypeBody> list;
    }
}
