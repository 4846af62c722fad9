package com.melsafen.cn.datamodel;

import java.io.Serializable;

/**
 * Response of /cli/get_aliyun_token: head plus the OSS upload settings and STS token.
 */
public class AliyunModel implements Serializable {
    private HeadModel head;
    private AliyunBody body;

    public AliyunBody getBody() {
        return body;
    }
}
