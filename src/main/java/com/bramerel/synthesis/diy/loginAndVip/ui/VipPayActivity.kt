/*
 * Full-screen membership purchase page built on BasePayActivity. initViews stretches the window,
 * makes WeChat the default payment method, builds the agreement text and sets up a horizontal list
 * of VIP goods. loadVipConfig fills that list from the inherited vipGoodsList, and tapping an item
 * updates selectedGoods. The buy button goes through submitPurchase, which checks in turn the
 * click throttle, VIP state, payment method, price and the agreement toggle before calling doPay.
 * Closing goes through showPurchaseDialog, which picks the base behaviour, a retention screen or a
 * buy dialog.
 */
package com.bramerel.synthesis.diy.loginAndVip.ui

import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.account.UserSession
import com.bramerel.synthesis.diy.activity.PrivacyActivity
import com.bramerel.synthesis.diy.adapter.VipGoodsSelectAdapter
import com.bramerel.synthesis.diy.loginAndVip.model.VipGoodsModel
import com.bramerel.synthesis.diy.util.debounce.ClickThrottle
import com.bramerel.synthesis.diy.util.SpanUtils

/**
 * 会员开通弹窗
 */
class VipPayActivity : BasePayActivity() {

    /**
     * Set once submitPurchase passes its price check and never reset. After the first attempt, the
     * close button opens the retention screen instead of the buy dialog.
     */
    private var purchaseRequested = false

    /**
     * This is assigned in setupVipList. loadVipConfig throws UninitializedPropertyAccessException
     * if it runs before initViews.
     */
    private lateinit var vipConfigAdapter: VipGoodsSelectAdapter

    override fun getLayoutId(): Int {
        return R.layout.vip_activity
    }

    override fun initViews() {
        // MATCH_PARENT on both axes makes the window fill the screen.
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp
        // The close icon does not finish directly; it goes through showPurchaseDialog's retention
        // logic.
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { showPurchaseDialog() }
        findViewById<TextView>(R.id.tvVipDesc).text = "开通" + resources.getString(R.string.app_name) + "会员享如下4大权益"
        // WeChat starts selected, and vipBtnClick keeps exactly one of the two methods selected.
        findViewById<ImageView>(R.id.ivWechat).isSelected = true

        setupAgreementText()

        setupVipList()
    }

