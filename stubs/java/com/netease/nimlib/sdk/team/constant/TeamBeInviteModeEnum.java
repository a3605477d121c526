/* Stand-in for the NetEase NIM SDK's TeamBeInviteModeEnum (see com.netease.nimlib.sdk.InMemoryIm): invited members join
   without accepting, which is what this stand-in always does. */
package com.netease.nimlib.sdk.team.constant;

public enum TeamBeInviteModeEnum {
    NoAuth
}
