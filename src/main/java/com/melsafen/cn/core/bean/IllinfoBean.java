package com.melsafen.cn.core.bean;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

/**
 * Response of /cli/deploy_revoke_vm/illinfo: the saved replenishment-deployment record of a
 * machine. An empty id means none is saved yet.
 */
public class IllinfoBean implements Serializable {
    public HeadModel head;
    public Body body;

    public static class Body implements Serializable {
        public String id;
        public String reason;
        public String remark;
        public String pre_time;
        public String vm_code;
        public String node_id;
        public String operater;
    }
}
