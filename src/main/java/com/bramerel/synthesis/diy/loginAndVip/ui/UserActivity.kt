/*
 * Shows the signed-in user's profile and membership state, read from UserSession, and handles the
 * buttons on that screen. init wires the back button and registers a launcher for
 * VipCenterActivity whose OK result re-reads membership, then fills both sections. userBtnClick
 * routes each tap by comparing the clicked view with the layout's views. Logging out and deleting
 * the account both clear the session and close the screen, but deletion happens only after a
 * confirmation dialog and a server reply with code 200. The delete request's result is delivered
 * through RxLife.asOnMain, tied to this activity.
 */
package com.bramerel.synthesis.diy.loginAndVip.ui

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.account.UserSession
import com.bramerel.synthesis.diy.account.VipTypeNames
import com.bramerel.synthesis.diy.base2.BaseActivity
import com.bramerel.synthesis.diy.loginAndVip.model.AdConfigModel
import com.bramerel.synthesis.diy.loginAndVip.model.User
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.activity_user.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

/**
 * 个人中心
 */
class UserActivity : BaseActivity() {

    /**
     * This is null until init registers it, so userBtnClick checks it before launching the VIP
     * center.
     */
    private var vipCenterLauncher: ActivityResultLauncher<Intent>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_user
    }


    /**
     * 注销
     */
    private fun deleteAccount() {
        showLoadingDialog()
        // The stored username and password are sent as form fields, and the reply is parsed into
        // AdConfigModel only to read its code.
        RxHttp.postForm("api/delAccount").add("username", UserSession.getInstance().user.username)
                .add("appid", "YOUR_APP_ID")
                .add("password", UserSession.getInstance().user.password)
                .asClass(AdConfigModel::class.java)
                .to(RxLife.asOnMain(this)).subscribe({
                    dismissLoadingDialog()
                    // Only code 200 counts as success. Any other code, or a request error in the
                    // second callback, leaves the session logged in and shows the same error tip.
                    if (it.code == 200) {
                        // The session is cleared before finish so the screen closes in the
                        // logged-out state.
                        UserSession.getInstance().logout()
                        Toast.makeText(this, "注销成功", Toast.LENGTH_SHORT).show()
                        finish()
                    } else {
                        showErrorTip(topBar, "注销失败，请重试")
                    }
                }, {
                    dismissLoadingDialog()
                    showErrorTip(topBar, "注销失败，请重试")

                })
    }


    override fun init() {
        topBar.setTitle("个人中心")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }


        // Only RESULT_OK refreshes the membership views. A cancelled return leaves them as they
        // were.
        vipCenterLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                refreshVipState()
            }
        }


        // Both refreshes read UserSession synchronously, with no network call.
        refreshUserInfo()
        refreshVipState()
    }

    /**
     * 删除账号弹窗
     */
    private fun showDeleteDialog() {
        val dialog = QMUIDialog.MessageDialogBuilder(context)
        dialog.setMessage("1.注销账号不是退出登录，注销后不可恢复。\n" +
                "2.当您选择注销账号时，您的所有私有数据包括会员权益、将被不可恢复\n" +
                "3.因您注销账号造成的会员权益损失，由用户个人承担。")
                .addAction("取消") { actionDialog, _ -> actionDialog.dismiss() }
                .addAction("注销") { actionDialog, _ ->
                    actionDialog.dismiss()
                    // The dialog is dismissed first; deleteAccount then shows its own loading
                    // dialog.
                    deleteAccount()
                }
                .show()
    }


    /**
     * A view that matches none of the four branches is ignored.
     */
    fun userBtnClick(view: View) {

        if (view == changePassword) {
            startActivity<ChangePasswordActivity>()
        } else if (view == continueVip) {
            if (vipCenterLauncher != null) vipCenterLauncher!!.launch(Intent(this, VipCenterActivity::class.java))
        } else if (view == loginOut) {
            // Unlike deleteAccount, logging out has no confirmation and no server call.
            UserSession.getInstance().logout()
            Toast.makeText(this, "退出登录成功", Toast.LENGTH_SHORT).show()
            finish()
        } else if (view == delAccount) {
            showDeleteDialog()
        }

    }

    /**
     * 刷新用户信息
     */
    private fun refreshUserInfo() {
        val user: User = UserSession.getInstance().user
        //loginType 为 "1" 时才显示修改密码
        if ("1" == user.loginType) {
            username.text = user.username
            nick.text = user.username
            changePassword.visibility = View.VISIBLE
        } else {
            username.text = user.nickName
            nick.text = user.nickName
            changePassword.visibility = View.GONE
        }
    }

    /**
     * 刷新会员信息
     */
    private fun refreshVipState() {
        val user: User = UserSession.getInstance().user
        // For vipType "0" the days text is set, but limitDayLayout's visibility is left untouched.
        if (UserSession.getInstance().isVip) {
            continueVip.visibility = View.GONE
            vipState.text = "已开通会员"
            val userVipType = user.vipType
            vipType.text = VipTypeNames.getVipTypeName(userVipType)
            //永久会员
            if ("0" == userVipType) {
                vipAvailableDays.text = "长期"
            } else {
                // An empty or null vipDay hides the whole limit row instead of showing blank text.
                if (TextUtils.isEmpty(user.vipDay)) {
                    limitDayLayout.visibility = View.GONE
                } else {
                    limitDayLayout.visibility = View.VISIBLE
                    vipAvailableDays.text = user.vipDay
                }
            }
        } else {
            continueVip.visibility = View.VISIBLE
            vipState.text = "未开通会员"
            vipType.text = "普通用户"
            // The non-VIP branch does not change limitDayLayout's visibility.
            vipAvailableDays.text = "0"
        }
    }


}
