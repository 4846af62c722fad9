/*
 * Holds a list of BaseCategoryBean entries. Each entry is a flat record with a category id and
 * text, a describle string, an enclosing "big back" category id and name, a flag string, an item
 * type and a search marker. Both classes implement Serializable, and Java serialization needs the
 * nested type to be Serializable too because the outer list holds its instances.
 */
package com.melsafen.cn.repair.bean;

import java.io.Serializable;
import java.util.List;

public class HappyBaseCategoryLists implements Serializable {

    /**
     * No getter or setter for this list is declared in this class, so nothing here reads or writes
     * it.
     */
    private List<BaseCategoryBean> subContentList;

    public static class BaseCategoryBean implements Serializable {
        private int classId;
        private String classContent;
        private String describle;

        private int bigBackCategoryId;
        private String bigBackCategoryName;

        private String flag;

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public int getBigBackCategoryId() {
            return bigBackCategoryId;
        }

        public void setBigBackCategoryId(int bigBackCategoryId) {
            this.bigBackCategoryId = bigBackCategoryId;
        }

        public String getBigBackCategoryName() {
            return bigBackCategoryName;
        }

        public void setBigBackCategoryName(String bigBackCategoryName) {
            this.bigBackCategoryName = bigBackCategoryName;
        }

        /**
         * Defaults to 0 when never set, as does each int field in this bean.
         */
        private int itemType;

        public boolean isSearch() {
            return isSearch;
        }

        public void setSearch(boolean search) {
            isSearch = search;
        }

        /**
         * Defaults to false and is reached through isSearch and setSearch rather than through a
         * getter named after the field.
         */
        private boolean isSearch;

        public String getDescrible() {
            return describle;
        }

        public void setDescrible(String describle) {
            this.describle = describle;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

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
    }

}
