/*
 * Holds the supplier login response: Body carries a token, a cup list and a Provider, and Provider
 * holds the lease ids, its sn and three begin/end string pairs. Every field is private with only a
 * getter, so after loading nothing in these classes changes an instance. Body and Provider
 * implement Serializable too, because Java serialization of the outer object fails on any
 * non-serializable object it reaches.
 */
package com.melsafen.cn.datamodel.replenish;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response of the supplier login: token, cups and the supplier's lease; passed on as "rep_login_model".
 */
public class ReplenishLoginModel implements Serializable {
    private HeadModel head;
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private String token;
        /**
         * getCups returns the stored ArrayList itself, so changes made through it alter this
         * response.
         */
        private ArrayList<String> cups;
        private Provider provider;

        public String getToken() {
            return token;
        }

        public ArrayList<String> getCups() {
            return cups;
        }

        public Provider getProvider() {
            return provider;
        }
    }

    /**
     * The lease of the supplier: ids, sn, and the rent, login and sell periods.
     */
    public static class Provider implements Serializable {
        private int providerId;
        private int periodId;
        private String sn;
        private String providerName;
        private String periodName;
        /**
         * The rent, login and sell bounds are plain strings; nothing here parses them or checks
         * that a begin comes before its end.
         */
        private String rentBegin;
        private String rentEnd;
        private String loginBegin;
        private String loginEnd;
        private String sellBegin;
        private String sellEnd;

        public int getProviderId() {
            return providerId;
        }

        public int getPeriodId() {
            return periodId;
        }

        public String getSn() {
            return sn;
        }

        public String getProviderName() {
            return providerName;
        }

        public String getPeriodName() {
            return periodName;
        }

        public String getRentBegin() {
            return rentBegin;
        }

        public String getRentEnd() {
            return rentEnd;
        }

        public String getLoginBegin() {
            return loginBegin;
        }

        public String getLoginEnd() {
            return loginEnd;
        }

        public String getSellBegin() {
            return sellBegin;
        }

        public String getSellEnd() {
            return sellEnd;
        }
    }
}
