/*
 * Shows one of three policy texts in a WebView, chosen by the "type" extra that start puts on the
 * intent. Type 0 asks the server for a page path and loads it under ApiUrls.baseUrl; on a non-200
 * code or a request error it loads a bundled asset instead. Any other type loads a bundled asset
 * directly. When a page finishes loading, JavaScript calls fill in the company and app name, but
 * for type 0 only if the bundled page was used, which the request callbacks signal through
 * isOurPage.
 */
package com.bramerel.synthesis.diy.activity

import android.content.Context
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.account.ApiUrls
import com.bramerel.synthesis.diy.base.AdSdkInitializer
import com.bramerel.synthesis.diy.base2.BaseActivity
import com.bramerel.synthesis.diy.loginAndVip.model.ChannelIdConfig
import com.bramerel.synthesis.diy.loginAndVip.model.PolicyInfoModel
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.ac_privacy.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

class PrivacyActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.ac_privacy
    /**
     * 0 is the privacy policy, 2 the purchase agreement, and any other value the user agreement;
     * read from the intent in init.
     */
    private var pageType = 0
    
    class PolicyInfoParser : SimpleParser<PolicyInfoModel>()
    
    companion object {
        @JvmStatic
        fun start(context: Context?, type: Int) {
            // A null context does nothing; the type travels as the "type" extra that init reads
            // back, defaulting to 0.
            context?.startActivity<PrivacyActivity>("type" to type)
        }
    }
    
    private fun setPolicyInfo() {
        // Both the success and error callbacks dismiss this dialog, so it closes on either
        // outcome.
        showLoadingDialog("加载中...")
        val httpRequest = RxHttp.postForm("api/getPolicyInfo")
        httpRequest.add("umengid", "com.bramerel.synthesis.diy")
        httpRequest.add("channelId", ChannelIdConfig.getValue())
        // RxLife ties the subscription to this activity, so callbacks stop once it is destroyed.
        httpRequest.asParser(PolicyInfoParser())
            .to(RxLife.`as`(this))
            .subscribe({ result: PolicyInfoModel ->
                dismissLoadingDialog()
                println("onNext: $result")
                if (result.code == 200) {
                    // The server page is left untouched, because isOurPage stays false and the
                    // page-finished listener skips injection for type 0.
                    webView.loadUrl(ApiUrls.baseUrl + result.obj.pageUrl)
                } else {
                    // Set before loadUrl so that the page-finished listener already sees true and
                    // fills in the bundled page.
                    isOurPage = true
                    webView.loadUrl("file:///android_asset/privacy_policy.html")
                }
            }, { error: Throwable ->
                dismissLoadingDialog()
                isOurPage = true
                error.printStackTrace()
                println("onError: ${error.message}")
                webView.loadUrl("file:///android_asset/privacy_policy.html")
            })
    }
    
    // 是否加载的是本地隐私政策页面
    private var isOurPage = false
    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        pageType = intent.getIntExtra("type", 0)
        webView.settings.defaultTextEncodingName = "UTF-8"
        // Runs after each finished load; for types other than 0 the page is always a bundled
        // asset, so it is always filled.
        webView.setOnPageFinishedListener {
            if (pageType == 0) {
                if (isOurPage) {
                    fillPageContent()
                }
            } else {
                fillPageContent()
            }
        }
        when (pageType) {
            0 -> {
                topBar.setTitle("隐私政策")
                setPolicyInfo()
            }
            2 -> {
                topBar.setTitle("购买协议")
                webView.loadUrl("file:///android_asset/vip.html")
            }
            else -> {
                topBar.setTitle("用户协议")
                webView.loadUrl("file:///android_asset/user_agreement.html")
            }
        }
    }
    
    // 向页面注入公司名、应用名等信息
    private fun fillPageContent() {
        // Calls functions defined in the loaded page, with each value placed inside single quotes;
        // the result callbacks ignore what they return.
        webView.evaluateJavascript("setCompany('" + getString(R.string.company) + "')") {
            //结果回调
        }
        webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')") {
            //结果回调
        }
        webView.evaluateJavascript("setVipContent('一键图片合成、自由拼图、长图拼接、滤镜、抠图、调整、场景、裁剪、特效、马赛克、贴纸、涂鸦、文字、水印、无广告打扰')") {
            //结果回调
        }
        // The extra advertising notice is only added for channels that AdSdkInitializer treats as
        // special.
        if (AdSdkInitializer.isSpecialChannel()) {
            //6.若您不想接受个性化广告服务，您可以在【我的-个性化推荐】进行关闭管理。若您选择关闭，您看到的广告数量不会减少，但本产品将不再向您展示个性化广告，您看到的广告将可能与您的偏好相关度降低
            webView.evaluateJavascript("setNotice('6.若您不想接受个性化广告服务，您可以在【我的-个性化推荐】进行关闭管理。若您选择关闭，您看到的广告数量不会减少，但本产品将不再向您展示个性化广告，您看到的广告将可能与您的偏好相关度降低')") {
                //结果回调
            }
        }
        // The contact line is only added when the channel string resource equals this one literal
        // value.
        if ("xiaomi" == getString(R.string.umeng_channel)) {
            webView.evaluateJavascript("setQQ('或者添加QQ：123456789与我们取得联系。')") {
                //结果回调
            }
        }
    }
    
}
