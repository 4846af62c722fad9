/*
 * Holds a response head plus a body describing a popup: image, title, text, button label and
 * color, jump target and jump flag, and an id.
 */
package com.melsafen.cn.bean;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

public class GetBounceModel implements Serializable {
    public HeadModel head;
    public BodyBean body;

    public static class BodyBean implements Serializable {
        public String img;
        public String title;
        public String body;
        public String button_content;
        public String button_color;
        public String jump_url;
        public int jump;
        public int id;
    }
}
