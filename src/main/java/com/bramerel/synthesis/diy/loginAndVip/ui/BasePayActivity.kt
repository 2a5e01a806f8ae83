/*
 * Runs a VIP purchase page from price list to confirmed membership. It first loads the goods list
 * from a cached config, from the server, or through the subclass, and picks a default product. A
 * payment goes one of two ways: an in-app WeChat order with a single status query, or a web
 * payment page opened in WechatPayActivity, followed by repeated order-status queries. Either way
 * ends in UserSession.loadUser, whose UserEvent reaches doPayUserEvent and decides whether the
 * page closes. orderCode, polling, retryCount and tradeState carry one order's state across these
 * asynchronous callbacks, so a new order must reset them before its first query.
 */
package com.bramerel.synthesis.diy.loginAndVip.ui

import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.RadioButton
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.account.ApiUrls
import com.bramerel.synthesis.diy.account.UserSession
import com.bramerel.synthesis.diy.base.AdConfig
import com.bramerel.synthesis.diy.base.BaseAdActivity
import com.bramerel.synthesis.diy.dialog.ConfirmDialog
import com.bramerel.synthesis.diy.dialog.TipsDialog
import com.bramerel.synthesis.diy.entity.event.EventBusBean
import com.bramerel.synthesis.diy.loginAndVip.model.CouponModel
import com.bramerel.synthesis.diy.loginAndVip.model.OrderStatusModel
import com.bramerel.synthesis.diy.loginAndVip.model.UserEvent
import com.bramerel.synthesis.diy.loginAndVip.model.VipConfigModel
import com.bramerel.synthesis.diy.loginAndVip.model.VipGoodsModel
import com.bramerel.synthesis.diy.loginAndVip.wechatpay.OnRequestListener
import com.bramerel.synthesis.diy.loginAndVip.wechatpay.WechatAppPayResp
import com.bramerel.synthesis.diy.loginAndVip.wechatpay.WechatOrderStatusResp
import com.bramerel.synthesis.diy.loginAndVip.wechatpay.WechatPayTools
import com.bramerel.synthesis.diy.util.FuncSwitchUtils
import com.bramerel.synthesis.diy.util.PrefsHelper
import com.bramerel.synthesis.diy.util.PriceUtils
import com.bramerel.synthesis.diy.util.SpanUtils
import com.bramerel.synthesis.diy.util.ToastUtil
import com.bramerel.synthesis.diy.util.VipConfigHolder
import com.rxjava.rxlife.RxLife
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.utils.GsonUtil

/**
 * Subclasses supply pageType, payView, initViews and loadVipConfig. The open hooks default to
 * doing nothing, so a page overrides only the events it reacts to.
 */
abstract class BasePayActivity : BaseAdActivity() {

    /**
     * Assigned in init. getRemainderTime and saveStartTime read it, so calling either before init
     * throws UninitializedPropertyAccessException.
     */
    protected lateinit var spUtils: PrefsHelper
    /**
     * Read once in init from "key_activity_start_time". saveStartTime rewrites that key but not
     * this field, so the field keeps its init value for the life of the activity.
     */
    protected var activityStartTime: Long = 0L
        private set

    /**
     * Set by handleVipConfig and used as doPay's default product. getSelectProductPrice looks it
     * up again by accName.
     */
    protected var selectedGoods: VipGoodsModel? = null
        set(value) {
            field = value
        }

    /**
     * Cleared before every refill, so reloading the config replaces the list instead of appending
     * a second copy.
     */
    protected val vipGoodsList = ArrayList<VipGoodsModel>()

    /**
     * Compared with PageTypeEnum.type values. It picks the loading path in init, dialog or
     * snackbar-style feedback, and the success handling in doPayUserEvent.
     */
    protected abstract val pageType: Int

    /**
     * Anchor view for showSuccessTip and showErrorTip on pages that are not dialog types.
     */
    protected abstract val payView: View

