/*
 * Models a response listing machines: a HeadBean with a status code and description, and a body
 * list of BodyBean records. Each record holds a machine code, a model id and name, a node id, name
 * and address, and four organisation ids, plus an isChecked boolean read and written through
 * isChecked and setChecked. Getters return fields unchanged, so the body list stays null unless it
 * is set, and int fields stay 0 when no value is given.
 */
package com.melsafen.cn.repair.bean;

import java.io.Serializable;
import java.util.List;

public class HappyMachinePointList implements Serializable {

    private HeadBean head;
    private List<BodyBean> body;

    public HeadBean getHead() {
        return head;
    }

    public void setHead(HeadBean head) {
        this.head = head;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    public static class HeadBean implements Serializable {

        private int code;
        private String desc;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    public static class BodyBean implements Serializable {
        /**
         * Defaults to false for every record until setChecked is called, so a freshly built list
         * starts with no record marked.
         */
        private boolean isChecked;

        /**
         * vmCode is a String while modelId and nodeId are ints, so code that matches machines by
         * vmCode must compare with equals rather than ==.
         */
        private String vmCode;
        private int modelId;
        private String modelName;
        private int nodeId;
        private String nodeName;
        private String nodeAddress;
        /**
         * The four org ids are independent ints; no ordering or relation between them is enforced
         * here, and each defaults to 0 when absent.
         */
        private int org1Id;
        private int org2Id;
        private int org3Id;
        private int org4Id;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public int getOrg1Id() {
            return org1Id;
        }

        public void setOrg1Id(int org1Id) {
            this.org1Id = org1Id;
        }

        public int getOrg2Id() {
            return org2Id;
        }

        public void setOrg2Id(int org2Id) {
            this.org2Id = org2Id;
        }

        public int getOrg3Id() {
            return org3Id;
        }

        public void setOrg3Id(int org3Id) {
            this.org3Id = org3Id;
        }

        public int getOrg4Id() {
            return org4Id;
        }

        public void setOrg4Id(int org4Id) {
            this.org4Id = org4Id;
        }

        public String getVmCode() {
            return vmCode;
        }

        public void setVmCode(String vmCode) {
            this.vmCode = vmCode;
        }

        public int getModelId() {
            return modelId;
        }

        public void setModelId(int modelId) {
            this.modelId = modelId;
        }

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public int getNodeId() {
            return nodeId;
        }

        public void setNodeId(int nodeId) {
            this.nodeId = nodeId;
        }

        public String getNodeName() {
            return nodeName;
        }

        public void setNodeName(String nodeName) {
            this.nodeName = nodeName;
        }

        public String getNodeAddress() {
            return nodeAddress;
        }

        public void setNodeAddress(String nodeAddress) {
            this.nodeAddress = nodeAddress;
        }
    }
}
