/*
 * Five public String fields, ids included, read and written directly with no accessors or checks.
 */
package com.melsafen.cn.datamodel.user;

import java.io.Serializable;

public class CascadeModel implements Serializable {
    public String isCascade;
    public String vmCode;
    public String vmId;
    public String vtId;
    public String vtName;

}
