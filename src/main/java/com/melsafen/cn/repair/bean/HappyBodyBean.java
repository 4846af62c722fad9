package com.melsafen.cn.repair.bean;

import java.io.Serializable;

/**
 * A repair template: id and name; passed between the repair screens.
 */
public class HappyBodyBean implements Serializable {
    private int templateId;
    private String templateName;

    public int getTemplateId() {
        return templateId;
    }

    public String getTemplateName() {
        return templateName;
    }
}
