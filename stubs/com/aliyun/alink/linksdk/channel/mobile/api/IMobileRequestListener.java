// Stand-in for the vendor mobile channel's request listener.
package com.aliyun.alink.linksdk.channel.mobile.api;

import com.aliyun.alink.linksdk.channel.core.base.AError;

public interface IMobileRequestListener {
    void onSuccess(String jsonData);

    void onFailure(AError error);
}
