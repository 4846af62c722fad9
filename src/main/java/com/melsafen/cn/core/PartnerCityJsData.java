package com.melsafen.cn.core;

/**
 * A message the web page posts to the app: a code naming the action (50000 open the product
 * rotation of a machine, 50001 open the to-do page, 10003 close, 90000 token request) and its data.
 */
public class PartnerCityJsData {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String vtId;
        private String vmCode;
        private String nodeName;
        private String uuid;

        public String getVtId() {
            return vtId;
        }

        public String getVmCode() {
            return vmCode;
        }

        public String getNodeName() {
            return nodeName;
        }

        public String getUuid() {
            return uuid;
        }
    }
}
