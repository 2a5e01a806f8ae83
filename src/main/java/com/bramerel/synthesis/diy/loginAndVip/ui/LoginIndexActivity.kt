/*
 * Presents a sign-in screen offering an HMS account, WeChat, one-tap phone number and another
 * sign-in route, where the policy checkbox's selected state is the only consent record. The HMS,
 * WeChat and phone routes end in registerAccount, which posts the obtained identity to the app's
 * register endpoint. A code of 1 from it falls through to loginWithPassword with the same
 * credentials. A 200 from either saves the User in UserSession and closes the screen, first
 * opening VipCenterActivity for a buy-flow launch by a non-VIP user. Phone sign-in depends on a
 * number prefetch started in init, whose outcome a LiveData observer mirrors into prefetchState.
 */
package com.bramerel.synthesis.diy.loginAndVip.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.huawei.hms.support.account.result.AuthAccount
import com.huawei.hms.support.account.service.AccountAuthService
import com.huawei.hms.support.hwid.ui.HuaweiIdAuthButton
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener
import com.bramerel.synthesis.diy.App
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.account.HashUtils
import com.bramerel.synthesis.diy.account.QuickLoginManager
import com.bramerel.synthesis.diy.account.ServiceConfig
import com.bramerel.synthesis.diy.account.UserSession
import com.bramerel.synthesis.diy.account.WeChatAuth
import com.bramerel.synthesis.diy.activity.PrivacyActivity
import com.bramerel.synthesis.diy.base2.BaseActivity
import com.bramerel.synthesis.diy.loginAndVip.model.ApiModel
import com.bramerel.synthesis.diy.loginAndVip.model.MobileLoginCheckModel
import com.bramerel.synthesis.diy.loginAndVip.model.MobileLoginModel
import com.bramerel.synthesis.diy.loginAndVip.model.User
import com.bramerel.synthesis.diy.loginAndVip.wechatpay.WechatLoginModel
import com.bramerel.synthesis.diy.loginAndVip.wechatpay.WechatUserInfo
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.util.QMUIDeviceHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.sdk.Unicorn.base.module.manager.SDKManager
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.RxHttpFormParam
import java.util.HashMap
import java.util.UUID

