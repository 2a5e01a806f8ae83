package com.bramerel.synthesis.diy.util

import com.bramerel.synthesis.diy.App
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.entity.AppUpdateModel
import com.bramerel.synthesis.diy.entity.AppUpdateResp
import h.b
import rxhttp.wrapper.param.RxHttp
import update.UpdateAppUtils

/**
 * 检查版本更新
 */
object CheckVersionUtils {

    /**
     * event gets every response code, including non-200 ones that show no dialog.
     */
    fun checkAppVersion(event: (Int) -> Unit = {}) {
        RxHttp.r("api/appIsRenew")
            .v("appid", "YOUR_APP_ID")
            .v("versionCode", 275)
            .v("channel", App.getInstance().getString(R.string.channel))
            .c(AppUpdateResp::class.java)
            .d(f.a.a.a.b.b.b())
            .g({ t ->
                event(t.code)
                when (t.code) {
                    200 -> showUpdateDialog(t.obj)
                    else -> { // 检查版本更新报错
                    }
                }
            })
    }

    /**
     * 版本更新对话框
     */
    private fun showUpdateDialog(data: AppUpdateModel) {
        val updateDialog = b()
        // isRenew == 1 is passed here as the first flag of the dialog settings.
        updateDialog.p(data.isRenew == 1)
        updateDialog.o(true)

        val updateappUtils = UpdateAppUtils.c()
        updateappUtils.a(data.apkUrl)
        updateappUtils.m("版本更新")
        updateappUtils.k(updateDialog)
        // The message puts the version name on one line and the change notes below it.
        updateappUtils.l("更新版本：" + data.versionName + "\n" + data.renewContent)
        updateappUtils.j()

    }
}
