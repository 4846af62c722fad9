/*
 * Holds a HeadModel head and a list of SubCity nodes that form a three-level code/name tree. Each
 * SubCity has two SubArea lists, sub and chi, and each SubArea may hold SubArea2 leaves in its own
 * sub list.
 */
package com.melsafen.cn.datamodel.telraro;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NodeAddressOptionModel implements Serializable {

    private List<SubCity> body;
    private HeadModel head;

    public List<SubCity> getBody() {
        return body;
    }

    public HeadModel getHead() {
        return head;
    }

    public void setBody(List<SubCity> body) {
        this.body = body;
    }

    public void setHead(HeadModel head) {
        this.head = head;
    }

    public static class SubCity implements Serializable{

        public String code="";
        public String name="";
        public List<SubArea> sub = new ArrayList<>();
        public List<SubArea> chi = new ArrayList<>();

        public static class SubArea2 implements Serializable{

            public String code="";
            public String name="";

        }

        public static class SubArea implements Serializable{

            public String code="";
            public String name="";

            /**
             * Unlike the SubCity lists, this list has no initializer and stays null until set, so
             * code walking the tree must check it.
             */
            public List<SubArea2> sub;

        }
    }
}
