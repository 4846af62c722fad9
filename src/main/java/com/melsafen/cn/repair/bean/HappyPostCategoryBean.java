/*
 * Carries a call description and class and subclass ids, all as Strings; an int id such as 12
 * taken from HappyCategoryList must become "12" before it is set here.
 */
package com.melsafen.cn.repair.bean;

import java.io.Serializable;

/**
 * 维修提交上传数据的bean类
 */
public class HappyPostCategoryBean implements Serializable {

    private String callDesc;
    private String classId;
    private String subClassId;

    public String getCallDesc() {
        return callDesc;
    }

    public void setCallDesc(String callDesc) {
        this.callDesc = callDesc;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getSubClassId() {
        return subClassId;
    }

    public void setSubClassId(String subClassId) {
        this.subClassId = subClassId;
    }
}
