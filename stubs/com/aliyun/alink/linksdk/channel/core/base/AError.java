// Stand-in for the vendor channel's error: a message.
package com.aliyun.alink.linksdk.channel.core.base;

public class AError {
    private final String msg;

    public AError(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
