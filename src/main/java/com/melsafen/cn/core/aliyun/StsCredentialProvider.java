package com.melsafen.cn.core.aliyun;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.melsafen.cn.datamodel.AliyunBody;

/**
 * Hands the OSS client the temporary STS credentials the backend issued (get_aliyun_token).
 */
public class StsCredentialProvider extends OSSFederationCredentialProvider {
    private final AliyunBody body;

    public StsCredentialProvider(AliyunBody body) {
        this.body = body;
    }

    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        return new OSSFederationToken(body.getAccessKeyId(), body.getAccessKeySecret(),
                body.getSecurityToken(), body.getExpiration());
    }
}
