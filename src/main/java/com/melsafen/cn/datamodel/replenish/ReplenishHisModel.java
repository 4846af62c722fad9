/*
 * Holds the login history response as a head plus a list of Body entries, one per login attempt.
 */
package com.melsafen.cn.datamodel.replenish;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the lease history: time, status (4 success, 5 failed) and reason of each login.
 */
public class ReplenishHisModel implements Serializable {
    private HeadModel head;
    private List<Body> body;

    public List<Body> getBody() {
        return body;
    }

    public static class Body implements Serializable {
        /**
         * createTs is kept as a raw long and status as a raw int; neither is converted here.
         */
        private long createTs;
        private int status;
        private String reason;

        public long getCreateTs() {
            return createTs;
        }

        public int getStatus() {
            return status;
        }

        public String getReason() {
            return reason;
        }
    }
}
