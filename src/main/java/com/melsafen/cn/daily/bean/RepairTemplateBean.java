/*
 * Holds the template list of a response as id-and-name pairs, with read-only getters on each
 * entry.
 */
package com.melsafen.cn.daily.bean;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the repair templates.
 */
public class RepairTemplateBean implements Serializable {
    private HeadModel head;
    /**
     * Null until filled; getBody returns the stored list without a check or copy.
     */
    private List<Body> body;

    public List<Body> getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private int templateId;
        private String templateName;

        public int getTemplateId() {
            return templateId;
        }

        public String getTemplateName() {
            return templateName;
        }
    }
}
