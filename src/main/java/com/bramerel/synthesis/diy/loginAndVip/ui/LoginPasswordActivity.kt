package com.bramerel.synthesis.diy.loginAndVip.ui

import android.app.Activity
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.bramerel.synthesis.diy.App
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.account.HashUtils
import com.bramerel.synthesis.diy.account.UserSession
import com.bramerel.synthesis.diy.activity.PrivacyActivity
import com.bramerel.synthesis.diy.base2.BaseActivity
import com.bramerel.synthesis.diy.loginAndVip.model.ApiModel
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.activity_login_password.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import rxhttp.wrapper.param.RxHttp

class LoginPasswordActivity : BaseActivity() {
    private var fromBuy = false

    override fun getLayoutId() = R.layout.activity_login_password

    override fun init() {
        topBar.addLeftImageButton(R.mipmap.login_close, R.id.top_bar_left_image).setOnClickListener { closeOnClick(it) }
        topBar.setBackgroundAlpha(0)
        fromBuy = intent.getBooleanExtra("isBuy",false)
    }

    private fun closeOnClick(view: View) {
        finish()
    }

    fun loginPasswordBtnClick(v: View) {
        when (v) {
            login_password_op -> {
                login_password_op.isSelected = !login_password_op.isSelected
                if (login_password_op.isSelected) {
                    login_password_op.setImageResource(R.mipmap.login_password_show)
                    login_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    login_password_op.setImageResource(R.mipmap.login_password_hide)
                    login_password.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                login_password.setSelection(login_password.length())
            }
            login_turn_code -> {
                finish()
            }
            login -> {
                validateAndLogin()
            }
            login_privacy_policy -> {
                PrivacyActivity.start(context, 0)
            }
            login_user_agreement -> {
                PrivacyActivity.start(context, 1)
            }
            login_policy -> {
                login_policy_agree.isSelected = !login_policy_agree.isSelected
                if (login_policy_agree.isSelected)
                    login_policy_agree.setImageResource(R.mipmap.login_agree_on)
                else
                    login_policy_agree.setImageResource(R.mipmap.login_agree_off)
            }
        }
    }

    private fun validateAndLogin() {
        val username = login_account.text.toString()
        if (username.isEmpty()) {
            this.showErrorTip(topBar, "请输入账号")
            return
        }
        val pwd = login_password.text.toString()
        if (pwd.isEmpty()) {
            this.showErrorTip(topBar, "请输入密码")
            return
        }
        if (!login_policy_agree.isSelected) {
            this.showErrorTip(topBar, "请阅读并同意隐私政策和用户协议")
            return
        }
        this.showLoadingDialog("正在登录")
        requestLogin(username, pwd)
    }

     private fun requestLogin(username: String, password: String) {
         val md5Pwd=HashUtils.md5Upper(password)
        val req = RxHttp.postForm("api/doLoginOnNew")
                .add("appid", "YOUR_APP_ID")
                .add("username", username)
                 .add("pwd", md5Pwd)
                 .add("loginType", "1")
                 .add("appname",getString(R.string.app_name))
                 .add("packageName",App.getInstance().packageName)
                .asClass(ApiModel::class.java)

        req.to(RxLife.asOnMain(this@LoginPasswordActivity))
                .subscribe({ model ->
                    dismissLoadingDialog()
                    if (model.code == 200) {
                        toast("登录成功")
                        // 保存用户信息
                        val user = model.obj
                        user.password=md5Pwd//保存密码不是明文
                        UserSession.getInstance().saveUser(user)

                        if(fromBuy){
                            if(user.isVip==0){
                                 startActivity<VipCenterActivity>()
                            }
                        }

                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        if(TextUtils.isEmpty(model.msg)){
                            this.showErrorTip(topBar, "网络异常，请重试！")
                        }else{
                            this.showErrorTip(topBar, model.msg)
                        }

                    }
                }, { _ ->
                    dismissLoadingDialog()
                    this.showErrorTip(topBar, "登录失败")
                })
    }


}
