/*
 * Drives phone-number login by SMS code. A tap on the get-code control checks the number and asks
 * the SMS service to send a six-digit code, which comes back to the activity and is saved in prefs
 * with the send time and number. A countdown handler on the main looper re-posts itself each
 * second until 60 seconds have passed since the last send, and init resumes it after a restart.
 * Login requires the typed number and code to match the stored pair; the number is then hashed as
 * the password and sent to the register endpoint, falling back to the login endpoint when the
 * reply code is 1.
 */
package com.bramerel.synthesis.diy.loginAndVip.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.bramerel.synthesis.diy.App
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.activity.PrivacyActivity
import com.bramerel.synthesis.diy.base2.BaseActivity
import com.bramerel.synthesis.diy.account.HashUtils
import com.bramerel.synthesis.diy.account.UserSession
import com.bramerel.synthesis.diy.loginAndVip.model.ApiModel
import com.bramerel.synthesis.diy.loginAndVip.model.CodeLoginModel
import com.bramerel.synthesis.diy.loginAndVip.model.User
import com.bramerel.synthesis.diy.util.PrefsHelper
import com.rxjava.rxlife.RxLife

import kotlin.random.Random

import kotlinx.android.synthetic.main.activity_login_code.*

import org.jetbrains.anko.startActivity

import rxhttp.wrapper.param.RxHttp

@SuppressLint("SetTextI18n")
class LoginCodeActivity : BaseActivity() {

    /**
     * Read from the launching intent in init and forwarded to the password screen; when true, a
     * successful login by a non-VIP user also opens VipCenterActivity.
     */
    private var isBuy = false
    /**
     * Registered in init; launched from the password-login switch, with its result handled by
     * onPasswordLoginResult.
     */
    private lateinit var mPasswordLogin: ActivityResultLauncher<Intent>
    private lateinit var mSpUtils: PrefsHelper

    /**
     * Code returned by the SMS service on the last successful send, or restored from prefs;
     * onLoginClicked compares the typed code against it.
     */
    private var code = ""
    /**
     * Epoch millis of the last successful send, or 0 when no countdown applies; persisted under
     * "time" so the 60-second wait survives leaving the screen.
     */
    private var lastSendTime = 0L
    /**
     * Number the code was sent to; login requires the typed number to equal it, so editing the
     * field after sending makes the check fail.
     */
    private var mobile: String = ""
    private val countdownHandler = CountdownHandler(Looper.getMainLooper())

    private val WHAT_COUNTDOWN = 0x101

