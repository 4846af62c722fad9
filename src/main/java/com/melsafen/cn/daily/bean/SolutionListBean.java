/*
 * Holds the solutions of a fault as id-and-text entries, each with a checked flag a list screen
 * can toggle.
 */
package com.melsafen.cn.daily.bean;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the repair solutions of a fault; checked in the solution list.
 */
public class SolutionListBean implements Serializable {
    private HeadModel head;
    private List<Body> body;

    public List<Body> getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private int id;
        private String solutionDesc;
        /**
         * Starts false, and only setChecked changes it. Nothing here unchecks the other entries
         * when one is chosen.
         */
        private boolean checked;

        public int getId() {
            return id;
        }

        public String getSolutionDesc() {
            return solutionDesc;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