    /**
     * checkOrderStatus stops once this is false. openH5Pay sets it back to true, and
     * showVipResultTipsDialog clears it.
     */
    private var polling = true
    /**
     * Replaced by a new generateOrderCode value for each order. doPayUserEvent compares it with
     * UserSession.orderNo to tell whether the reloaded user belongs to this order.
     */
    private var orderCode = ""
    /**
     * The number of status queries left for the current web payment. openH5Pay resets it to 3,
     * each retry subtracts 1, and a data value of 2 sets it to 0.
     */
    private var retryCount = 3
    /**
     * Method of the latest web payment. It goes into the payment URL and is also passed to
     * WechatPayActivity.
     */
    private var payType = "wxpay"
    /**
     * trade_state from the last in-app WeChat status query. doPayUserEvent reads it to avoid
     * polling when the trade reported SUCCESS but the user is not yet VIP.
     */
    var tradeState: String = ""

    /**
     * Created only on dialog page types. dismissLoading closes it together with the base loading
     * dialog, whichever of the two is showing.
     */
    private var tipsDialog: TipsDialog? = null
    private lateinit var payLauncher: ActivityResultLauncher<Intent>

    private var vipPriceKey = ""

    protected abstract fun initViews()

    protected abstract fun loadVipConfig(code: Int)

    open fun onGoodsLoaded() {}

    protected open fun onPaidReturn() {}

    open fun getCurrentCoupon(): CouponModel? = null

    open fun getCouponModel(): CouponModel? = null

    open fun onTimeExpired() {}

    open fun onConfigFailed(code: Int) {}

    open fun onPayFailed(code: Int) {}

    /** The user leaves the pay page. */
    protected open fun showPurchaseDialog() = finish()

    protected var couponEnabled: Boolean = false

    /**
     * True for type 3 and type 5. These pages show toasts and TipsDialog instead of view-anchored
     * tips and the base loading dialog.
     */
    private fun isDialogPageType(): Boolean {
        return pageType == PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type ||
                pageType == PageTypeEnum.PAGE_TYPE_DIALOG_RETENTION_VIP.type
    }

    enum class PageTypeEnum(val type: Int) {
        PAGE_TYPE_VIP(2),
        PAGE_TYPE_DIALOG_VIP(3),
        PAGE_TYPE_SAVE(4),
        PAGE_TYPE_DIALOG_RETENTION_VIP(5)
    }

