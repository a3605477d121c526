/* Stand-in for the NetEase NIM SDK's MixPushConfig (see com.netease.nimlib.sdk.InMemoryIm): a plain holder. */
package com.netease.nimlib.sdk.mixpush;

public class MixPushConfig {
    public String hwAppId;
    public String hwCertificateName;
}
