/* Plain stand-in for the 7moor customer-service SDK: chat is not available here and no messages are
   unread. */
package com.moor.imkf.utils;

import android.app.Application;

public final class YKFUtils {
    private static final YKFUtils INSTANCE = new YKFUtils();
    private Application application;

    private YKFUtils() {
    }

    public static void init(Application application) {
        INSTANCE.application = application;
    }

    public static YKFUtils getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return application;
    }
}
