/*
 * Lets a signed-in user change the password. The button handler checks that both fields are
 * filled, then posts the MD5 hashes of the old and new password together with the session user's
 * username. On a 200 reply the new hash replaces the session user's stored password, the session
 * is saved and the screen closes. Any other reply, or a request error, shows a tip and leaves the
 * session as it was.
 */
package com.bramerel.synthesis.diy.loginAndVip.ui

import android.text.TextUtils
import android.view.View
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.account.HashUtils
import com.bramerel.synthesis.diy.account.UserSession
import com.bramerel.synthesis.diy.base2.BaseActivity
import com.bramerel.synthesis.diy.loginAndVip.model.ApiModel
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.activity_change_password.*
import org.jetbrains.anko.toast
import rxhttp.wrapper.param.RxHttp

/**
 * 修改密码：账号登录的用户输入原密码和新密码
 */
class ChangePasswordActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_change_password

    override fun init() {
        topBar.setTitle("修改密码")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
    }

    /**
     * An empty old field is reported before an empty new one, and nothing is sent until both are
     * filled; whitespace-only input counts as filled.
     */
    fun changePasswordBtnClick(v: View) {
        val oldPwd = old_password.text.toString()
        val newPwd = new_password.text.toString()
        when {
            oldPwd.isEmpty() -> showErrorTip(topBar, "请输入原密码")
            newPwd.isEmpty() -> showErrorTip(topBar, "请输入新密码")
            else -> requestChange(oldPwd, newPwd)
        }
    }

    private fun requestChange(oldPwd: String, newPwd: String) {
        showLoadingDialog("正在修改")
        val user = UserSession.getInstance().user
        // Hashed once up front, so the value sent is the same one stored on success.
        val newHash = HashUtils.md5Upper(newPwd)
        RxHttp.postForm("api/updatePwd")
                .add("appid", "YOUR_APP_ID")
                .add("username", user.username)
                .add("pwd", HashUtils.md5Upper(oldPwd))
                .add("newPwd", newHash)
                .asClass(ApiModel::class.java)
                .to(RxLife.asOnMain(this))
                .subscribe({ model ->
                    dismissLoadingDialog()
                    // Only code 200 counts as success; the stored hash must then follow the new
                    // password or the saved session would hold the old one.
                    if (model.code == 200) {
                        user.password = newHash
                        UserSession.getInstance().saveUser(user)
                        toast("修改成功")
                        finish()
                    } else {
                        // Falls back to a fixed message when the server sends an empty msg.
                        showErrorTip(topBar, if (TextUtils.isEmpty(model.msg)) "修改失败，请重试" else model.msg)
                    }
                }, {
                    // Network or parse errors land here; the dialog is dismissed on both paths so
                    // it never stays open.
                    dismissLoadingDialog()
                    showErrorTip(topBar, "修改失败，请重试")
                })
    }
}
