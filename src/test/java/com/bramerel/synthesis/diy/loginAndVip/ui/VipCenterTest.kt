/*
 * Robolectric tests walk through the VIP purchase screens against the test server, whose activity
 * and goods data each test sets first. The first test loads the three plans and the offer, claims
 * a coupon and checks the payment-method prompt and the agreement dialog. It then reads the
 * payment URL the app builds, places the order by fetching that URL, and feeds the payment
 * screen's result back so the unpaid-result dialog appears. The other tests run the offer
 * countdown on the main-looper clock, and check that leaving the VIP centre, the pay page and the
 * retention screen each goes through its own dialog or closes.
 */
package com.bramerel.synthesis.diy.loginAndVip.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bramerel.synthesis.diy.AppTestBase
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.account.UserSession
import com.bramerel.synthesis.diy.dialog.BuyAgreementDialog
import com.bramerel.synthesis.diy.dialog.ConfirmDialog
import com.bramerel.synthesis.diy.dialog.CouponDialog
import com.bramerel.synthesis.diy.loginAndVip.model.VipGoodsModel
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VipCenterTest : AppTestBase() {
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Taps after the app's double-tap guard has let go. */
    private fun Activity.tap(id: Int) {
        // Thread.sleep lets only real time pass, while Robolectric's looper clock stands still, so
        // this wait matters only to timing read from the wall clock.
        Thread.sleep(250)
        findViewById<View>(id).performClick()
    }

    @Test
    fun showsPlansAndOffersAndAnUnpaidOrderEndsInTheUnpaidResultWithTheUserStillNonVip() {
        // With activeType 2, the named offer is expected to show as the title with a full-width
        // colon added and the countdown area visible.
        server.activity = mapOf("activeType" to 2, "saleCycle" to 30, "activeName" to "限时特惠")
        signIn("carol")
        val vip = start(VipCenterActivity::class.java)
        val plans = vip.findViewById<RecyclerView>(R.id.rvVipConfig)
        // Waits until the three plans are laid out and the offer title has arrived, since either
        // may come later.
        waitFor { plans.childCount == 3 && vip.text(R.id.tvActivityTitle) == "限时特惠：" }
        assertEquals(listOf("永久会员", "年度会员", "月度会员"), (0..2).map { plans.getChildAt(it).findViewById<TextView>(R.id.tv_vip_name).text })
        assertEquals(View.VISIBLE, vip.findViewById<View>(R.id.viewCountDown).visibility)

        // Picks the second plan; before the coupon is claimed the description is the generic
        // invitation, and after the claim it names the plan and the 10 off, with a total of 28.00.
        plans.getChildAt(1).performClick()
        assertEquals("点击领取优惠劵，最高享0元购", vip.text(R.id.tvCouponDesc))
        vip.tap(R.id.viewCoupon)
        assertEquals("年度会员优惠券立减10", vip.text(R.id.tvCouponDesc))
        assertEquals("28.00", vip.text(R.id.tvTotalPrice))

        (vip.findViewById<RadioButton>(R.id.rbWechat).parent as RadioGroup).clearCheck()
        // With no payment method checked, the buy button must show the prompt instead of going on.
        vip.tap(R.id.openVip)
        assertTrue("请选择支付方式" in dialogTexts())
        vip.findViewById<RadioButton>(R.id.rbAlipay).isChecked = true
        vip.tap(R.id.openVip)
        val agreement = ShadowDialog.getLatestDialog() as BuyAgreementDialog
        agreement.findViewById<View>(R.id.tvOpenVip).performClick()
        // Confirming the agreement marks buyNow as selected and launches the pay screen for a
        // result.
        assertTrue(vip.findViewById<View>(R.id.buyNow).isSelected)

        // Robolectric keeps the intent with its request code, and the same intent is handed back
        // below so the result reaches the matching request.
        val payIntent = shadowOf(vip).nextStartedActivityForResult.intent
        val url = payIntent.getStringExtra("OrderUrl")!!
        // The URL must start with the server's loading path and a code, and end with plan price id
        // 2, retention id 1 and Alipay; passing url as the message shows it when the check fails.
        assertTrue(url, url.startsWith(server.baseUrl() + "wxPayOnConfig/viewNewOnLoading?code=") && url.endsWith("&vipPriceId=2&bsVipRetentionId=1&type=alipay"))
        start(WechatPayActivity::class.java, payIntent)
        // Fetching the URL directly stands in for the pay page loading it, so the server records
        // exactly one order code.
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().close()
        assertEquals(1, server.orderCodes().size)
        // RESULT_OK is returned although nothing was paid, so the app is expected to show the
        // unpaid tips and leave the user non-VIP both locally and on the server.
        shadowOf(vip).receiveResult(payIntent, Activity.RESULT_OK, null)
        waitFor(15000) { ShadowDialog.getLatestDialog() is ConfirmDialog }
        assertTrue(vip.getString(R.string.text_vip_result_tips) in dialogTexts())
        assertFalse(UserSession.getInstance().isVip)
        assertEquals(0, server.account("carol").isVip)

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvLeftBtn).performClick()
        assertTrue(vip.isFinishing)
    }

    @Test
    fun theOfferCountdownRunsDownAndItsEndReloadsTheOffers() {
        // Signed out with activeType 1, the countdown offer is shown; after 2 seconds of looper
        // time the display must have gone from 00:00:05 to 00:00:03.
        server.activity = mapOf("activeType" to 1, "newUserTime" to 5500)
        val vip = start(VipCenterActivity::class.java)
        waitFor { vip.text(R.id.downTimeView) == "00:00:05" }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals("00:00:03", vip.text(R.id.downTimeView))
        val area = vip.findViewById<View>(R.id.viewCountDown)
        assertEquals(View.VISIBLE, area.visibility)
        // Cleared before the countdown ends, so the reload it triggers finds no offer and hides
        // the area.
        server.activity = null
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        waitFor { area.visibility == View.GONE }
    }

    @Test
    fun leavingAPayPageGoesThroughItsOwnRetentionOffer() {
        signIn("dave")
        val vip = start(VipCenterActivity::class.java)
        waitFor { vip.findViewById<RecyclerView>(R.id.rvVipConfig).childCount == 3 }
        vip.tap(R.id.qmui_topbar_item_left_back)
        val coupon = ShadowDialog.getLatestDialog() as CouponDialog
        coupon.findViewById<View>(R.id.closeText).performClick()
        assertTrue(vip.isFinishing)

        val pay = start(VipPayActivity::class.java)
        pay.tap(R.id.ivClose)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvClose).performClick()
        assertTrue(pay.isFinishing)

        // The server's goods entry is turned into VipGoodsModel through JSON, so both must use the
        // same field names.
        val goods = Gson().fromJson(Gson().toJson(server.goods[1]), VipGoodsModel::class.java)
        val retention = start(VipRetentionDialogActivity::class.java, Intent().putExtra("param_vip_model", goods))
        // The button text is expected to carry that plan's price, 28, and its name.
        assertEquals("立即28元购买年度会员", retention.text(R.id.openVip))
        retention.tap(R.id.ivClose)
        assertTrue(retention.isFinishing)
    }
}
