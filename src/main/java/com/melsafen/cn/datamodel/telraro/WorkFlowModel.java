package com.melsafen.cn.datamodel.telraro;

import java.io.Serializable;

/**
 * One step of a deploy/revoke work flow: who (role, name) did it, when, and the remark; the fields
 * are read directly.
 */
public class WorkFlowModel implements Serializable {
    public String role;
    public String emp_name;
    public String time;
    public String remark;
}
