/*
 * Holds a HeadModel head and a body carrying an access_token string and its int expires_in.
 */
package com.melsafen.cn.datamodel;

import java.io.Serializable;

public class GetHtmlTokenBean implements Serializable {
    public HeadModel head;
    public Body body;

    public static class Body implements Serializable {
        public String access_token;

        public int expires_in;
    }


}
