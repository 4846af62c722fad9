/*
 * Holds a response head plus a body with nickname, avatar and user id; unlike AliAccountBean,
 * these strings start as null.
 */
package com.melsafen.cn.bean;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

public class AliUserBean implements Serializable {
    public HeadModel head;
    public BodyEntity body;

    public static class BodyEntity implements Serializable {
        public String nickName;
        public String avatar;
        public String userId;
    }
}
