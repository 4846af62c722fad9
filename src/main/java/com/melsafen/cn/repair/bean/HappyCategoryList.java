/*
 * Models a two-level category response: a HeadBean with a numeric code and a description, and a
 * body list of BodyBean categories, each with its own list of SubContentListBean subcategories.
 * Data is reached from the top object through getBody to each category, then through
 * getSubContentList to its subcategories. Every getter returns the stored reference as is, so an
 * absent list stays null and callers must check it before iterating.
 */
package com.melsafen.cn.repair.bean;

import java.io.Serializable;
import java.util.List;

public class HappyCategoryList implements Serializable {

    private HeadBean head;
    private List<BodyBean> body;

    public HeadBean getHead() {
        return head;
    }

    public void setHead(HeadBean head) {
        this.head = head;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    /**
     * Status part of the response; code and desc are plain values with no checks, so the caller
     * decides what a code means.
     */
    public static class HeadBean implements Serializable {

        private int code;
        private String desc;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    public static class BodyBean implements Serializable {

        private int classId;
        private String classContent;
        private List<SubContentListBean> subContentList;

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public String getClassContent() {
            return classContent;
        }

        public void setClassContent(String classContent) {
            this.classContent = classContent;
        }

        public List<SubContentListBean> getSubContentList() {
            return subContentList;
        }

        public void setSubContentList(List<SubContentListBean> subContentList) {
            this.subContentList = subContentList;
        }

        /**
         * Leaf level of the tree; subClassId is an int here, whereas HappyPostCategoryBean carries
         * ids as Strings.
         */
        public static class SubContentListBean implements Serializable {

            private int subClassId;
            private String subClassContent;

            public int getSubClassId() {
                return subClassId;
            }

            public void setSubClassId(int subClassId) {
                this.subClassId = subClassId;
            }

            public String getSubClassContent() {
                return subClassContent;
            }

            public void setSubClassContent(String subClassContent) {
                this.subClassContent = subClassContent;
            }
        }
    }
}
