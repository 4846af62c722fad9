/*
 * Response holder made of a HeadModel header and a list of Body entries. Each Body carries three
 * warning counts, a machine code, an emergency flag and its own WarnMessage list. The counts are
 * kept as strings rather than numbers, so readers show or parse them as text. Nothing here
 * computes or checks values; the whole structure is filled from outside through setters.
 */
package com.melsafen.cn.datamodel.warn;

import com.melsafen.cn.datamodel.HeadModel;
import com.melsafen.cn.datamodel.WarnMessage;

import java.io.Serializable;
import java.util.List;

/**
 * 按照售货机分组的告警列表
 */
public class WarnGroupByVmResModel implements Serializable {

    private List<Body> body;
    private HeadModel head;

    public List<Body> getBody() {
        return body;
    }

    public void setBody(List<Body> body) {
        this.body = body;
    }

    public HeadModel getHead() {
        return head;
    }

    public void setHead(HeadModel head) {
        this.head = head;
    }

    /**
     * Static nested class, so it can be built without an enclosing WarnGroupByVmResModel. Its only
     * constructor takes the emergency flag, so there is no no-argument constructor, and every
     * other field stays null until its setter runs.
     */
    public static class Body implements Serializable {
        /**
         * The existing comment gives 0 and 1, but the field is a boolean, so it holds only true or
         * false.
         */
        private boolean emergency;//0正常，1，紧急
        private String coinWarn;//纸币告警数量
        private String faultWarn;//故障告警数量
        private String netWarn;//网络告警数量
        private String vmCode;//售货机内部编号
        /**
         * Holds the messages for this one machine; it stays null unless setWarnMessage is called.
         */
        private List<WarnMessage> warnMessage;
        public Body(boolean emergency){
            this.emergency = emergency;
        }

        public String getCoinWarn() {
            return coinWarn;
        }

        public void setCoinWarn(String coinWarn) {
            this.coinWarn = coinWarn;
        }

        public boolean isEmergency() {
            return emergency;
        }

        public void setEmergency(boolean emergency) {
            this.emergency = emergency;
        }

        public String getFaultWarn() {
            return faultWarn;
        }

        public void setFaultWarn(String faultWarn) {
            this.faultWarn = faultWarn;
        }

        public String getNetWarn() {
            return netWarn;
        }

        public void setNetWarn(String netWarn) {
            this.netWarn = netWarn;
        }

        public String getVmCode() {
            return vmCode;
        }

        public void setVmCode(String vmCode) {
            this.vmCode = vmCode;
        }

        public List<WarnMessage> getWarnMessage() {
            return warnMessage;
        }

        public void setWarnMessage(List<WarnMessage> warnMessage) {
            this.warnMessage = warnMessage;
        }
    }
}
