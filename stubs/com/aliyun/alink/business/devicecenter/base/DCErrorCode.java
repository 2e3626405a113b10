// Stand-in for the vendor provisioning's error: a message.
package com.aliyun.alink.business.devicecenter.base;

public class DCErrorCode {
    private final String msg;

    public DCErrorCode(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return msg;
    }
}
