/*
 * Holds the machine models of a response as id-and-name pairs, read-only once filled.
 */
package com.melsafen.cn.daily.bean;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the machine models a repair can be filtered by.
 */
public class RepairVmBean implements Serializable {
    private HeadModel head;
    /**
     * Null until filled; getBody returns the stored list itself, so callers check for null first.
     */
    private List<Body> body;

    public List<Body> getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private int modelId;
        private String modelName;

        public int getModelId() {
            return modelId;
        }

        public String getModelName() {
            return modelName;
        }
    }
}
