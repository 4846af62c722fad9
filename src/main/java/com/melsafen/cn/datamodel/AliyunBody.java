/*
 * Holds upload storage settings (bucket, endpoint, callback path) together with temporary
 * credentials. It exposes getters only, so every value comes from deserialization.
 */
package com.melsafen.cn.datamodel;

import java.io.Serializable;

/**
 * OSS settings (bucket, endpoint, callback path) and the STS credentials the upload client signs
 * with.
 */
public class AliyunBody implements Serializable {
    private String bucket;
    private String endpoint;
    private String callbackUrl;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    /**
     * Kept as the raw string the server sent. Nothing here parses it or checks it against the
     * clock.
     */
    private String expiration;

    public String getBucket() {
        return bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getExpiration() {
        return expiration;
    }
}
