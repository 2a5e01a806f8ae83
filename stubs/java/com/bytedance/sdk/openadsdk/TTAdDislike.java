/* Plain stand-in for the ByteDance (Pangle) ad SDK: no ads are served here; initialisation fails, so the
   app goes on without ads. */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
