package com.bramerel.synthesis.diy.loginAndVip.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.base2.BaseActivity
import com.bramerel.synthesis.diy.entity.Params
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import kotlinx.android.synthetic.main.activity_wechat_pay.*

@SuppressLint("all")
class WechatPayActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_wechat_pay

    private var pendingPaymentCheck = false

    override fun init() {
        val orderUrl = intent.getStringExtra("OrderUrl")
        // A missing or empty URL closes the screen at once, before any view setup.
        if (orderUrl.isNullOrEmpty()) {
            finish()
            return
        }
        topBar.setTitle("确认订单")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        webView.settings.javaScriptEnabled = true
        webView.settings.defaultTextEncodingName = "UTF-8"
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The loading dialog shown before the first load is hidden once a page reports
                // full progress.
                if (newProgress == 100) {
                    dismissLoadingDialog()
                }
            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // cancel() stops the load instead of proceeding past the certificate error.
                handler?.cancel()
            }

            // Returning true stops the WebView from navigating on its own. Every request is either
            // handed to the system or reloaded here with the Referer header.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                if (url.contains("weixin://")) {
                    openWeChatScheme(url)
                } else {
                    val headers = HashMap<String, String>()
                    headers["Referer"] = "https://www.merchant.example/"
                    webView.loadUrl(url, headers)
                }
                return true
            }
        }
        showLoadingDialog()
        isPaying = true
        println("orderUrl=$orderUrl")
        webView.loadUrl(orderUrl)
    }

    private fun openWeChatScheme(url: String) {
        // If no app handles the scheme, startActivity throws. The catch then shows a tip asking
        // the user to install WeChat, and pendingPaymentCheck stays false.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            context.startActivity(intent)
            pendingPaymentCheck = true
        } catch (e: Exception) {
            e.printStackTrace()
            showSuccessTip(topBar, "请先安装微信，再发起支付")
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the dialog appears, so later resumes do not show it again.
        if (pendingPaymentCheck) {
            pendingPaymentCheck = false
            showPaymentConfirmDialog()
        }
    }

    private fun showPaymentConfirmDialog() {
        val dialog = Dialog(context, R.style.Dialog)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.dialog_pay_result)

        // The unpaid and paid buttons share this listener, so both dismiss the dialog, report
        // RESULT_OK and finish.
        val listener = View.OnClickListener {
            dialog.dismiss()
            setResult(Activity.RESULT_OK)
            finish()
        }
        dialog.findViewById<QMUIAlphaTextView>(R.id.qtv_unpaid).setOnClickListener(listener)
        dialog.findViewById<QMUIAlphaTextView>(R.id.qtv_paid).setOnClickListener(listener)
        dialog.show()
    }

    companion object {
        /** Set when a pay page opens; the pay screen keeps polling the order while it is set. */
        @JvmStatic
        var isPaying = false

        /**
         * The URL goes under Params.orderUrl and the pay type under Params.payType.
         */
        fun createIntent(context: Context, url: String, payType: String): Intent =
            Intent(context, WechatPayActivity::class.java).putExtra(Params.orderUrl, url).putExtra(Params.payType, payType)

        /** Told by the page's script bridge (WebAppInterface) when the page shows its loading dialog; it keeps nothing. */
        fun setLoadingShowing(showing: Boolean) {
        }
    }
}
