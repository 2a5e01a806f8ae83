/*
 * A full-screen retention offer, shown as a dialog-styled activity. It reads one VIP goods model
 * from the intent, lists it as the selected item and runs a 60-second countdown. When a round
 * ends, the countdown starts again if a payment method was chosen; otherwise the screen closes,
 * just as it does after the close view. Closing stops the timer, posts an EventBus event and
 * finishes with a close animation. Paying requires a non-VIP user, a checked payment method, a
 * non-empty price and the agreement text selected before anything reaches doPay.
 */
package com.bramerel.synthesis.diy.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.account.UserSession
import com.bramerel.synthesis.diy.activity.PrivacyActivity
import com.bramerel.synthesis.diy.adapter.VipGoodsAdapter
import com.bramerel.synthesis.diy.entity.event.EventBusBean
import com.bramerel.synthesis.diy.loginAndVip.model.VipGoodsModel
import com.bramerel.synthesis.diy.util.debounce.ClickThrottle
import com.bramerel.synthesis.diy.util.SpanUtils
import kotlinx.android.synthetic.main.activity_vip_retention_dialog.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class VipRetentionDialogActivity : BasePayActivity() {

    private val countdownMillis = 60_000L
    /**
     * This becomes true on any payment-method change or pay attempt. Once it is true, each
     * finished countdown restarts instead of closing the screen.
     */
    private var payWayChosen = false

    companion object {
        fun start(context: Context, model: VipGoodsModel?) {
            context.startActivity<VipRetentionDialogActivity>(
                "param_vip_model" to model
            )
        }
    }

    /**
     * The close animation also plays when dismissAndNotify finishes the screen.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.popup_dialog_close_enter, R.anim.popup_dialog_close_exit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The exit animation reuses the close-enter resource.
        overridePendingTransition(R.anim.popup_dialog_open_enter, R.anim.popup_dialog_close_enter)
    }

    override val payView: View get() = topBar

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // The window matches its parent in both directions, so the layout fills the screen.
        window.attributes = window.attributes.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }

        (intent.getSerializableExtra("param_vip_model") as? VipGoodsModel)?.let { model ->
            setupVipList(listOf(model))
        }

        setupAgreementText()
        startCountdown()

        rgPayWay.setOnCheckedChangeListener { _, _ ->
            payWayChosen = true
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_vip_retention_dialog

    override fun loadVipConfig(accType: Int) {
    }

    override val pageType: Int get() = BasePayActivity.PageTypeEnum.PAGE_TYPE_DIALOG_RETENTION_VIP.type

    /**
     * This handles clicks on openVip and ivClose; any other view is ignored. With no goods
     * selected, the amount is an empty string, which pay rejects with an error message.
     */
    fun vipBtnClick(view: View) {
        when (view) {
            openVip -> pay(selectedGoods?.zPrice.orEmpty())
            ivClose -> showPurchaseDialog()
            else -> Unit
        }
    }

    /**
     * Instead of showing a dialog, this closes the screen and posts the event.
     */
    override fun showPurchaseDialog() {
        dismissAndNotify()
    }

    /**
     * The checks run in order. A rapid click is dropped silently, and then a VIP user, a missing
     * payment method or an empty amount each gets a message and stops the call.
     */
    private fun pay(amount: String, goods: VipGoodsModel? = selectedGoods) {
        if (ClickThrottle.isRapidClick()) return
        if (UserSession.getInstance().isVip()) {
            showTipMessage("您已经是会员了")
            return
        }
        if (!rbAlipay.isChecked && !rbWechat.isChecked) {
            showTipMessage("请选择支付方式")
            return
        }
        if (amount.isNullOrEmpty()) {
            showErrorMessage("会员数据加载失败")
            return
        }
        // A pay attempt also marks a method as chosen, so a running countdown restarts rather than
        // closing the screen.
        payWayChosen = true
        // If the agreement text is not selected, the call ends here with no message. doPay
        // receives whether WeChat is checked (false means Alipay), the goods and 1.
        if (buyNow.isSelected) {
            doPay(rbWechat.isChecked, goods, 1)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setupVipList(list: List<VipGoodsModel>) {
        rvVipConfig.layoutManager = LinearLayoutManager(context)
        val adapter = VipGoodsAdapter()
        rvVipConfig.adapter = adapter
        adapter.setList(list)
        // Tapping a row moves the adapter's highlight and updates selectedGoods and the buy-button
        // label.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelectedPosition(position)
            selectedGoods = adapter.getItem(position)
            openVip.text = "立即${selectedGoods?.zPrice}元购买${selectedGoods?.accName}"
        }
        // initViews passes exactly one model, so row 0 is preselected as that model.
        selectedGoods = adapter.getItem(0)
        openVip.text = "立即${selectedGoods?.zPrice}元购买${selectedGoods?.accName}"
    }

    private fun setupAgreementText() {
        // Tapping the first part of the agreement line toggles buyNow's selected state, which pay
        // requires. Tapping the bracketed title opens PrivacyActivity with 2.
        val spanBuilder = SpanUtils()
        spanBuilder.append("我已阅读并同意")
        spanBuilder.setClickSpan(object : ClickableSpan() {
            override fun updateDrawState(drawState: TextPaint) {
                drawState.color = ContextCompat.getColor(context, R.color.text_quite_shallow)
            }

            override fun onClick(widget: View) {
                buyNow.isSelected = !buyNow.isSelected
            }
        })
        spanBuilder.append("《购买协议》")
        spanBuilder.setForegroundColor(ContextCompat.getColor(context, R.color.colorAccent))
        spanBuilder.setClickSpan(object : ClickableSpan() {
            override fun updateDrawState(drawState: TextPaint) {
                drawState.color = ContextCompat.getColor(context, R.color.colorAccent)
                drawState.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                PrivacyActivity.start(context, 2)
            }
        })
        buyNow.text = spanBuilder.create()
        // Without this movement method, the ClickableSpans would not receive taps.
        buyNow.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight, so tapped spans show no press background.
        buyNow.highlightColor = Color.TRANSPARENT
    }

    /**
     * Each round sets the duration and listener again before starting. When a round ends, another
     * one starts if payWayChosen is true; otherwise the screen closes.
     */
    private fun startCountdown() {
        downTimeView.setDownTime(countdownMillis)
        downTimeView.setDownTimerListener {
            if (payWayChosen) startCountdown() else dismissAndNotify()
        }
        downTimeView.startDownTimer()
    }

    /**
     * This stops the countdown, posts EventBusBean(10000) to the default EventBus and then
     * finishes.
     */
    private fun dismissAndNotify() {
        downTimeView.cancelDownTimer()
        EventBus.getDefault().post(EventBusBean(10000))
        finish()
    }
}
