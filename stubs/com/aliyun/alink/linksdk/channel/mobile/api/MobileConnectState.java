// Stand-in for the vendor mobile channel's connection state.
package com.aliyun.alink.linksdk.channel.mobile.api;

public enum MobileConnectState {
    CONNECTED
}
