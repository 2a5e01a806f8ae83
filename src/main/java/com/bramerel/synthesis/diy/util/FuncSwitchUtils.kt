/*
 * Holds server-driven switches and limits free feature use for non-VIP users to one use per
 * function name, counted in preferences. If the switch demands VIP, non-VIP users get no free use
 * at all. It also checks VIP status with the server and syncs the local session. A shared flag
 * lets only one of its two tip dialogs be open at a time. Until fetchSwitchValue succeeds,
 * switchData is null and the defaults apply.
 */
package com.bramerel.synthesis.diy.util

import com.blankj.utilcode.util.ActivityUtils
import com.bramerel.synthesis.diy.App
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.account.UserSession
import com.bramerel.synthesis.diy.dialog.ConfirmTipDialog
import com.bramerel.synthesis.diy.entity.SwitchSetData
import com.bramerel.synthesis.diy.entity.SwitchSetModel
import com.bramerel.synthesis.diy.entity.event.EventBusBean
import com.bramerel.synthesis.diy.loginAndVip.model.ApiModel
import com.bramerel.synthesis.diy.loginAndVip.ui.VipCenterActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.param.RxHttp

object FuncSwitchUtils {
    /**
     * Null until the first 200 response. Until then needVip is false and both pay methods read 1.
     */
    private var switchData: SwitchSetData? = null
    /**
     * Set when either tip dialog opens and cleared only by that dialog's confirm action.
     */
    private var dialogShown = false
    
    
    @JvmStatic
    fun setDialogShown(shown: Boolean) {
        dialogShown = shown
    }
    
    /**
     * A new helper is built on each access, always on the same preferences file.
     */
    private val prefs: PrefsHelper
        get() = PrefsHelper(App.getInstance(), "FuncSwitchConfig")

    @JvmStatic
    fun countFuncUse(funName: String) {
        // VIP users are never counted. When the switch demands VIP, nothing is counted either.
        if (UserSession.getInstance().isVip) return
        if (!needVip()) {
            val key = "FuncUseCount$funName"
            val helper = prefs
            helper.putInt(key, helper.getInt(key, 0) + 1)
        }
    }

    @JvmStatic
    fun canUseFunc(funName: String): Boolean {
        // This check runs asynchronously, so the result below uses the session as it is now. Any
        // change from the server applies to later calls.
        checkUserVip()
        if (UserSession.getInstance().isVip) return true
        val count = prefs.getInt("FuncUseCount$funName", 0)
        // Example: after one countFuncUse("x"), the count is 1, so a non-VIP user gets false for
        // "x".
        return !needVip() && count < 1
    }

    fun getPayMethod(): Int = switchData?.payMethod ?: 1

    fun getWxPayMethod(): Int = switchData?.wxPayMethod ?: 1

    @JvmStatic
    fun fetchSwitchValue() {
        RxHttp.postForm("api/switch/getSwitchValueByParam")
            .add("appid", "YOUR_APP_ID")
            .add("channel", App.getInstance().getString(R.string.channel))
            .add("versionCode", 275)
            .add("userId", UserSession.getInstance().userId)
            .add("packageName", "com.bramerel.synthesis.diy")
            .asClass(SwitchSetModel::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { model ->
                if (model.code == 200) {
                    switchData = model.data
                    EventBus.getDefault().post(EventBusBean(99996))
                }
            }
    }

    private fun needVip(): Boolean = switchData?.if_need_vip ?: false

    @JvmStatic
    fun checkUserVip() {
        RxHttp.postForm("api/userIsVip")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserSession.getInstance().userId)
            .asClass(ApiModel::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { model ->
                if (model.code == 200) {
                    val payUser = model.obj
                    if (UserSession.getInstance().isVip && payUser.isVip == 0) {
                        UserSession.getInstance().clearVip()
                        showVipExpireDialog()
                    } else if (!UserSession.getInstance().isVip && payUser.isVip == 1) {
                        UserSession.getInstance().updateUser(payUser)
                        showVipResultTips()
                    }
                } else if (model.code == -1) {
                    UserSession.getInstance().clearVip()
                }
            }
    }

    @JvmStatic
    fun showVipExpireDialog() {
        // Returns without showing anything if either tip dialog is already open.
        if (dialogShown) return
        dialogShown = true
        val activity = ActivityUtils.getTopActivity()
        ConfirmTipDialog(
            activity,
            R.mipmap.icon_open_vip,
            "您的会员已失效，请重新开通",
            "开通会员"
        ) { _, _ ->
            FuncSwitchUtils.setDialogShown(false)
            // Confirming clears the flag and opens the VIP center from the activity that was on
            // top.
            VipCenterActivity.start(activity)
        }.show()
    }

    @JvmStatic
    fun showVipResultTips() {
        // Shares the guard with the expiry dialog, so at most one of the two is open.
        if (dialogShown) return
        dialogShown = true
        val activity = ActivityUtils.getTopActivity()
        val msg = activity.getString(R.string.text_vip_result_tips)
        ConfirmTipDialog(activity, R.mipmap.icon_open_vip, msg, "刷新结果") { _, dialog ->
            FuncSwitchUtils.setDialogShown(false)
            dialog.dismiss()
            // Confirming clears the flag, dismisses the dialog, and posts event 99998.
            EventBus.getDefault().post(EventBusBean(99998))
        }.show()
    }
}
