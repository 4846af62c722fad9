/*
 * Holds a login reply as a head and a BodyModel body carrying a name and password, ids and role
 * values, a function list, a token, version values and connection settings such as host, port and
 * webUrl. Unlike the other models here, the body is reached through getData and setData rather
 * than getBody and setBody, though the field itself is still named body. BodyModel is an inner
 * (non-static) class, so it is created through an enclosing LoginModel.
 */
package com.melsafen.cn.datamodel.user;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

public class LoginModel implements Serializable {
    private BodyModel body;
    private HeadModel head;

    public BodyModel getData() {
        return this.body;
    }

    public HeadModel getHead() {
        return this.head;
    }

    public void setData(BodyModel body) {
        this.body = body;
    }

    public void setHead(HeadModel head) {
        this.head = head;
    }

    public class BodyModel implements Serializable {
        private int check_ts;
        private int eid;
        private int empRole;
        /**
         * The list is kept and returned by reference; a caller that edits the list returned by
         * getFuncList changes this body.
         */
        private List<String> funcList;
        private String host;
        private String name;
        /**
         * new_version is a String while upgrade and check_ts are ints; the class stores them
         * separately and makes no comparison between them.
         */
        private String new_version;
        /**
         * Stored exactly as given and returned unchanged by getPassword.
         */
        private String password;
        /**
         * port is kept apart from host and webUrl; the class does not combine them into an
         * address.
         */
        private int port;
        private int role;
        /**
         * The token is only stored and returned; no format or expiry check happens here.
         */
        private String token;
        private int type;
        private int upgrade;
        private String webUrl;

        public int getCheck_ts() {
            return this.check_ts;
        }

        public int getEid() {
            return this.eid;
        }

        public int getEmpRole() {
            return this.empRole;
        }

        public List<String> getFuncList() {
            return this.funcList;
        }

        public String getHost() {
            return this.host;
        }

        public String getName() {
            return this.name;
        }

        public String getNew_version() {
            return this.new_version;
        }

        public String getPassword() {
            return this.password;
        }

        public int getPort() {
            return this.port;
        }

        public int getRole() {
            return this.role;
        }

        public String getToken() {
            return this.token;
        }

        public int getType() {
            return this.type;
        }

        public int getUpgrade() {
            return this.upgrade;
        }

        public String getWebUrl() {
            return this.webUrl;
        }

        public void setCheck_ts(int check_ts) {
            this.check_ts = check_ts;
        }

        public void setEid(int eid) {
            this.eid = eid;
        }

        public void setEmpRole(int empRole) {
            this.empRole = empRole;
        }

        public void setFuncList(List<String> funcList) {
            this.funcList = funcList;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNew_version(String new_version) {
            this.new_version = new_version;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpgrade(int upgrade) {
            this.upgrade = upgrade;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }
    }
}
