/* Plain stand-in for the 7moor customer-service SDK: chat is not available here and no messages are
   unread. */
package com.m7.imkfsdk;

import android.widget.Toast;

import com.moor.imkf.listener.IMoorImageLoader;
import com.moor.imkf.utils.YKFUtils;

public final class KfStartHelper {
    private static final KfStartHelper INSTANCE = new KfStartHelper();

    public static KfStartHelper getInstance() {
        return INSTANCE;
    }

    public void setImageLoader(IMoorImageLoader loader) {
    }

    /**
     * Only shows a toast; the SDK opens its chat screen.
     */
    public void initSdkChat(String accessId, String userName, String userId) {
        Toast.makeText(YKFUtils.getInstance().getApplication(), "客服暂不可用", Toast.LENGTH_SHORT).show();
    }
}
