/*
 * Exposes a JavaScript-callable method that shows a loading dialog over a page and flags the
 * loading state on WechatPayActivity. WebView calls such methods off the main thread, so dialog
 * work goes through runOnUiThread.
 */
package com.bramerel.synthesis.diy.entity

import android.content.Context
import android.webkit.JavascriptInterface
import com.bramerel.synthesis.diy.dialog.TipsDialog
import com.bramerel.synthesis.diy.loginAndVip.ui.WechatPayActivity
import org.jetbrains.anko.runOnUiThread

class WebAppInterface(val context: Context) {

    private var progressLoadingDialog: TipsDialog? = null

    // 展示加载中的dialog
    private fun showLoadingDialog(
        tipMessage: String = "加载中",
        isCancelable: Boolean = false
    ) {
        context.runOnUiThread {
            // Each call makes a new dialog and replaces the reference, so hideLoadingDialog
            // dismisses only the latest one.
            progressLoadingDialog = TipsDialog(context, tipMessage, isCancelable)
            progressLoadingDialog?.show()
        }
    }

    // 隐藏加载中的dialog
    fun hideLoadingDialog() {
        context.runOnUiThread {
            progressLoadingDialog?.dismiss()
        }
    }

    /**
     * Callable from page JavaScript; it also records the showing state on WechatPayActivity.
     */
    @JavascriptInterface
    fun showH5Loading() {
        // 先加载弹框
        showLoadingDialog()
        // Runs right away, while the dialog is created in the block posted above.
        WechatPayActivity.setLoadingShowing(true)
    }

}
