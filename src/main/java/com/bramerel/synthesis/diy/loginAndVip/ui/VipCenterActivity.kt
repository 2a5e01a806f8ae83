/*
 * Runs the VIP membership page. It shows a horizontal goods picker, a fixed list of benefit
 * images, payment radio buttons and an agreement line. The inherited callbacks drive it:
 * loadVipConfig (10001 for the activity config, 10002 for the goods list), onConfigFailed and
 * onCouponChanged. Together they update the total price, the original-price or coupon line and two
 * countdown timers. Views are read from viewCache through getCachedView. selectedGoods,
 * vipGoodsList and couponEnabled are shared with the base class. A purchase goes through buyVip,
 * which checks the click throttle, permanent VIP status, the payment method, the price and the
 * agreement before doPay.
 */
package com.bramerel.synthesis.diy.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.account.UserSession
import com.bramerel.synthesis.diy.activity.PrivacyActivity
import com.bramerel.synthesis.diy.adapter.ImageListAdapter
import com.bramerel.synthesis.diy.adapter.VipGoodsPickAdapter
import com.bramerel.synthesis.diy.base.AdConfig
import com.bramerel.synthesis.diy.dialog.BuyAgreementDialog
import com.bramerel.synthesis.diy.dialog.BuyVipDialog
import com.bramerel.synthesis.diy.dialog.CouponDialog
import com.bramerel.synthesis.diy.loginAndVip.model.CouponModel
import com.bramerel.synthesis.diy.loginAndVip.model.VipGoodsModel
import com.bramerel.synthesis.diy.util.debounce.ClickThrottle
import com.bramerel.synthesis.diy.util.SpanUtils
import com.bramerel.synthesis.diy.view.countdowntime.CountDownTimerView
import com.bramerel.synthesis.diy.view.countdowntime.OnCountDownTimerlastListener
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.startActivity

/**
 * 会员中心页面。
 *
 * 支持切换不同的会员商品，根据优惠券状态动态调整价格与倒计时，
 * 并提供支付方式选择与购买入口。
 */
class VipCenterActivity : VipCouponBaseActivity() {

    /** 会员套餐列表适配器（横向） */
    private lateinit var mVipConfigAdapter: VipGoodsPickAdapter
    /** VIP 权益内容图片适配器 */
    private lateinit var mVipContentAdapter: ImageListAdapter
    /**
     * Maps a view id to the view that findViewById returned for it, so each found view is looked
     * up only once.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * getOrPut is inline, so the `return null` inside the lambda leaves this method and stores
     * nothing. A missing id is searched again on every call. Most callers cast the result with a
     * non-null `as`, which throws for a missing view; only onDestroy uses a nullable cast.
     */
    private fun getCachedView(id: Int): View? {
        return viewCache.getOrPut(id) { findViewById(id) ?: return null }
    }

    override fun getLayoutId() = R.layout.activity_vip_center

    /**
     * The back button opens showPurchaseDialog instead of closing the page directly.
     */
    override fun initViews() {
        super.initViews()
        (getCachedView(R.id.topBar) as QMUITopBarLayout).setTitle("会员中心").setTextColor(Color.BLACK)
        (getCachedView(R.id.topBar) as QMUITopBarLayout).addLeftBackImageButton().setOnClickListener { v ->
            showPurchaseDialog()
        }
        (getCachedView(R.id.topBar) as QMUITopBarLayout).setBackgroundAlpha(0)
        // Both adapters must exist before loadVipConfig(10002) runs, because that branch uses the
        // lateinit mVipConfigAdapter.
        initVipConfigAdapter()
        initRightList()
        // Both radio buttons are handed to the inherited setupPayButtons. buyVip later reads their
        // checked state to pick the payment channel.
        setupPayButtons(getCachedView(R.id.rbWechat) as RadioButton, getCachedView(R.id.rbAlipay) as RadioButton)
        setupAgreementText()
    }

