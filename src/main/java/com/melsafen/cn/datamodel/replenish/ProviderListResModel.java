/*
 * Holds the supplier list response as a head plus a list of Body entries, each a providerId and
 * providerName read through getters with no setters.
 */
package com.melsafen.cn.datamodel.replenish;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of /get_provider_list: the suppliers that can log in at a machine.
 */
public class ProviderListResModel implements Serializable {
    private HeadModel head;
    private List<Body> body;

    public List<Body> getBody() {
        return body;
    }

    public static class Body implements Serializable {
        /**
         * providerId is an int, so it reads 0 on an instance whose fields were never set.
         */
        private int providerId;
        private String providerName;

        public int getProviderId() {
            return providerId;
        }

        public String getProviderName() {
            return providerName;
        }
    }
}
