/*
 * Asks the server whether a newer build exists. On code 200 it shows an update dialog through
 * UpdateAppUtils, marked forced when the response says so. The caller's callback gets the response
 * code before any dialog, whatever the code is. A failed request invokes neither the callback nor
 * a dialog.
 */
package com.bramerel.synthesis.diy.util

import com.bramerel.synthesis.diy.App
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.entity.AppUpdateModel
import com.bramerel.synthesis.diy.entity.AppUpdateResp
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import model.UpdateConfig
import rxhttp.wrapper.param.RxHttp
import update.UpdateAppUtils

/**
 * 检查版本更新
 */
object CheckVersionUtils {

    /**
     * event gets every response code, 200 or not. It is a no-op by default and is not called on
     * network errors.
     */
    fun checkAppVersion(event: (Int) -> Unit = {}) {
        RxHttp.postForm("api/appIsRenew")
            .add("appid", "YOUR_APP_ID")
            .add("versionCode", 275)
            .add("channel", App.getInstance().getString(R.string.channel))
            .asClass(AppUpdateResp::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t ->
                event(t.code)
                // Only code 200 opens a dialog; every other code is ignored.
                when (t.code) {
                    200 -> showUpdateDialog(t.obj)
                    else -> { // 检查版本更新报错
                    }
                }
            }, {
                // A failed request shows no dialog.
            })
    }

    /**
     * 版本更新对话框
     */
    private fun showUpdateDialog(data: AppUpdateModel) {
        val updateConfig = UpdateConfig()
        // isRenew == 1 makes it a forced update.
        updateConfig.force = data.isRenew == 1
        // This is set for every update, forced or not.
        updateConfig.alwaysShowDownLoadDialog = true

        // The shared instance is configured through its setters, and update() is called only after
        // the URL, title, config and content are set.
        val updateAppUtils = UpdateAppUtils.getInstance()
        updateAppUtils.apkUrl(data.apkUrl)
        updateAppUtils.updateTitle("版本更新")
        updateAppUtils.updateConfig(updateConfig)
        // Example: versionName "2.1" shows "更新版本：2.1", then the release notes on the next line.
        updateAppUtils.updateContent("更新版本：" + data.versionName + "\n" + data.renewContent)
        updateAppUtils.update()

    }
}