    /**
     * 初始化会员套餐列表并响应选择切换。
     */
    private fun initVipConfigAdapter() {
        mVipConfigAdapter = VipGoodsPickAdapter()
        (getCachedView(R.id.rvVipConfig) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(this@VipCenterActivity).apply { orientation = LinearLayoutManager.HORIZONTAL }
            adapter = mVipConfigAdapter
        }
        // On each tap the tapped item becomes selectedGoods. The total is set to that item's own
        // productPrice, or to an empty string when the item is null. The original-price line is
        // then refreshed before onGoodsLoaded is called.
        mVipConfigAdapter.setOnItemClickListener { _, _, position ->
            mVipConfigAdapter.setSelectedPosition(position)
            selectedGoods = mVipConfigAdapter.getItem(position)
            (getCachedView(R.id.tvTotalPrice) as TextView).text = buildPriceSpan(selectedGoods?.productPrice ?: "")
            showOriginPrice(selectedGoods?.productOriginalPrice ?: "")
            onGoodsLoaded()
        }
    }

    /**
     * 初始化会员权益列表，内容使用图片资源展示。
     */
    private fun initRightList() {
        // The benefit images appear in the order of the list below, which is not the order of
        // their resource names.
        mVipContentAdapter = ImageListAdapter()
        (getCachedView(R.id.rvVipContent) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(this@VipCenterActivity).apply { orientation = LinearLayoutManager.VERTICAL }
            adapter = mVipContentAdapter
        }
        mVipContentAdapter.setList(
            listOf(
                R.mipmap.bmp_vip0,
                R.mipmap.bmp_vip9,
                R.mipmap.bmp_vip11,
                R.mipmap.bmp_vip12,
                R.mipmap.bmp_vip13,
                R.mipmap.bmp_vip14,
                R.mipmap.bmp_vip15,
                R.mipmap.bmp_vip10,
                R.mipmap.bmp_vip1,
                R.mipmap.bmp_vip2,
                R.mipmap.bmp_vip3,
                R.mipmap.bmp_vip5,
                R.mipmap.bmp_vip6,
                R.mipmap.bmp_vip4,
                R.mipmap.bmp_vip7,
                R.mipmap.bmp_vip8
            )
        )
    }

    /**
     * 显示或隐藏限时活动倒计时与 Banner 区域，
     * 隐藏时一并隐藏优惠券倒计时提示。
     */
    private fun showCountDownViews(show: Boolean) {
        (getCachedView(R.id.viewCountDown) as LinearLayout).visibility = if (show) View.VISIBLE else View.GONE
        (getCachedView(R.id.ivVipBanner) as ImageView).visibility = if (show) View.VISIBLE else View.GONE
        // When the area is shown, the tip's visibility is left to the coupon logic in onCouponChanged.
        if (!show) {
            (getCachedView(R.id.viewTimeTip) as LinearLayout).visibility = View.GONE
        }
    }

    /**
     * 按原价显示总价，并隐藏优惠券倒计时提示。
     */
    private fun showOriginalTotalPrice() {
        // Used when no coupon discount applies: the price comes from getSelectProductPrice and the
        // coupon tip timer is stopped.
        val price = getSelectProductPrice()
        (getCachedView(R.id.tvTotalPrice) as TextView).text = buildPriceSpan(price)
        (getCachedView(R.id.viewTimeTip) as LinearLayout).visibility = View.GONE
        (getCachedView(R.id.downTimeViewTip) as CountDownTimerView).cancelDownTimer()
    }

    /**
     * 优惠券可用时显示优惠券说明，否则显示划线原价；没有原价时隐藏。
     */
    @SuppressLint("SetTextI18n")
    private fun showOriginPrice(originPrice: String?) {
        // A shown and enabled coupon takes priority over the original price. The strike-through
        // flag is cleared with `and inv()`, so the coupon text is not struck. For example, with no
        // coupon and originPrice "99", the line reads 原价¥99 and is struck through. A null or empty
        // originPrice hides the line.
        if (getShownCoupon() != null && couponEnabled) {
            (getCachedView(R.id.tvOriginPrice) as TextView).text = "优惠券：" + getShownCoupon()?.retContent
            (getCachedView(R.id.tvOriginPrice) as TextView).setTextColor(ContextCompat.getColor(context, R.color.color99191c25))
            (getCachedView(R.id.tvOriginPrice) as TextView).paintFlags =
                (getCachedView(R.id.tvOriginPrice) as TextView).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            (getCachedView(R.id.tvOriginPrice) as TextView).visibility = View.VISIBLE
        } else if (!TextUtils.isEmpty(originPrice)) {
            (getCachedView(R.id.tvOriginPrice) as TextView).text = "原价¥" + originPrice
            (getCachedView(R.id.tvOriginPrice) as TextView).setTextColor(ContextCompat.getColor(context, R.color.color66191c25))
            (getCachedView(R.id.tvOriginPrice) as TextView).paintFlags = (getCachedView(R.id.tvOriginPrice) as TextView).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            (getCachedView(R.id.tvOriginPrice) as TextView).visibility = View.VISIBLE
        } else {
            (getCachedView(R.id.tvOriginPrice) as TextView).visibility = View.GONE
        }
    }

