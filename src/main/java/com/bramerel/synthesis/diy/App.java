/*
 * Application subclass that stores itself as a static singleton when the process starts. onCreate
 * then initializes the HTTP client, the LitePal database, analytics pre-init, a shared context
 * holder, update checks and the customer-service SDK. getImgPath builds a folder path under the
 * public Pictures directory, named after the app_name string.
 */
package com.bramerel.synthesis.diy;

import android.os.Environment;
import android.util.Log;

import android.app.Application;
import com.moor.imkf.utils.YKFUtils;
import com.bramerel.synthesis.diy.account.ServiceConfig;
import com.bramerel.synthesis.diy.util.DisplayUtils;
import com.bramerel.synthesis.diy.util.RxHttpInit;
import com.umeng.commonsdk.UMConfigure;

import org.litepal.LitePal;
import org.litepal.R;

import update.UpdateAppUtils;

public class App extends Application {
    private static App instance;
    private static final String TAG = App.class.getSimpleName();

    /**
     * Returns null until onCreate has run.
     */
    public static App getInstance() {
        return instance;
    }

    /**
     * Joins the parts with no separator and logs them at debug level; null or no arguments log an
     * empty message.
     */
    private void log(String... strings) {
        StringBuilder msgBuilder = new StringBuilder();
        if (strings != null && strings.length > 0) {
            for (String string : strings) {
                msgBuilder.append(string);
            }
        }

        Log.d(TAG, msgBuilder.toString());
    }

    /**
     * @return Pictures路径 Pictures/appName
     */
    public String getImgPath() {
        String picPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + "/" + getText(R.string.app_name);

        log("getImgPath(): ", picPath, DisplayUtils.describePath(picPath));
        return picPath;

    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // net
        RxHttpInit.init(this);
        // 数据库
        LitePal.initialize(this);
        // Only pre-initializes analytics; the full UMConfigure.init runs later in
        // LauncherActivity.goToMain, after the server may have replaced ServiceConfig.appKey.
        UMConfigure.preInit(App.this, ServiceConfig.appKey, getString(com.bramerel.synthesis.diy.R.string.channel));

        com.zero.magicshow.common.utils.ContextHolder.context = this;
        // app检测
        UpdateAppUtils.init(instance);

        YKFUtils.init(this);
    }
}
