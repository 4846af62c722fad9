/*
 * Serializable response made of a HeadModel header and a Body holding two BodyUnit entries, today
 * and tomorrow, each with has, size and projectId ints.
 */
package com.melsafen.cn.datamodel.daily;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

public class ProjectListModel implements Serializable {

    private HeadModel head;
    private Body body;

    public Body getBody() {
        return body;
    }


    public void setBody(Body body) {
        this.body = body;
    }

    public HeadModel getHead() {
        return head;
    }

    public void setHead(HeadModel head) {
        this.head = head;
    }


    /**
     * Body and BodyUnit are inner, not static, classes. Each instance keeps a hidden reference to
     * a ProjectListModel, creating one from outside needs outer.new Body(), and serializing one
     * also serializes that enclosing object.
     */
    public class Body implements Serializable {
        private BodyUnit today;
        private BodyUnit tomorrow;

        public BodyUnit getToday() {
            return today;
        }

        public void setToday(BodyUnit today) {
            this.today = today;
        }

        public BodyUnit getTomorrow() {
            return tomorrow;
        }

        public void setTomorrow(BodyUnit tomorrow) {
            this.tomorrow = tomorrow;
        }


    }

    /**
     * Its three ints default to 0, so an unset unit and a unit with real zero values look the same
     * once a BodyUnit exists; an absent unit leaves today or tomorrow null instead.
     */
    public class BodyUnit implements Serializable {
        private int has;
        private int size;
        private int projectId;

        public int getHas() {
            return has;
        }

        public void setHas(int has) {
            this.has = has;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public int getProjectId() {
            return projectId;
        }

        public void setProjectId(int projectId) {
            this.projectId = projectId;
        }

    }
}