    /**
     * Each tick recomputes elapsed seconds from lastSendTime rather than decrementing a counter,
     * so late message delivery does not accumulate drift.
     */
    private inner class CountdownHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            val currentTime = System.currentTimeMillis()
            // Integer division truncates: 59999 ms gives 59, so the label shows 1s and one more
            // tick is posted.
            val time = (currentTime - lastSendTime) / 1000
            println("time=$time")
            if (time >= 60) {
                // Cleared only in memory; prefs keep the old time, but init treats anything 60 s
                // or older as expired.
                lastSendTime = 0
                login_code_get.isEnabled = true
                login_code_get.text = "获取验证码"
            } else {
                login_code_get.text = "${60 - time}s后重新获取"
                // Re-posting keeps the chain going until the 60-second branch runs or
                // stopCountdown removes the pending message.
                startCountdown()
            }
        }

        fun startCountdown() {
            sendEmptyMessageDelayed(WHAT_COUNTDOWN, 1000)
        }

        /**
         * Called from onDestroy so that no queued tick touches views after the activity is gone.
         */
        fun stopCountdown() {
            removeMessages(WHAT_COUNTDOWN)
        }
    }

    /**
     * Shared click handler for the layout's views, dispatched by comparing the clicked view
     * against each known view.
     */
    fun loginCodeBtnClick(v: View) {
        if (v == login_code_get) {
            // The agreement toggle keeps its state in isSelected, which the login_policy branch
            // below flips.
            if (!login_policy_agree.isSelected) {
                showErrorTip(topBar,"请阅读并同意隐私政策和用户协议")
                return
            }
            mobile = login_mobile.text.toString()
            if (mobile.isEmpty()) {
                showErrorTip(topBar,"请输入手机号码")
                return
            }
            // Only the length is checked here; any 11-character entry goes on to sendCode.
            if (mobile.length != 11) {
                showErrorTip(topBar,"手机号码有误")
                return
            }
            sendCode()
        } else if (v == login_turn_password) {
            val intent = Intent(context, LoginPasswordActivity::class.java)
            intent.putExtra("isBuy", isBuy)
            mPasswordLogin.launch(intent)
        } else if (v == login) {
            onLoginClicked()
        } else if (v == login_privacy_policy) {
            PrivacyActivity.start(context, 0)
        } else if (v == login_user_agreement) {
            PrivacyActivity.start(context, 1)
        } else if (v == login_policy) {
            login_policy_agree.isSelected = !login_policy_agree.isSelected
            if (login_policy_agree.isSelected) {
                login_policy_agree.setImageResource(R.mipmap.login_agree_on)
            } else {
                login_policy_agree.setImageResource(R.mipmap.login_agree_off)
            }
        }
    }

    /**
     * Restores the last send state from the "LoginCodeW" prefs; if fewer than 60 s have passed,
     * the button returns to its disabled countdown, e.g. a send 20 s ago shows 40s.
     */
    override fun init() {
        topBar.addLeftImageButton(R.mipmap.ic_launcher_foreground, R.drawable.ic_close).setOnClickListener { onCloseClicked(it) }
        topBar.setBackgroundAlpha(0)
        isBuy = intent.getBooleanExtra("isBuy", false)
        mPasswordLogin = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onPasswordLoginResult(it)
        }
        mSpUtils = PrefsHelper(this, "LoginCodeW")
        mobile = mSpUtils.getString("mobile", "")
        lastSendTime = mSpUtils.getLong("time", 0L)
        code = mSpUtils.getString("code", "")
        login_mobile.setText(mobile)
        val currentTime = System.currentTimeMillis()
        val diff = currentTime - lastSendTime
        val time = diff / 1000
        if (lastSendTime != 0L && time < 60) {
            login_code_get.text = "${60 - time}s后重新获取"
            login_code_get.isEnabled = false
            countdownHandler.startCountdown()
        }
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    /**
     * Only RESULT_OK is passed back; a cancelled password login leaves this screen open.
     */
    private fun onPasswordLoginResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun onLoginClicked() {
        if (!login_policy_agree.isSelected) {
            showErrorTip(topBar, "请阅读并同意隐私政策和用户协议")
            return
        }
        val phoneNum: String = login_mobile.text.toString()
        if (phoneNum.isEmpty()) {
            showErrorTip(topBar, "请输入手机号码")
            return
        }
        if (phoneNum.length != 11) {
            showErrorTip(topBar, "手机号码有误")
            return
        }
        // Shadows the field; this.code below is the code the SMS service returned.
        val code: String = login_code.text.toString()
        if (code.isEmpty()) {
            showErrorTip(topBar, "请输入短信验证码")
            return
        }
        // Both the code and the number it was sent to must match what sendCode stored.
        if (this.code != code || mobile != phoneNum) {
            showInfoTip(topBar, "验证码错误")
            return
        }
        // 显示加载对话框
        showLoadingDialog("正在登录")
        // 注册或者登录
        registerAndLogin(phoneNum, phoneNum, phoneNum)
    }

    /**
     * The phone number serves as nickname, username and password; the password is hashed before
     * sending and stored hashed on the User. A reply code of 1 hands the raw password to
     * passwordLogin with the loading dialog still showing.
     */
    private fun registerAndLogin(nickname: String, username: String, password: String) {
        val pwd = HashUtils.hash(password)
        RxHttp.postForm("api/doRegisterOnNew")
            .add("appid", "YOUR_APP_ID")
            .add("username", username)
            .add("pwd", pwd)
            .add("loginType", "6")
            .add("nickName", nickname)
            .add("appname", getString(R.string.app_name))
            .add("packageName", App.getInstance().packageName)
            .asObject(ApiModel::class.java)
            .to(RxLife.asOnMain(this))
            .subscribe({
                // Clearing the saved time and code means a restart shows no countdown and the same
                // code no longer matches.
                if (it.code == 200) {
                    dismissLoadingDialog()
                    mSpUtils.putLong("time", 0)
                    mSpUtils.putString("code", "")
                    Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
                    val user: User = it.obj
                    user.password = pwd
                    // 保存账号
                    UserSession.getInstance().saveUser(user)
                    // The VIP screen is opened in addition to finishing; this activity still
                    // returns RESULT_OK.
                    if (isBuy && user.isVip == 0) {
                        // 开通会员
                        startActivity<VipCenterActivity>()
                    }
                    setResult(Activity.RESULT_OK)
                    finish()
                } else if (it.code == 1) {
                    // 改为直接登录
                    passwordLogin(username, password)
                } else {
                    dismissLoadingDialog()
                    // Falls back to a generic network message when the server sends no text.
                    if (TextUtils.isEmpty(it.msg)) showErrorTip(topBar,"网络异常，请重试！")
                    else showErrorTip(topBar,it.msg)
                }
            }, {
                // RxLife.asOnMain delivers on the main thread and binds the subscription to this
                // activity's lifecycle, so failures arrive here safely for view updates.
                dismissLoadingDialog()
                showErrorTip(topBar, "网络异常，请重试！")
            })

    }

    /**
     * Mirrors the 200 branch of registerAndLogin, hashing the raw password again.
     */
    private fun passwordLogin(username: String, password: String) {
        val pwd = HashUtils.hash(password)
        RxHttp.postForm("api/doLoginOnNew")
            .add("appid", "YOUR_APP_ID")
            .add("username", username)
            .add("pwd", pwd)
            .add("packageName", App.getInstance().getPackageName())
            .asObject(ApiModel::class.java)
            .to(RxLife.asOnMain(this))
            .subscribe({
                // Dismissed up front because every reply ends the loading state here.
                dismissLoadingDialog()
                if (it.code == 200) {
                    mSpUtils.putLong("time", 0)
                    mSpUtils.putString("code", "")
                    Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
                    val user: User = it.obj
                    user.password = pwd
                    UserSession.getInstance().saveUser(user)
                    if (isBuy && user.isVip == 0) {
                        startActivity<VipCenterActivity>()
                    }
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    if (TextUtils.isEmpty(it.msg)) showErrorTip(topBar, "网络异常，请重试！")
                    else showErrorTip(topBar, it.msg)
                }
            }, {
                dismissLoadingDialog()
                showErrorTip(topBar, "登录失败")
            })
    }

    /**
     * The SMS service generates the six-digit code and returns it in the reply's obj, which is
     * kept for the local comparison in onLoginClicked.
     */
    private fun sendCode() {
        showLoadingDialog("正在获取验证码")
        // nextDouble is in [0,1), so the nonce lies in 100000..999999 and always has six digits;
        // e.g. 0.5 gives 550000.
        val nonce = (Random.nextDouble() * 900000 + 100000).toInt().toString()
        // CurTime is in seconds, not millis, and together with the nonce and secret feeds the
        // CheckSum header.
        val currentTime = (System.currentTimeMillis() / 1000).toString()
        val sign = HashUtils.getCheckSum(getString(R.string.netEaseAppSecret), nonce, currentTime)
        RxHttp.postForm("https://api.netease.im/sms/sendcode.action")
            .addHeader("AppKey", getString(R.string.netEaseAppKey))
            .addHeader("Nonce", nonce)
            .addHeader("CurTime", currentTime)
            .addHeader("CheckSum", sign)
            .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8")
            .add("templateid", getString(R.string.netEaseSms))
            .add("mobile", this.mobile)
            .add("codeLen", 6)
            .asObject(CodeLoginModel::class.java)
            .to(RxLife.asOnMain(this))
            .subscribe({ model ->
                dismissLoadingDialog()
                if (model.code == 200) {
                    showInfoTip(topBar,"验证码已发送")
                    this.code = model.obj
                    lastSendTime = System.currentTimeMillis()
                    login_code_get.text = "60s后重新获取"
                    login_code_get.isEnabled = false
                    countdownHandler.startCountdown()
                    // Persisting time, code and number lets init restore both the countdown and
                    // the login check after the activity is recreated.
                    mSpUtils.putLong("time", lastSendTime)
                    mSpUtils.putString("code", code)
                    mSpUtils.putString("mobile", mobile)
                } else {
                    // Prefers desc, falling back to msg when desc is empty.
                    showErrorTip(topBar, if (model.desc.isEmpty()) model.msg else model.desc)
                }
            }) {
                dismissLoadingDialog()
                showErrorTip(topBar, "网络异常，请重试！")
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_code
    }

    /**
     * Stops the countdown before super so that no queued tick runs against destroyed views.
     */
    override fun onDestroy() {
        countdownHandler.stopCountdown()
        super.onDestroy()
    }
}
