/*
 * Pairs a title and a vmCode, set by the constructor but still public and mutable.
 */
package com.melsafen.cn.datamodel;

import java.io.Serializable;

public class JiLianModel implements Serializable{
    public String title;
    public  String vmCode;

    public JiLianModel(String _title, String _vmCode)
    {
        title = _title;
        vmCode = _vmCode;
    }
}