    private fun setupVipList() {
        vipConfigAdapter = VipGoodsSelectAdapter()
        val linearLayoutManager = LinearLayoutManager(this)
        //横向列表
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rvVipConfig).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rvVipConfig).adapter = vipConfigAdapter
        // The selected goods feeds getSelectProductPrice and submitPurchase. The agreement text is
        // rebuilt, while buyNow's selected flag stays on the view.
        vipConfigAdapter.setOnItemClickListener { adapter, _, position ->
            vipConfigAdapter.setSelectedPosition(position)
            selectedGoods = vipConfigAdapter.getItem(position)
            setupAgreementText()
        }
    }

    override fun finish() {
        super.finish()
        // The exit animation is set after super.finish.
        overridePendingTransition(R.anim.keep_pop, R.anim.slide_from_bottom)
    }

    override val pageType: Int get() {
        return BasePayActivity.PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type
    }

    override fun loadVipConfig(statusCode: Int) {
        // Only status 10002 fills the list; other codes leave it as it was. Each item with
        // isSelect == 1 is passed to setSelectedPosition in list order.
        if (statusCode == 10002) {
            vipConfigAdapter.setList(vipGoodsList)

            for ((index, vipGoodsModel) in vipGoodsList.withIndex()) {
                if (vipGoodsModel.isSelect == 1) {
                    vipConfigAdapter.setSelectedPosition(index)
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The enter animation is set right after super.onCreate.
        this.overridePendingTransition(R.anim.slide_to_bottom, R.anim.keep_pop)
    }


    /**
     * Example: a non-VIP user who already tapped buy, with selectedGoods.zPrice "30", gets
     * VipRetentionDialogActivity. Without that earlier attempt, or with no selected goods or an
     * empty zPrice, the user gets VipBuyDialog instead.
     */
    override fun showPurchaseDialog() {
        if (UserSession.getInstance().isVip) {
            super.showPurchaseDialog()
        } else {
            //如果点击开通会员并且存在支付金额则显示挽留弹窗
            if (purchaseRequested && selectedGoods != null && !TextUtils.isEmpty(selectedGoods!!.zPrice)) {
                VipRetentionDialogActivity.start(context, selectedGoods)
            } else {
                VipBuyDialog.show(context, object : VipBuyDialog.BuyDialogListener {
                    override fun doBuy() = submitPurchase(getSelectProductPrice(), selectedGoods)

                    override fun onCancel() {
                        // The qualified super call runs BasePayActivity's version, not this
                        // override, so cancelling does not loop back here.
                        super@VipPayActivity.showPurchaseDialog()
                    }
                })
            }
        }
    }


    /**
     * Returned to the base class as the page's top bar view.
     */
    override val payView: View
        get() = findViewById<ConstraintLayout>(R.id.topBar)

    fun vipBtnClick(view: View) {
        if (view == findViewById<LinearLayout>(R.id.viewWechat)) {
            findViewById<ImageView>(R.id.ivWechat).isSelected = true
            findViewById<ImageView>(R.id.ivAlipay).isSelected = false
        } else if (view == findViewById<LinearLayout>(R.id.viewAlipay)) {
            findViewById<ImageView>(R.id.ivWechat).isSelected = false
            findViewById<ImageView>(R.id.ivAlipay).isSelected = true
        } else if (view == findViewById<TextView>(R.id.openVip)) {
            // 支付
            submitPurchase(getSelectProductPrice(), selectedGoods)
        } else if (view == findViewById<TextView>(R.id.tvGoVip)) {
            // This opens the VIP center and closes this page with the slide-out animation from
            // finish.
            VipCenterActivity.start(context)
            finish()
        }
    }

    /**
     * 提交购买请求
     */
    private fun submitPurchase(priceStr: String?, vipGoodsModel: VipGoodsModel?) {
        //防止重复点击
        if (ClickThrottle.isRapidClick()) {
            return
        }
        //会员
        if (UserSession.getInstance().isVip) {
            showTipMessage("您已经是会员了")
            return
        }
        //支付方式
        if (!findViewById<ImageView>(R.id.ivAlipay).isSelected && !findViewById<ImageView>(R.id.ivWechat).isSelected) {
            showTipMessage("请选择支付方式")
            return
        }
        // Null or empty when no goods is selected or its price is missing, for example before the
        // config loads.
        if (priceStr.isNullOrEmpty()) {
            showErrorMessage("会员数据加载失败")
            return
        }

        // This is set before the agreement check, so it becomes true even when buyNow is
        // unselected and doPay is not called.
        purchaseRequested = true
        // buyNow's selected state works as the agreement checkbox and is toggled by the first
        // span. If it is unselected, the method returns with no message. doPay gets true for
        // WeChat and false for Alipay.
        if (findViewById<TextView>(R.id.buyNow).isSelected) {
            doPay(findViewById<ImageView>(R.id.ivWechat).isSelected, vipGoodsModel)
        }
    }

    private fun setupAgreementText() {
        // The first span toggles buyNow's selected state. The second, coloured span opens
        // PrivacyActivity with argument 2.
        val spanUtils = SpanUtils().append("我已阅读并同意")
                .setClickSpan(object : ClickableSpan() {

                    override fun onClick(widget: View) {
                        findViewById<TextView>(R.id.buyNow).isSelected = !findViewById<TextView>(R.id.buyNow).isSelected
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // The toggle span keeps the default text colour instead of the link
                        // colour.
                        ds.color = ContextCompat.getColor(context, R.color.color_default_text)
                    }
                })
                .append("《购买协议》")
                .setForegroundColor(ContextCompat.getColor(context, R.color.color_0395F9))
                .setClickSpan(object : ClickableSpan() {


                    override fun onClick(widget: View) {
                        // 启动协议详情页面
                        PrivacyActivity.start(context, 2)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(context, R.color.color_0395F9)
                        // The agreement link is coloured but drawn without an underline.
                        ds.isUnderlineText = false
                    }
                })
        // LinkMovementMethod is required for ClickableSpan taps to register. The transparent
        // highlight removes the tap highlight colour.
        findViewById<TextView>(R.id.buyNow).text = spanUtils.create()
        // 使文字中的链接可点击
        findViewById<TextView>(R.id.buyNow).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.buyNow).highlightColor = Color.TRANSPARENT

    }
}
