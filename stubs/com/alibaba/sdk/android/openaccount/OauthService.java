// Stand-in for the sign-in SDK's OAuth service: no third-party sign-in, so results are ignored.
package com.alibaba.sdk.android.openaccount;

import android.content.Intent;

public class OauthService {
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }
}
