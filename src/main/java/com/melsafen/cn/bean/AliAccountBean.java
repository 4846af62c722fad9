/*
 * Holds a response with a shared head and a body describing one account record: nicknames, login
 * name, user id, avatar, flags, timestamps and ids.
 */
package com.melsafen.cn.bean;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

public class AliAccountBean implements Serializable {
    public HeadModel head;
    public BodyEntity body;

    public static class BodyEntity implements Serializable {
        /**
         * String fields start as empty strings, so a read before assignment gives "" rather than
         * null.
         */
        public String triNickName = "";
        public String loginName = "";
        public String triUserId = "";
        public String name = "";
        public String triAvatar = "";
        public int deleted;
        public String createTs = "";
        public String updateTs = "";
        public int triType;
        public int id;
        public int eid;

    }
}