    /**
     * EventBus is registered first so that payment and user events arriving during loading reach
     * doEvent and doPayUserEvent. initViews runs before any config handling because onGoodsLoaded
     * may touch those views.
     */
    override fun init() {
        registerEventBus()

        spUtils = PrefsHelper(context, "sp_name_constant")
        activityStartTime = spUtils.getLong("key_activity_start_time", 0L)

        initViews()

        // registerForActivityResult has to run before the activity reaches STARTED, so this stays
        // in init. A RESULT_OK from the payment page reloads the user, which ends in
        // doPayUserEvent.
        payLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == RESULT_OK) {
                    refreshUserInfo()
                }
            }

        // Only the dialog VIP page uses the cached config, and only when its list is non-empty.
        // The retention dialog loads through the subclass, and the full VIP page fetches from the
        // server. The save page, or the dialog VIP page without a cache, starts no load here.
        val cachedConfig = VipConfigHolder.getConfig()
        if (pageType == PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type && cachedConfig != null &&
            cachedConfig.obj?.isNotEmpty() == true
        ) {
            vipGoodsList.clear()
            vipGoodsList.addAll(cachedConfig.obj)
            handleVipConfig(cachedConfig)
        } else if (pageType == PageTypeEnum.PAGE_TYPE_DIALOG_RETENTION_VIP.type) {
            loadVipConfig(10002)
        } else if (pageType == PageTypeEnum.PAGE_TYPE_VIP.type) {
            getVipPriceConfig()
        }
    }

    /**
     * Caches the config for later dialog pages and rebuilds the goods list. An empty list shows
     * the retry dialog instead of selecting anything.
     */
    private fun handleVipConfig(config: VipConfigModel) {
        VipConfigHolder.setConfig(config)
        config.isWechatAppPay
        config.isAliAppPay

        vipGoodsList.clear()
        vipGoodsList.addAll(config.obj)

        if (vipGoodsList.isEmpty()) {
            showErrorDialog()
        } else {
            // There is no break, so the last flagged item wins. If items 0 and 2 both have
            // isSelect 1, item 2 is selected. If none is flagged, the first item is used.
            for ((index, item) in vipGoodsList.withIndex()) {
                if (item.isSelect == 1) {
                    selectedGoods = vipGoodsList[index]
                }
            }
            if (selectedGoods == null) {
                selectedGoods = vipGoodsList[0]
            }
            // onGoodsLoaded runs after selectedGoods is set, so an override can render the
            // selection. loadVipConfig(10002) runs after that.
            onGoodsLoaded()
            loadVipConfig(10002)
        }
    }

    /**
     * Dialog pages get a TipsDialog that honours cancelable. Other pages use the base cancelable
     * dialog or the non-cancelable one.
     */
    private fun showLoadingDialog(msg: String = "", cancelable: Boolean = false) {
        if (isDialogPageType()) {
            tipsDialog = TipsDialog(context, msg, cancelable)
            tipsDialog?.show()
        } else if (cancelable) {
            super.showLoadingDialog(msg)
        } else {
            showNonCancelableLoadingDialog(msg)
        }
    }

    private fun dismissLoading() {
        tipsDialog?.dismiss()
        dismissLoadingDialog()
    }

    /**
     * The left button closes the page. The right button retries the server fetch whatever the page
     * type.
     */
    private fun showErrorDialog() {
        ConfirmDialog.showDialog(
            context, content = "", listener = object : ConfirmDialog.ButtonListener {
                override fun onLeft(dialog: ConfirmDialog) {
                    finish()
                }

                override fun onRight(dialog: ConfirmDialog) {
                    getVipPriceConfig()
                }
            }
        )
    }

    // ========== 价格与优惠券工具 ==========

    protected fun getRemainderTime(
        validTime: Long,
        type: Int,
        startTime: Long = getCurrentCoupon()?.couponStartTime ?: 0L
    ): Long {
        // Type 1 measures from the stored activity start, while other types measure from
        // startTime, which defaults to the current coupon start or 0. With validTime 600000 and
        // 150000 ms spent, the result is 450000. Once the time is used up, type 1 stores now as
        // the new start and returns the full validTime. Other types call onTimeExpired and also
        // return validTime.
        val from = if (type == 1) activityStartTime else startTime
        val spend = System.currentTimeMillis() - from
        return if (spend < validTime) {
            validTime - spend
        } else if (type == 1) {
            saveStartTime("key_activity_start_time")
            validTime
        } else {
            onTimeExpired()
            validTime
        }
    }

    /**
     * With no coupon, the price subtracted is "0". A parse failure, an empty result or a negative
     * result returns originPrice unchanged. For example, a 40 coupon on 29.9 gives -10.1, so
     * "29.9" is returned.
     */
    protected fun getDiscountPrice(originPrice: String): String {
        if (TextUtils.isEmpty(originPrice)) return ""
        val couponPrice = getCurrentCoupon()?.price ?: "0"
        val result = try {
            PriceUtils.subtract(originPrice.toDouble(), couponPrice.toDouble(), 2)
        } catch (e: Exception) {
            originPrice
        }
        return if (result.isNullOrEmpty() || result.toDouble() < 0) originPrice else result
    }

    /**
     * Matches on accName, not id, and returns the first match, or "0" when no goods name matches.
     */
    protected fun getSelectProductPrice(): String {
        val selName = selectedGoods?.accName
        for (good in vipGoodsList) {
            if (TextUtils.equals(selName, good.accName)) {
                return good.productPrice
            }
        }
        return "0"
    }

    protected fun buildPriceSpan(price: String): SpannableStringBuilder {
        val spanUtils = SpanUtils()
        spanUtils.append("")
        spanUtils.setFontSize(14, true)
        spanUtils.append(price)
        return spanUtils.create()
    }

    /**
     * Writes the current millis to the given key. The next getRemainderTime in this activity still
     * uses the activityStartTime read at init.
     */
    protected fun saveStartTime(spKey: String) {
        spUtils.putLong(spKey, System.currentTimeMillis())
    }

    // ========== 支付按钮 ==========

    fun setupPayButtons(viewPayWechat: RadioButton, viewPayAlipay: RadioButton) {
        // Pay method 2 shows only WeChat and 3 shows only Alipay. Any other value shows both, with
        // WeChat checked.
        when (FuncSwitchUtils.getPayMethod()) {
            2 -> {
                viewPayWechat.visibility = View.VISIBLE
                viewPayAlipay.visibility = View.GONE
                viewPayWechat.isChecked = true
            }

            3 -> {
                viewPayWechat.visibility = View.GONE
                viewPayAlipay.visibility = View.VISIBLE
                viewPayAlipay.isChecked = true
            }

            else -> {
                viewPayWechat.visibility = View.VISIBLE
                viewPayAlipay.visibility = View.VISIBLE
                viewPayWechat.isChecked = true
            }
        }
    }

    protected fun showTipMessage(msg: String) {
        if (isDialogPageType()) {
            ToastUtil.showSuccess(msg)
        } else {
            showSuccessTip(payView, msg)
        }
    }

    protected fun showErrorMessage(msg: String) {
        if (isDialogPageType()) {
            ToastUtil.showError(msg)
        } else {
            showErrorTip(payView, msg)
        }
    }

    /**
     * A coupon is attached only when couponEnabled is set and the coupon's start time is at least
     * 1000. WeChat with getWxPayMethod() == 2 uses the in-app order. Every other case, Alipay
     * included, opens the web payment page.
     */
    protected fun doPay(isWechat: Boolean, product: VipGoodsModel? = selectedGoods, priceType: Int = 0) {
        val couponModel = if (couponEnabled &&
            (getCouponModel()?.couponStartTime?.let { it >= 1000L } == true)
        ) {
            getCouponModel()
        } else {
            null
        }

        if (isWechat && FuncSwitchUtils.getWxPayMethod() == 2) {
            createWechatOrder(product, couponModel, priceType)
        } else {
            val payType = if (isWechat) "wxpay" else "alipay"
            openH5Pay(priceType, payType, product, couponModel)
        }
    }

    // ========== 支付结果 ==========

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        // Tag 99998 closes the page only if the session already reports VIP. Tag 99997 only hides
        // the loading dialog.
        if (event.tag == 99998) {
            if (UserSession.instance.isVip) {
                dismissLoading()
                finish()
            }
        } else if (event.tag == 99997) {
            dismissLoading()
        }
    }

    /**
     * Called after UserSession.loadUser, whether that came from the WeChat status check, the web
     * page result or polling. The user counts as paid for this order only when UserSession.orderNo
     * equals orderCode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doPayUserEvent(event: UserEvent) {
        dismissLoading()

        // On the save page, VIP status or remaining vipTimes for the matching order hands control
        // to onPaidReturn, and the page stays open.
        if (pageType == PageTypeEnum.PAGE_TYPE_SAVE.type) {
            if ((UserSession.instance.isVip || UserSession.instance.vipTimes > 0) &&
                TextUtils.equals(orderCode, UserSession.instance.orderNo)
            ) {
                onPaidReturn()
                return
            }
            if (!UserSession.instance.isVip && TextUtils.equals(orderCode, UserSession.instance.orderNo) &&
                tradeState == "SUCCESS"
            ) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
            } else {
                showLoadingDialog("正在查询开通结果")
                checkOrderStatus()
            }
            return
        }

        // On other pages, a paid matching order marks ads closed, returns RESULT_OK to the caller
        // and finishes.
        if (UserSession.instance.isVip && TextUtils.equals(orderCode, UserSession.instance.orderNo)) {
            Toast.makeText(this, "会员开通成功", Toast.LENGTH_SHORT).show()
            AdConfig.adClosed = true
            setResult(RESULT_OK)
            finish()
        } else if (!UserSession.instance.isVip && TextUtils.equals(orderCode, UserSession.instance.orderNo) &&
            tradeState == "SUCCESS"
        ) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
        } else {
            // Any other state, including a non-matching order, starts the status-query loop with
            // the current orderCode and retryCount.
            showLoadingDialog("正在查询开通结果")
            checkOrderStatus()
        }
    }

    /**
     * Creates the order on the server, hands the returned payment parameters to the WeChat SDK,
     * and confirms the result with one status query.
     */
    private fun createWechatOrder(
        product: VipGoodsModel?,
        couponModel: CouponModel?,
        priceType: Int
    ) {
        val user = UserSession.instance.user
        val orderName = product?.accName + "-" + getString(R.string.app_name)
        val remark = orderName + "" + ""

        showLoadingDialog("")
        // A fresh code is stored before the request, so the status query and doPayUserEvent both
        // compare against this order.
        orderCode = generateOrderCode()

        val observable = RxHttp.postForm("wxPayOnConfig/createOrderOnPackageName")
            .add("code", orderCode)
            .add("name", orderName)
            .add("remark", remark)
            .add("username", user.username)
            .add("userid", user.id)
            .add("priceType", priceType)
            .add("vipPriceId", product?.id)
            .add("bsVipRetentionId", couponModel?.couponId ?: -1L)
            .add("type", "wxpay")
            .asClass(WechatAppPayResp::class.java)
            .to(RxLife.toMain(this))

        observable.subscribe({ payResp ->
            if (payResp.code == 200 && payResp.data != null) {
                // Loading is closed before the WeChat SDK takes over, so the WeChat screen is not
                // covered by the page's dialog.
                dismissLoading()
                WechatPayTools.doWXPay(context, payResp.data.appId, GsonUtil.toJson(payResp.data),
                    object : OnRequestListener {
                        override fun onCallback(state: Int, error: String) {
                            when (state) {
                                // State 0 queries the order once, without retry. A SUCCESS trade
                                // reloads the user, which leads on to doPayUserEvent.
                                0 -> {
                                    dismissLoading()
                                    showLoadingDialog("")

                                    val statusObservable =
                                        RxHttp.postForm("wxPayOnConfig/queryOrderStatusOnPackageName")
                                            .add("orderCode", orderCode)
                                            .asClass(WechatOrderStatusResp::class.java)
                                            .to(RxLife.toMain(this@BasePayActivity))

                                    statusObservable.subscribe({ statusResp ->
                                        if (statusResp.code == 200 && statusResp.data != null) {
                                            dismissLoading()
                                            // Stored before the branch, so doPayUserEvent can see
                                            // a SUCCESS trade even if the reloaded user is not yet
                                            // VIP.
                                            tradeState = statusResp.data.trade_state

                                            if (statusResp.data.trade_state == "SUCCESS") {
                                                showLoadingDialog()
                                                UserSession.instance.loadUser()
                                            } else {
                                                showErrorMessage("")
                                            }
                                        } else {
                                            dismissLoading()
                                            showErrorMessage("")
                                        }
                                    }, {
                                        dismissLoading()
                                        showErrorMessage("")
                                    })
                                }

                                1 -> {
                                    dismissLoading()
                                    showErrorMessage("未安装微信或微信版本过低")
                                }

                                2 -> {
                                    dismissLoading()
                                    showErrorMessage("")
                                }

                                3 -> {
                                    dismissLoading()
                                    showErrorMessage("")
                                }

                                4 -> {
                                    dismissLoading()
                                    showErrorMessage("")
                                }

                                else -> {
                                    dismissLoading()
                                    showErrorMessage("支付其他原因失败")
                                }
                            }
                        }
                    })
            } else {
                dismissLoading()
                // A 200 response with no data uses the fixed message. Other codes show the
                // server's msg when it has one.
                val payErrorMsg = if (payResp.code == 200) "" else "${if (payResp.msg.isNullOrEmpty()) "" else payResp.msg}"
                showErrorMessage(payErrorMsg)
            }
        }, {
            dismissLoading()
            showErrorMessage("")
        })
    }

    /**
     * Reloading the user triggers the UserEvent that doPayUserEvent acts on. Passing false skips
     * the loading dialog, for callers that already show one or are about to finish.
     */
    private fun refreshUserInfo(withLoading: Boolean = true) {
        if (withLoading) showLoadingDialog()
        UserSession.instance.loadUser()
    }

    // ========== H5 支付轮询 ==========

    private fun openH5Pay(
        type: Int,
        payMethod: String,
        product: VipGoodsModel?,
        couponModel: CouponModel?
    ) {
        // payType and orderCode are set before the URL is built, so the page, the later status
        // queries and doPayUserEvent all use the same order.
        payType = payMethod
        orderCode = generateOrderCode()

        val user = UserSession.instance.user
        val orderName = product?.accName + "-" + getString(R.string.app_name)
        val remark = orderName + "" + ""

        val baseUrl = ApiUrls.BASE_URL
        val url = baseUrl + "wxPayOnConfig/viewNewOnLoading" +
                "?code=$orderCode" +
                "&name=$orderName" +
                "&remark=$remark" +
                "" + "${user.username}" +
                "&userid=${user.id}" +
                "&priceType=$type" +
                "&vipPriceId=${product?.id}" +
                "&bsVipRetentionId=${couponModel?.couponId ?: -1L}" +
                "&type=$payType"

        // The payment page runs in WechatPayActivity through payLauncher. On return with
        // RESULT_OK, the user is reloaded.
        payLauncher.launch(WechatPayActivity.createIntent(context, url, payType))
        // Polling state is reset for this order, allowing up to three status queries from the next
        // checkOrderStatus.
        polling = true
        retryCount = 3
    }

    /**
     * The guards run first on every call, so a retry stops once there is no order, polling is off,
     * or the count is spent. Starting from 3, three failed queries about 2 s apart bring
     * retryCount to 0, and the fourth call shows the result dialog instead of querying.
     */
    private fun checkOrderStatus() {
        if (orderCode.isEmpty()) {
            dismissLoading()
            return
        }
        if (!polling) {
            dismissLoading()
            return
        }
        if (retryCount <= 0) {
            dismissLoading()
            showVipResultTipsDialog()
            return
        }

        val observable = RxHttp.postForm("orderApi/getOrderStatus")
            .add("orderNo", orderCode)
            .add("appId", "")
            .add("userId", UserSession.instance.userId)
            .asClass(OrderStatusModel::class.java)
            .to(RxLife.toMain(this))

        observable.subscribe({ resp ->
            if (resp.code == 200) {
                // Data 2 ends the loop by zeroing retryCount and clearing
                // WechatPayActivity.isPaying, then quietly reloads the user. Other data values
                // retry only while isPaying is still set.
                if (resp.data == 2) {
                    retryCount = 0
                    WechatPayActivity.isPaying = false
                    refreshUserInfo(false)
                } else if (WechatPayActivity.isPaying) {
                    retryOrderStatus()
                }
            }
        }, {
            retryOrderStatus()
        })
    }

    /**
     * The delay runs off the main thread, and the counter and next query run on Main.
     * lifecycleScope cancels the pending step when the activity is destroyed.
     */
    private fun retryOrderStatus() {
        lifecycleScope.launch(Dispatchers.IO) {
            delay(2000L)
            withContext(Dispatchers.Main) {
                retryCount--
                checkOrderStatus()
            }
        }
    }

    /**
     * Turning polling off makes any retry still waiting stop at the guard in checkOrderStatus. The
     * left button reloads the user and closes the page, and the right button reloads it with a
     * loading dialog.
     */
    private fun showVipResultTipsDialog() {
        polling = false
        val listener = object : ConfirmDialog.ButtonListener {
            override fun onLeft(dialog: ConfirmDialog) {
                refreshUserInfo(false)
                finish()
            }

            override fun onRight(dialog: ConfirmDialog) {
                refreshUserInfo()
            }
        }
        ConfirmDialog.showDialog(context, content = getString(R.string.text_vip_result_tips),
            rightTextColorRes = R.color.white, listener = listener, rightBgRes = R.drawable.shape_button_gradient)
    }

    private fun generateOrderCode(): String {
        // Math.random() lies in [0, 1), so this lies in [1000, 9999]. A result looks like
        // "<millis>_4821_" followed by the vip_tip3 string.
        val random = ((Math.random() * 9 + 1) * 1000).toInt()
        return System.currentTimeMillis().toString() + "_" + random + "_" +
                getString(R.string.vip_tip3)
    }

    /**
     * An existing loading dialog is dismissed before a new one is shown, so retries from the error
     * dialog do not stack dialogs. Loading is closed only after handleVipConfig has run.
     */
    protected fun getVipPriceConfig(showLoading: Boolean = true) {
        if (showLoading) {
            dismissLoading()
            showLoadingDialog("")
        }

        val observable = RxHttp.postForm("api/queryVipPriceByKey")
            .add("key", vipPriceKey)
            .add("userId", UserSession.instance.userId)
            .add("isNewOld", 1)
            .add("bullet", "welcome_page")
            .asClass(VipConfigModel::class.java)
            .to(RxLife.toMain(this))

        observable.subscribe({ resp ->
            if (resp.code == 200) {
                handleVipConfig(resp)
            } else {
                showErrorDialog()
                // A non-200 response calls onConfigFailed, while a request error below calls
                // onPayFailed. Both pass 10002 and both show the retry dialog.
                onConfigFailed(10002)
            }
            dismissLoading()
        }, {
            dismissLoading()
            showErrorDialog()
            onPayFailed(10002)
        })
    }

}
