/*
 * Holds one page of the notification list: Body carries the NotifyData entries and a has_more
 * flag, and each NotifyData carries its AttrData attachments. Most fields are read through getters
 * only, while status, isSelect and clicked also have setters, so they can be changed in place
 * after loading.
 */
package com.melsafen.cn.datamodel.notify;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the notification list: the notifications and whether more pages follow.
 */
public class ListNotifyModel implements Serializable {
    private HeadModel head;
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private List<NotifyData> notifies;
        /**
         * has_more is an int flag rather than a boolean, and its getter keeps the underscore in
         * its name.
         */
        private int has_more;

        public List<NotifyData> getNotifies() {
            return notifies;
        }

        public int getHas_more() {
            return has_more;
        }
    }

    /**
     * One notification; the selection and clicked flags are kept by the list screen.
     */
    public static class NotifyData implements Serializable {
        private int id;
        private String content;
        /**
         * created is held as a long and returned unchanged; no date conversion happens here.
         */
        private long created;
        private int status;
        private List<AttrData> atts;
        /**
         * isSelect and clicked start false on each new instance; the setter is named setIsSelect
         * while the getter is isSelect.
         */
        private boolean isSelect;
        private boolean clicked;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public long getCreated() {
            return created;
        }

        public int getStatus() {
            return status;
        }

        /**
         * setStatus changes only this held object, so the new status lasts as long as this
         * instance.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public List<AttrData> getAtts() {
            return atts;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setIsSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

        public boolean isClicked() {
            return clicked;
        }

        public void setClicked(boolean clicked) {
            this.clicked = clicked;
        }
    }

    /**
     * An attachment: mime type, url and thumbnail url.
     */
    public static class AttrData implements Serializable {
        private String mime;
        private String url;
        private String thumbnail;

        public String getMime() {
            return mime;
        }

        public String getUrl() {
            return url;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }
}
