/* Plain stand-in for the NetEase one-tap login SDK: the phone number cannot be fetched here. */
package com.sdk.Unicorn.base.module.manager;

import android.content.Context;

public final class SDKManager {
    private SDKManager() {
    }

    public static void releaseConnect(Context context) {
    }
}
