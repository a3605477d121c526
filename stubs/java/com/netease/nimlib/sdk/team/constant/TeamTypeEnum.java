/* Stand-in for the NetEase NIM SDK's TeamTypeEnum (see com.netease.nimlib.sdk.InMemoryIm). */
package com.netease.nimlib.sdk.team.constant;

public enum TeamTypeEnum {
    Advanced
}
