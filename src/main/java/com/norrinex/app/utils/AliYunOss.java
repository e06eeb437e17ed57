/*
 * Builds an OSS client that points at Constant.HOST with 15-second connect and socket timeouts.
 * Callers use the public oss field for uploads after constructing one instance.
 */
package com.norrinex.app.utils;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.norrinex.app.Constant;

/**
 * 阿里云 OSS 客户端，上传到 Constant.HOST 所指的服务器
 */
public class AliYunOss {
    public OSS oss;

    public AliYunOss(Context context) {
        // 本机的替代服务器不校验签名，密钥只是占位
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("local-key-id", "local-key-secret");
        ClientConfiguration conf = new ClientConfiguration();
        // Both timeouts are in milliseconds: 15 × 1000 = 15000.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        // 主机名按 IP 方式访问时，SDK 以此作 Host 头
        conf.setIpWithHeader(java.net.URI.create(Constant.HOST).getAuthority());
        // The application context is passed so that the client does not hold on to an Activity.
        oss = new OSSClient(context.getApplicationContext(), Constant.HOST, credentialProvider, conf);
    }
}