    /**
     * 配置购买协议文案。
     */
    private fun setupAgreementText() {
        val builder = SpanUtils()
        builder.append("我已阅读并同意")
        // Tapping the leading phrase toggles the selected state of buyNow. buyVip treats that
        // selected state as the user's acceptance of the agreement.
        builder.setClickSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                (getCachedView(R.id.buyNow) as TextView).isSelected = !(getCachedView(R.id.buyNow) as TextView).isSelected
            }

            // super is not called, so the link color and underline that ClickableSpan would apply
            // are skipped, and the phrase keeps the grey color.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(context, R.color.color66191c25)
            }
        })
        builder.append("《购买协议》")
        builder.setForegroundColor(ContextCompat.getColor(context, R.color.color1885ff))
        // This span opens the agreement page, the same page vipBtnClick opens when buyNow itself
        // is tapped.
        builder.setClickSpan(object : ClickableSpan() {
            override fun onClick(v: View) {
                PrivacyActivity.start(context, 2)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(context, R.color.color1885ff)
                // Keeps the agreement link without an underline.
                ds.setUnderlineText(false)
            }
        })
        (getCachedView(R.id.buyNow) as TextView).setText(builder.create())
        (getCachedView(R.id.buyNow) as TextView).movementMethod = LinkMovementMethod.getInstance()
        (getCachedView(R.id.buyNow) as TextView).highlightColor = Color.TRANSPARENT
    }

    /**
     * 启动活动倒计时，结束后清除优惠券并重新加载配置。
     */
    private fun startActivityCountDown(downTime: Long, downTimeView: CountDownTimerView) {
        (getCachedView(R.id.downTimeView) as CountDownTimerView).cancelDownTimer()
        // The timer cancelled above is looked up by id. The timer set up here is the one passed
        // in, and loadVipConfig passes that same view.
        downTimeView.setDownTime(downTime)
        downTimeView.setDownTimerListener(object : OnCountDownTimerlastListener {
            override fun onlasttimeListener() {
                // When the activity ends, coupons are cleared before the config is reloaded, so
                // the reload starts without the old coupons.
                clearCoupons()
                startConfigLoad()
            }
        })
        downTimeView.startDownTimer()
    }

    /**
     * 启动提示区域的优惠券倒计时。
     *
     * @param remainMillis 优惠券剩余毫秒数
     * @param view 倒计时控件
     */
    private fun startCouponCountDown(remainMillis: Long, view: CountDownTimerView) {
        // remainMillis only decides whether the timer starts. A value of zero or less, or a
        // disabled coupon state, leaves the tip timer untouched.
        if (remainMillis <= 0 || !couponEnabled) {
            return
        }
        // A shown coupon without a positive couponStartTime also gets no timer.
        if ((getShownCoupon()?.couponStartTime ?: 0) <= 0) {
            return
        }
        (getCachedView(R.id.downTimeViewTip) as CountDownTimerView).cancelDownTimer()
        // The timer length comes from getRemainderTime with mode 2 and the coupon's start time,
        // not from remainMillis directly.
        view.setDownTime(
            getRemainderTime(
                getShownCoupon()?.getDownTimeMills() ?: 0,
                2,
                getShownCoupon()?.couponStartTime ?: 0L
            )
        )
        view.setDownTimerListener(object : OnCountDownTimerlastListener {
            override fun onlasttimeListener() {
                // When the coupon timer ends, onTimeExpired is called.
                onTimeExpired()
            }
        })
        view.startDownTimer()
    }

    /**
     * 会员配置加载成功回调：10001 为活动配置，10002 为会员商品列表。
     */
    @SuppressLint("SetTextI18n")
    override fun loadVipConfig(successType: Int) {
        when (successType) {
            10001 -> {
                // A countdown of zero or less hides the activity area and returns early, so no
                // banners, title or timers are loaded.
                if (getActivityConfig().getDownTimeMills() <= 0) {
                    showCountDownViews(false)
                    return
                }
                showCountDownViews(true)
                // The activity timer uses getRemainderTime in mode 1. The coupon tip timer uses
                // the current coupon's downTimeMills instead.
                val floorDownTime = getRemainderTime(getActivityConfig().getDownTimeMills(), 1)
                val couponDownTimeMills = getShownCoupon()?.getDownTimeMills() ?: 0L
                // The activity timer uses the value from getRemainderTime, while the coupon tip
                // timer is driven by the current coupon's own downTimeMills.
                startActivityCountDown(floorDownTime, getCachedView(R.id.downTimeView) as CountDownTimerView)
                startCouponCountDown(couponDownTimeMills, getCachedView(R.id.downTimeViewTip) as CountDownTimerView)
                // Glide shows the moren image while the banner loads and if it fails.
                Glide.with(this).load(getActivityConfig().saleBanner)
                    .error(R.mipmap.moren)
                    .placeholder(R.mipmap.moren)
                    .into(getCachedView(R.id.ivVipBanner) as ImageView)
                Glide.with(this).load(getActivityConfig().backgroundUrl)
                    .error(R.mipmap.moren_vip)
                    .placeholder(R.mipmap.moren_vip)
                    .into(getCachedView(R.id.ivTopBackground) as ImageView)
                // The downloaded bitmap is wrapped in a BitmapDrawable with the activity's
                // resources and set as the background of the countdown bar.
                Glide.with(context).asBitmap()
                    .placeholder(R.mipmap.bg_vip_time)
                    .load(getActivityConfig().imageUrl)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            (getCachedView(R.id.viewCountDown) as LinearLayout).setBackground(BitmapDrawable(resources, resource))
                        }
                    })
                (getCachedView(R.id.tvActivityTitle) as TextView).text = "${getActivityConfig().activeName}："
                // The coupon or original-price line is refreshed, because showing the activity
                // area may follow a change in coupon state.
                showOriginPrice(selectedGoods?.productOriginalPrice ?: "")
            }

            10002 -> {
                // Each goods flagged isSelect == 1 is passed to setSelectedPosition, in list
                // order. This branch does not assign selectedGoods, so showOriginPrice uses
                // whatever value selectedGoods already holds.
                mVipConfigAdapter.setList(vipGoodsList)
                vipGoodsList.forEachIndexed { index, goods ->
                    if (goods.isSelect == 1) {
                        mVipConfigAdapter.setSelectedPosition(index)
                    }
                }
                showOriginPrice(selectedGoods?.productOriginalPrice ?: "")
            }
        }
    }

    /**
     * 会员配置加载失败回调：活动配置加载失败时隐藏限时活动区域。
     */
    override fun onConfigFailed(successType: Int) {
        // Only a failed activity config hides the timer area. A failure for the goods list (10002)
        // changes nothing on this page.
        if (successType == 10001) {
            showCountDownViews(false)
        }
    }

    /** 返回当前页面类型。 */
    override val pageType: Int get() {
        return BasePayActivity.PageTypeEnum.PAGE_TYPE_VIP.type
    }

    /**
     * 退出弹窗：
     * 1. 若当前非会员且存在可领取优惠券，优先展示 [CouponDialog]；
     * 2. 否则展示普通的 [BuyVipDialog]；
     * 会员直接走父类逻辑。
     */
    override fun showPurchaseDialog() {
        // A VIP user goes straight to the base dialog. A non-VIP user sees the coupon dialog if
        // the activity offers coupons, and otherwise the buy dialog.
        val userSession = UserSession.getInstance()
        if (userSession.isVip) {
            super.showPurchaseDialog()
        } else {
            if (getVipActivity().couponList != null && !getVipActivity().couponList.isNullOrEmpty()) {
                // The coupon dialog receives the activity timer's remaining milliseconds.
                CouponDialog.showCouponDialog(
                    context,
                    getVipActivity(),
                    (getCachedView(R.id.downTimeView) as CountDownTimerView).currentMills,
                    object : CouponDialog.CouponDialogListener {
                        override fun onClose() {
                            // The qualified super call runs the base implementation, not this
                            // override, so closing the dialog cannot reopen it.
                            super@VipCenterActivity.showPurchaseDialog()
                        }

                        override fun doBuy() {
                            showInfoTip(getCachedView(R.id.topBar) as QMUITopBarLayout, "优惠券已领取")
                            // Claiming a coupon here has the same effect as tapping viewCoupon: a
                            // tip is shown and enableCoupons is called.
                            enableCoupons()
                        }
                    }
                )
                // Returning here keeps BuyVipDialog from opening on top of the coupon dialog.
                return
            }
            BuyVipDialog.showDialog(context, object : BuyVipDialog.BuyListener {
                // Buys the currently selected goods at the price from getSelectProductPrice.
                override fun doBuy() = buyVip(getSelectProductPrice(), selectedGoods)

                override fun onClose() {
                    super@VipCenterActivity.showPurchaseDialog()
                }
            })
        }
    }

    /**
     * Both timers are cancelled before super.onDestroy, so their end listeners cannot reload
     * config or call onTimeExpired after the page is gone. The nullable casts stop a missing view
     * from throwing.
     */
    override fun onDestroy() {
        (getCachedView(R.id.downTimeView) as CountDownTimerView?)?.cancelDownTimer()
        (getCachedView(R.id.downTimeViewTip) as CountDownTimerView?)?.cancelDownTimer()
        super.onDestroy()
    }

    /**
     * 响应优惠券变更，刷新提示文案、价格以及倒计时。
     */
    @SuppressLint("SetTextI18n")
    override fun onCouponChanged(coupon: CouponModel?) {
        // tvCouponDesc.tag tells vipBtnClick whether tapping viewCoupon may claim a coupon. Tag 0
        // allows a claim; tag 1 ignores the tap. A null coupon hides the coupon area and restores
        // the undiscounted total.
        if (coupon == null) {
            (getCachedView(R.id.viewCoupon) as ConstraintLayout).visibility = View.GONE
            (getCachedView(R.id.tvCouponDesc) as TextView).text = selectedGoods?.accName + "暂无优惠券"
            (getCachedView(R.id.tvCouponDesc) as TextView).tag = 1
            showOriginalTotalPrice()
        } else {
            // A coupon without a positive start time shows the claim area. On Huawei
            // (AdConfig.isHuawei) it shows the no-coupon text with tag 1, so it cannot be claimed.
            // Elsewhere it shows a claim prompt with tag 0.
            if (coupon.couponStartTime <= 0) {
                (getCachedView(R.id.viewCoupon) as ConstraintLayout).visibility = View.VISIBLE
                if (AdConfig.isHuawei()) {
                    (getCachedView(R.id.tvCouponDesc) as TextView).text = selectedGoods?.accName + "暂无优惠券"
                    (getCachedView(R.id.tvCouponDesc) as TextView).tag = 1
                } else {
                    (getCachedView(R.id.tvCouponDesc) as TextView).text = "点击领取优惠劵，最高享0元购"
                    (getCachedView(R.id.tvCouponDesc) as TextView).tag = 0
                }
                // The total stays at the undiscounted price until the coupon has a start time.
                showOriginalTotalPrice()
            } else {
                (getCachedView(R.id.viewCoupon) as ConstraintLayout).visibility = View.VISIBLE
                (getCachedView(R.id.tvCouponDesc) as TextView).text = "${coupon.getVipTypeName()}优惠券立减${coupon.price}"
                (getCachedView(R.id.tvCouponDesc) as TextView).tag = 1
                // The discounted price comes from the selected goods' price, which is "0" when no
                // goods match the selection.
                val discountPrice = getDiscountPrice(getSelectProductPrice())
                (getCachedView(R.id.tvTotalPrice) as TextView).text = buildPriceSpan(discountPrice)
                (getCachedView(R.id.viewTimeTip) as LinearLayout).visibility = View.VISIBLE
                // The tip timer is started only when the checks in startCouponCountDown pass.
                startCouponCountDown(getShownCoupon()?.getDownTimeMills() ?: 0L, getCachedView(R.id.downTimeViewTip) as CountDownTimerView)
                // The coupon's retContent is used as the tip text only when goods are selected and
                // retContent is not empty; otherwise a default countdown label is shown.
                if (selectedGoods == null || TextUtils.isEmpty(coupon.retContent)) {
                    (getCachedView(R.id.tvCouponTimeTip) as TextView).text = "距离优惠结束仅剩"
                } else {
                    (getCachedView(R.id.tvCouponTimeTip) as TextView).text = coupon.retContent
                }
            }
        }
        // Every branch ends by refreshing the coupon or original-price line against the new coupon
        // state.
        showOriginPrice(selectedGoods?.productOriginalPrice ?: "")
    }

    override val payView: View get() {
        // The top bar is given to the base class as payView.
        return getCachedView(R.id.topBar) as QMUITopBarLayout
    }

    /**
     * 处理页面内按钮点击事件。
     */
    @SuppressLint("SetTextI18n")
    fun vipBtnClick(view: View) {
        // Each branch compares the tapped view with a cached view, so only these four views
        // trigger an action.
        if (view == getCachedView(R.id.openVip)) {
            buyVip(getSelectProductPrice(), selectedGoods)
        } else if (view == getCachedView(R.id.ivVipBanner)) {
            // The banner acts only when activeType is 3. It then buys the first goods at that
            // item's own price, regardless of the picker selection.
            if (getActivityConfig().activeType != 3) {
                return
            }
            if (vipGoodsList.isEmpty() || vipGoodsList.size <= 0) {
                showErrorTip(getCachedView(R.id.topBar) as QMUITopBarLayout, "会员数据加载失败")
                return
            }
            buyVip(vipGoodsList.get(0).productPrice, vipGoodsList.get(0))
        } else if (view == getCachedView(R.id.buyNow)) {
            PrivacyActivity.start(this, 2)
        } else if (view == getCachedView(R.id.viewCoupon)) {
            // Rapid repeat taps on the coupon area are dropped before the tag check.
            if (ClickThrottle.isRapidClick()) {
                return
            }
            // Tag 1 means there is nothing to claim. This is set by onCouponChanged.
            if ((getCachedView(R.id.tvCouponDesc) as TextView).tag == 1) {
                return
            }
            showInfoTip(getCachedView(R.id.topBar) as QMUITopBarLayout, "优惠券已领取")
            enableCoupons()
        }
    }

    /**
     * 触发购买流程。
     *
     * @param price 实付金额，为空时提示会员数据加载失败
     * @param orderGoods 要购买的会员商品
     */
    private fun buyVip(price: String?, orderGoods: VipGoodsModel?) {
        // The throttle drops rapid repeat taps before any check runs. The same throttle also
        // applies to the purchase paths from the dialogs.
        if (ClickThrottle.isRapidClick()) {
            return
        }
        val userSession = UserSession.getInstance()
        // vipType "0" blocks the purchase, and the message calls the user a permanent member.
        // Other VIP types can still buy.
        if (userSession.isVip && userSession.vipType == "0") {
            showErrorTip(getCachedView(R.id.topBar) as QMUITopBarLayout, "您已经是永久会员了")
            return
        }
        // One payment method must be checked. doPay gets true for WeChat and false for Alipay.
        if (!(getCachedView(R.id.rbAlipay) as RadioButton).isChecked && !(getCachedView(R.id.rbWechat) as RadioButton).isChecked) {
            showErrorTip(getCachedView(R.id.topBar) as QMUITopBarLayout, "请选择支付方式")
            return
        }
        // A null or empty price stops the purchase with an error, even after a payment method has
        // been chosen.
        if (price == null || price.isEmpty()) {
            showErrorMessage("会员数据加载失败")
        } else if ((getCachedView(R.id.buyNow) as TextView).isSelected) {
            doPay((getCachedView(R.id.rbWechat) as RadioButton).isChecked, orderGoods)
        } else {
            // 未勾选购买协议时先弹窗确认，确认后自动勾选并发起支付
            BuyAgreementDialog.showDialog(context, object : BuyAgreementDialog.OpenVipListener {
                override fun doBuy() {
                    (getCachedView(R.id.buyNow) as TextView).isSelected = true
                    doPay((getCachedView(R.id.rbWechat) as RadioButton).isChecked, orderGoods)
                }
            })
        }
    }

    companion object {

        /**
         * 已登录时打开会员中心，否则跳转登录页。
         */
        fun start(context: Context) {
            // A user who is not logged in goes to the login page instead of this page. The second
            // argument of launch is passed as true.
            val userSession = UserSession.getInstance()
            if (userSession.isLoggedIn) {
                context.startActivity<VipCenterActivity>()
            } else {
                LoginIndexActivity.launch(context, true)
            }
        }
    }
}
