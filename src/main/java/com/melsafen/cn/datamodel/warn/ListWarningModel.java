/*
 * Response holder whose body wraps a list of WarningModel items and an int hasMore value, next to
 * a HeadModel header. Its plain getters and setters store values unchanged.
 */
package com.melsafen.cn.datamodel.warn;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

public class ListWarningModel implements Serializable {

    private BodyData body;
    private HeadModel head;

    public BodyData getBody() {
        return body;
    }

    public void setBody(BodyData body) {
        this.body = body;
    }

    public HeadModel getHead() {
        return head;
    }

    public void setHead(HeadModel head) {
        this.head = head;
    }

    /**
     * This is a non-static inner class, so a BodyData can only be created through an existing
     * ListWarningModel instance. The static Body in WarnGroupByVmResModel has no such tie.
     */
    public class BodyData implements Serializable {

        private int hasMore;
        private List<WarningModel> warns;

        public int getHasMore() {
            return hasMore;
        }

        public void setHasMore(int hasMore) {
            this.hasMore = hasMore;
        }

        public List<WarningModel> getWarns() {
            return warns;
        }

        public void setWarns(List<WarningModel> warns) {
            this.warns = warns;
        }
    }
}
