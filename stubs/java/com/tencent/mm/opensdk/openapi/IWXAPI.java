/* Plain stand-in for the WeChat open SDK: WeChat is not installed here, so nothing is sent to it. */
package com.tencent.mm.opensdk.openapi;

public class IWXAPI {
    public boolean registerApp(String appId) {
        // Always false here; the WeChat SDK gives true once registered.
        return false;
    }

    public boolean isWXAppInstalled() {
        return false;
    }
}
