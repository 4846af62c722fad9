package com.melsafen.cn.core.aliyun;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.melsafen.cn.datamodel.AliyunBody;

/**
 * Hands OSS the temporary STS credentials the backend issued (get_aliyun_token): key id, secret,
 * security token and their expiry time.
 */
public class StsCredentialProvider extends OSSFederationCredentialProvider {
    private final AliyunBody body;

    public StsCredentialProvider(AliyunBody body) {
        this.body = body;
    }

    @Override
    public OSSFederationToken getFederationToken() {
        return new OSSFederationToken(body.getAccessKeyId(), body.getAccessKeySecret(),
                body.getSecurityToken(), body.getExpiration());
    }
}