class LoginIndexActivity : BaseActivity() {
    // 0: number prefetch still running, 1: prefetch succeeded, 2: prefetch failed
    private var prefetchState = 0
    /**
     * Launcher for the interactive HMS sign-in page; its callback parses the returned Intent and
     * sends a successful AuthAccount into the same loginWithHuaweiAccount path that silent sign-in
     * uses.
     */
    private lateinit var mHuaweiLogin: ActivityResultLauncher<Intent>
    /**
     * Launcher for LoginCodeActivity; a RESULT_OK result closes this screen as well, while any
     * other result leaves it open.
     */
    private lateinit var mOtherLogin: ActivityResultLauncher<Intent>
    /**
     * Read once from the "isBuy" extra in init. After a successful sign-in it decides whether a
     * non-VIP user is sent to VipCenterActivity, and it is forwarded to LoginCodeActivity.
     */
    private var buyFlag = false

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftImageButton(R.mipmap.fui_cancel, R.id.topbar_exit).setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(R.id.topBar).setBackgroundAlpha(0)
        buyFlag = intent.getBooleanExtra("isBuy", false)
        // The HMS button shows only when the build's channel string is "huawei" and the device is
        // a Huawei device; if either check fails, the button is removed from layout.
        findViewById<HuaweiIdAuthButton>(R.id.login_huawei).visibility = if ("huawei" == getString(R.string.channel) && QMUIDeviceHelper.isHuawei()) View.VISIBLE else View.GONE
        // Both result launchers are registered here in init, so they already exist when any click
        // handler calls launch on them.
        mHuaweiLogin = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.data == null) {
                return@registerForActivityResult
            }
            val authAccountTask = AccountAuthManager.parseAuthResultFromIntent(result.data)
            if (authAccountTask.isSuccessful) {
                val authAccount: AuthAccount = authAccountTask.result
                loginWithHuaweiAccount(authAccount)
            } else {
                // The status code is turned into readable text by ServiceConfig.getErrorMessage
                // and appended to the error tip.
                val statusCode: Int = (authAccountTask.exception as ApiException).statusCode
                showErrorTip(findViewById(R.id.topBar), "华为账号登录失败\n${ServiceConfig.getErrorMessage(statusCode)}")
            }
        }
        // When the app id constant is empty the WeChat row is hidden. Otherwise an API object is
        // created and the app id is registered before any login attempt.
        if ("YOUR_WECHAT_APP_ID".isEmpty()) {
            findViewById<LinearLayout>(R.id.login_wechat).visibility = View.GONE
        } else {
            val api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
            api.registerApp("YOUR_WECHAT_APP_ID")
        }
        // The observer is tied to this activity's lifecycle. A model with isPrefetchResult true
        // sets state 1, a false one sets 2, and null emissions are ignored so the state stays as
        // it was.
        QuickLoginManager.getInstance().getMobileLiveData().observe(this, Observer<MobileLoginModel> { model ->
            if (model == null) return@Observer
            prefetchState = if (model.isPrefetchResult) 1 else 2
        })
        // Prefetch starts after the observer is attached, so its outcome reaches prefetchState.
        QuickLoginManager.getInstance().prefetchMobileNumber()
        mOtherLogin = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                finish()
            }
        }
    }

    /**
     * Dispatches by comparing the clicked View with each control looked up by id, and a view
     * matching none of them is ignored. The consent checkbox gates the HMS, WeChat and phone
     * routes, but not the other-login route.
     */
    fun loginIndexBtnClick(v: View) {
        if (v == findViewById<HuaweiIdAuthButton>(R.id.login_huawei)) {
            startHuaweiLogin()
        } else if (v == findViewById<LinearLayout>(R.id.login_wechat)) {
            startWechatLogin()
        } else if (v == findViewById<QMUIAlphaTextView>(R.id.login_mobile)) {
            onMobileLoginClick()
        } else if (v == findViewById<QMUIAlphaTextView>(R.id.login_other)) {
            var intent = Intent(context, LoginCodeActivity::class.java)
            intent.putExtra("isBuy", buyFlag)
            mOtherLogin.launch(intent)
        } else if (v == findViewById<TextView>(R.id.login_privacy_policy)) {
            // The second argument picks the document: 0 from the privacy-policy link, 1 from the
            // user-agreement link.
            PrivacyActivity.start(context, 0)
        } else if (v == findViewById<TextView>(R.id.login_user_agreement)) {
            PrivacyActivity.start(context, 1)
        } else if (v == findViewById<LinearLayout>(R.id.login_policy)) {
            // The selected state doubles as the consent flag, and the image is swapped to match so
            // the picture and the flag agree.
            findViewById<ImageView>(R.id.login_policy_agree).isSelected = !findViewById<ImageView>(R.id.login_policy_agree).isSelected
            if (findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
                findViewById<ImageView>(R.id.login_policy_agree)
                    .setImageResource(R.mipmap.fui_login_policy_check)
            } else {
                findViewById<ImageView>(R.id.login_policy_agree)
                    .setImageResource(R.mipmap.fui_login_policy_uncheck)
            }
        }
    }

    private fun startHuaweiLogin() {
        // Consent gate, repeated in startWechatLogin and onMobileLoginClick.
        if (!findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
            showErrorTip(findViewById(R.id.topBar), "请阅读并同意隐私政策和用户协议")
            return
        }
        var authParams: AccountAuthParams = AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).createParams()
        var service: AccountAuthService = AccountAuthManager.getService(this, authParams)
        // Silent sign-in is tried first, and success goes straight to loginWithHuaweiAccount
        // without showing any page.
        val task = service.silentSignIn()
        task.addOnSuccessListener { authAccount ->
            loginWithHuaweiAccount(authAccount)
        }
        task.addOnFailureListener { e ->
            if (e is ApiException) {
                // silent sign-in not possible, fall back to the interactive sign-in page
                val signInIntent: Intent = service.getSignInIntent()
                signInIntent.putExtra("intent.extra.isfullscreen", true)
                mHuaweiLogin.launch(signInIntent)
            } else {
                // Failures that are not ApiException get no interactive fallback, only a tip.
                showErrorTip(findViewById(R.id.topBar), "华为账号登录失败")
            }
        }
    }

    /**
     * Shows the loading dialog, then registers with the display name as nick name, openId as both
     * username and password, and loginType "4"; the dialog stays up until registerAccount or
     * loginWithPassword resolves.
     */
    private fun loginWithHuaweiAccount(authAccount: AuthAccount) {
        showLoadingDialog("正在登录")
        val nickName = authAccount.displayName
        val openId = authAccount.openId
        val unionId = authAccount.openId
        registerAccount(nickName, openId, unionId, "4")
    }

    private fun startWechatLogin() {
        if (!findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
            showErrorTip(findViewById(R.id.topBar), "请阅读并同意隐私政策和用户协议")
            return
        }
        // WeChatAuth is initialised on every attempt before getInstance is used. onSuccess hands
        // over the OAuth code, while onError and onCancel only show a tip.
        WeChatAuth.init(this, "YOUR_WECHAT_APP_ID")
        WeChatAuth.getInstance().login(object : WeChatAuth.AuthCallback {
            override fun onSuccess(code: String) {
                fetchWechatAccessToken(code)
            }

            override fun onError() {
                showErrorTip(findViewById(R.id.topBar), "登录失败")
            }

            override fun onCancel() {
                showErrorTip(findViewById(R.id.topBar), "用户取消")
            }
        })
    }

    /**
     * Exchanges the OAuth code for an access token and openid at the WeChat sns endpoint.
     * RxLife.asOnMain delivers results on the main thread and ties the request to this activity's
     * lifecycle. The loading dialog shown here stays up across the user-info call until
     * registration or an error dismisses it.
     */
    private fun fetchWechatAccessToken(code: String) {
        showLoadingDialog("正在登录")
        val tokenUrl = String.format(
            "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
            "YOUR_WECHAT_APP_ID",
            "YOUR_WECHAT_APP_SECRET",
            code
        )
        RxHttp.get(tokenUrl).asClass(WechatLoginModel::class.java)
            .to(RxLife.asOnMain(this))
            .subscribe(
                { model: WechatLoginModel ->
                    val openId = model.openid
                    val accessToken = model.access_token
                    fetchWechatUserInfo(openId, accessToken)
                },
                { throwable: Throwable? ->
                    dismissLoadingDialog()
                    showErrorTip(findViewById(R.id.topBar), "登录失败，请重试")
                }
            )
    }

    private fun fetchWechatUserInfo(openId: String, accessToken: String) {
        val userInfoUrl = String.format(
            "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN",
            accessToken,
            openId
        )
        RxHttp.get(userInfoUrl).asClass(WechatUserInfo::class.java)
            .to(RxLife.asOnMain(this))
            .subscribe(
                { user: WechatUserInfo ->
                    val errcode = user.errcode
                    // A non-empty errcode in the parsed body counts as failure even though the
                    // request itself succeeded, so registration is skipped.
                    if (errcode != null && errcode.isNotEmpty()) {
                        dismissLoadingDialog()
                        showErrorTip(findViewById(R.id.topBar), "登录失败，请重试")
                        return@subscribe
                    }
                    // The WeChat openid serves as both username and password, with loginType "2".
                    registerAccount(user.nickname, user.openid, user.openid, "2")
                },
                { throwable: Throwable? ->
                    dismissLoadingDialog()
                    showErrorTip(findViewById(R.id.topBar), "登录失败，请重试")
                }
            )
    }

    private fun onMobileLoginClick() {
        if (!findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
            showErrorTip(findViewById(R.id.topBar), "请阅读并同意隐私政策和用户协议")
            return
        }
        // State 1 goes on to one-tap login. State 2 shows the SDK's message, or a default when it
        // is empty, and restarts the prefetch. State 0 means the prefetch is still running, so the
        // user is only asked to wait. Any other value does nothing.
        when (prefetchState) {
            1 -> {
                showLoadingDialog("正在登录")
                startQuickLogin()
            }
            2 -> {
                var message: String = QuickLoginManager.getInstance()
                    .getMobileLoginModel()
                    .msg
                if (TextUtils.isEmpty(message)) {
                    message = "获取本机号码失败\n请检查移动数据是否开启"
                }
                showErrorTip(findViewById(R.id.topBar), message)
                // Set back to 0 before clearLoginSession restarts the prefetch, so the next
                // observer result moves it to 1 or 2 again.
                prefetchState = 0
                clearLoginSession()
            }
            0 -> {
                showSuccessTip(findViewById(R.id.topBar), "正在获取本机号码, 请稍后")
            }
        }
    }

    private fun startQuickLogin() {
        QuickLoginManager.getInstance().onePassLogin(object : QuickLoginTokenListener {
            override fun onGetTokenSuccess(YDToken: String, accessCode: String) {
                println("MobileLogin: onGetTokenSuccess")
                // The SDK's authorisation page is closed and its connection released before the
                // token pair is checked by verifyMobileToken.
                QuickLoginManager.getInstance().quitAuthActivity()
                SDKManager.releaseConnect(App.getInstance())
                verifyMobileToken(YDToken, accessCode)
            }

            // The error path resets the SDK and restarts the prefetch, and an empty msg is
            // replaced with a default tip.
            override fun onGetTokenError(YDToken: String, msg: String) {
                println("MobileLogin: onGetTokenError: $msg")
                dismissLoadingDialog()
                QuickLoginManager.getInstance().quitAuthActivity()
                clearLoginSession()
                var message: String = msg
                if (message.length == 0) {
                    message = "登陆失败"
                }
                showErrorTip(findViewById(R.id.topBar), message)
            }

            // Cancel only dismisses the dialog and shows a tip. Unlike the error path, it leaves
            // prefetchState and the SDK session unchanged.
            override fun onCancelGetToken() {
                dismissLoadingDialog()
                showErrorTip(findViewById(R.id.topBar), "取消本机号码一键登录")
            }
        })
    }

    /**
     * Posts the token and access code to the one-click check endpoint with a secret id, business
     * id, version, a millisecond timestamp and a nonce. The nonce is a random UUID with its four
     * hyphens removed, so 36 characters become 32 hex digits.
     */
    private fun verifyMobileToken(token: String, accessCode: String) {
        val params: MutableMap<String, String> = HashMap()
        params.put("token", token)
        params.put("accessToken", accessCode)
        params.put("secretId", "YOUR_YIDUN_SECRET_ID")
        params.put("businessId", "YOUR_YIDUN_BUSINESS_ID")
        params.put("version", "v1")
        params.put("timestamp", System.currentTimeMillis().toString())
        params.put("nonce", UUID.randomUUID().toString().replace("-", ""))
        val request: RxHttpFormParam = RxHttp.postForm("https://ye.dun.163.com/v1/oneclick/check")
            .addAll(params)
            .add("signature", HashUtils.signParams("YOUR_YIDUN_SECRET_KEY", params))
        request.asClass(MobileLoginCheckModel::class.java)
            .to(RxLife.asOnMain(this))
            .subscribe(
                { model: MobileLoginCheckModel ->
                    if (model.code == 200) {
                        // On code 200 the verified phone number serves as nick name, username and
                        // password, with loginType "5".
                        val mobile = model.data.phone
                        registerAccount(mobile, mobile, mobile, "5")
                        return@subscribe
                    }
                    // Any other code resets the SDK and restarts the prefetch. The network-error
                    // branch below only shows a tip and leaves the session as it is.
                    dismissLoadingDialog()
                    clearLoginSession()
                    println("${model.code}, ${model.msg}")
                    showErrorTip(findViewById(R.id.topBar), "登录失败，请重试")
                },
                { throwable: Throwable? ->
                    dismissLoadingDialog()
                    showErrorTip(findViewById(R.id.topBar), "网络异常，请重试！")
                }
            )
    }

    /**
     * Releases the SDK connection, resets QuickLoginManager and at once restarts the number
     * prefetch, whose result the init observer writes into prefetchState.
     */
    private fun clearLoginSession() {
        SDKManager.releaseConnect(App.getInstance())
        QuickLoginManager.getInstance().reset()
        QuickLoginManager.getInstance().prefetchMobileNumber()
    }

    /**
     * The password is hashed with HashUtils.md5Upper before sending, and the same hash is stored
     * on the saved User. Code 1 hands the raw password to loginWithPassword, which computes the
     * same hash itself, and keeps the loading dialog up for that second request. Other codes show
     * the server msg or a default tip.
     */
    private fun registerAccount(nickName: String?, username: String, password: String, loginType: String) {
        val encryptPassword = HashUtils.md5Upper(password)
        val request: RxHttpFormParam = RxHttp.postForm("api/doRegisterOnNew")
            .add("appid", "YOUR_APP_ID")
            .add("username", username)
            .add("pwd", encryptPassword)
            .add("loginType", loginType)
            .add("nickName", nickName)
            .add("appname", getString(R.string.app_name))
            .add("packageName", App.getInstance().getPackageName())
        request.asClass(ApiModel::class.java)
            .to(RxLife.asOnMain(this))
            .subscribe({ model: ApiModel ->
                if (model.code == 200) {
                    dismissLoadingDialog()
                    QuickLoginManager.getInstance().reset()
                    Toast.makeText(this@LoginIndexActivity, "登录成功", Toast.LENGTH_SHORT).show()
                    val user: User = model.obj
                    user.setPassword(encryptPassword)
                    UserSession.getInstance().saveUser(user)
                    // Only a buy-flow launch whose user has isVip 0 opens VipCenterActivity;
                    // finish runs in both cases, so this screen closes either way.
                    if (buyFlag && user.isVip == 0) {
                        startActivity<VipCenterActivity>()
                    }
                    finish()
                } else if (model.code == 1) {
                    // account already exists, log in with the same credentials
                    loginWithPassword(username, password, loginType)
                } else {
                    dismissLoadingDialog()
                    var tip: String = model.msg
                    if (TextUtils.isEmpty(model.msg)) {
                        tip = "网络异常，请重试！"
                    }
                    showErrorTip(findViewById(R.id.topBar), tip)
                }
            }, { throwable: Throwable? ->
                dismissLoadingDialog()
                showErrorTip(findViewById(R.id.topBar), "网络异常，请重试！")
            })
    }

    /**
     * Sends the same fields as registerAccount except nickName, to the login endpoint. The dialog
     * is dismissed for every response before the code is checked, and a non-200 code shows the
     * server msg or a default.
     */
    private fun loginWithPassword(username: String, password: String, loginType: String) {
        val encryptPassword = HashUtils.md5Upper(password)
        RxHttp.postForm("api/doLoginOnNew")
            .add("appid", "YOUR_APP_ID")
            .add("username", username)
            .add("pwd", encryptPassword)
            .add("loginType", loginType)
            .add("appname", getString(R.string.app_name))
            .add("packageName", App.getInstance().getPackageName())
            .asClass(ApiModel::class.java)
            .to(RxLife.asOnMain(this))
            .subscribe({ model: ApiModel ->
                dismissLoadingDialog()
                // On success it resets QuickLoginManager, stores the User with the hashed password
                // and applies the same VIP redirect as registerAccount.
                if (model.code == 200) {
                    QuickLoginManager.getInstance().reset()
                    Toast.makeText(this@LoginIndexActivity, "登录成功", Toast.LENGTH_SHORT).show()
                    val user: User = model.obj
                    user.setPassword(encryptPassword)
                    UserSession.getInstance().saveUser(user)
                    if (buyFlag && user.isVip == 0) {
                        startActivity<VipCenterActivity>()
                    }
                    finish()
                } else {
                    var tip: String = model.msg
                    if (TextUtils.isEmpty(model.msg)) {
                        tip = "网络异常，请重试！"
                    }
                    showErrorTip(findViewById(R.id.topBar), tip)
                }
            }, { throwable: Throwable? ->
                dismissLoadingDialog()
                showErrorTip(findViewById(R.id.topBar), "登录失败")
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.fui_activity_login_index
    }

    companion object {
        /**
         * A null context is ignored. Otherwise this activity starts with the "isBuy" extra, which
         * init reads into buyFlag.
         */
        @JvmStatic
        fun launch(context: Context?, isBuy: Boolean) {
            if (context != null) {
                context.startActivity<LoginIndexActivity>("isBuy" to isBuy)
            }
        }
    }
}
