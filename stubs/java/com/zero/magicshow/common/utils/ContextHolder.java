/* Stand-in for com.zero.magicshow.common.utils.ContextHolder: the application context, set in App.onCreate. */
package com.zero.magicshow.common.utils;

import android.content.Context;

public final class ContextHolder {
    public static Context context;

    private ContextHolder() {
    }
}
