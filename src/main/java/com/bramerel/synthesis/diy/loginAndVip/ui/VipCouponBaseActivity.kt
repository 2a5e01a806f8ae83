/*
 * A base pay screen that loads an activity config from the server, mirrors its coupons into a
 * LitePal table keyed by vipType, and tells subclasses which coupon fits the selected goods.
 * initViews decides whether coupons are on (stored flag or the AdConfig check), reads the stored
 * coupons, then calls fetchActivityConfig. On a 200 response it stores the config, syncs the
 * coupons when the list is non-empty, and calls onGoodsLoaded, which picks currentCoupon and calls
 * onCouponChanged. couponList holds the server copies and allCoupons holds the database copies.
 * Coupon start times below 1000 count as unset.
 */
package com.bramerel.synthesis.diy.loginAndVip.ui

import android.text.TextUtils
import com.bramerel.synthesis.diy.account.UserSession
import com.bramerel.synthesis.diy.base.AdConfig
import com.bramerel.synthesis.diy.loginAndVip.model.ActivityConfigModel
import com.bramerel.synthesis.diy.loginAndVip.model.CouponModel
import com.bramerel.synthesis.diy.loginAndVip.model.VipActivityModel
import com.rxjava.rxlife.RxLife
import org.litepal.LitePal
import rxhttp.wrapper.param.RxHttp

abstract class VipCouponBaseActivity : BasePayActivity() {

    private var appKey = "YOUR_APP_ID"
    /**
     * Holds the server's latest coupons. It is null until the first successful response.
     */
    private var couponList: ArrayList<CouponModel>? = null
    /**
     * A snapshot of the LitePal table. It is reloaded after each sync or reset, so it reflects
     * inserts and deletes.
     */
    private var allCoupons: List<CouponModel>? = null
    /**
     * Recomputed only in onGoodsLoaded. Other paths pass the existing value back to subclasses.
     */
    private var currentCoupon: CouponModel? = null
    /**
     * These have non-null defaults, so the getters never return null before a response arrives.
     */
    private var vipActivity: VipActivityModel = VipActivityModel()
    private var activityConfig: ActivityConfigModel = ActivityConfigModel()


    /**
     * Receives null when neither this class nor the base class finds a coupon for the selected
     * goods.
     */
    protected abstract fun onCouponChanged(couponModel: CouponModel?)

    /**
     * Copies the stored start time onto each server coupon with the same vipType, so a running
     * countdown survives a refetch. It then upserts by vipType and deletes stored rows the server
     * no longer sends. Example: the server sends A and B, and the table holds A (start 5000) and
     * C. A is saved with 5000, B keeps its server value, and C is deleted.
     */
    private fun syncCouponsToDb() {
        if (!couponEnabled) return
        for (coupon in couponList.orEmpty()) {
            for (exist in allCoupons.orEmpty()) {
                if (TextUtils.equals(exist.vipType, coupon.vipType)) {
                    coupon.couponStartTime = exist.couponStartTime
                }
            }
            // The where clause updates the row whose viptype matches, or inserts a new row when
            // none matches.
            coupon.saveOrUpdate("viptype=?", coupon.vipType)
        }
        // 删除本地已不在活动列表中的优惠券
        for (exist in allCoupons.orEmpty()) {
            val stillExists = couponList.orEmpty().any { TextUtils.equals(it.vipType, exist.vipType) }
            if (!stillExists) {
                exist.delete()
            }
        }
        allCoupons = LitePal.findAll(CouponModel::class.java)
    }

    private fun fetchActivityConfig() {
        // RxLife binds the request to this activity's lifecycle and delivers the result on the
        // main thread.
        RxHttp.postForm("api/vip/queryActivityConfig")
            .add("key", appKey)
            .add("userId", UserSession.getInstance().getUserId())
            .add("isNewOld", 1)
            .asClass(VipActivityModel::class.java)
            .to(RxLife.asOnMain(this))
            .subscribe({ resp ->
                if (resp.code != 200) return@subscribe
                vipActivity = resp
                couponList = resp.couponList as ArrayList<CouponModel>?
                activityConfig = resp.obj ?: ActivityConfigModel()

                // Syncing and coupon selection happen only when the server sends at least one
                // coupon.
                if ((couponList?.size ?: 0) > 0) {
                    if (AdConfig.isHuawei()) {
                        // This turns coupons on before the sync, so the couponEnabled check in
                        // syncCouponsToDb does not skip it.
                        enableCoupons()
                    }
                    syncCouponsToDb()
                    onGoodsLoaded()
                }
                // The activity start time is saved only once: when none is stored yet and the
                // config asks for it.
                if (activityStartTime <= 0L && activityConfig.isNeedSaveStartTime()) {
                    saveStartTime("key_activity_start_time")
                }
                loadVipConfig(10001)
            }) { error ->
                onPayFailed(10001)
            }
    }

    /**
     * Stamps the current time on every coupon whose start time is below 1000, in both lists. The
     * database copies are saved last, so their timestamp wins for each viptype row.
     */
    private fun refreshCouponStartTimes() {
        for (c in couponList.orEmpty()) {
            if (c.couponStartTime < 1000L) {
                c.couponStartTime = System.currentTimeMillis()
                c.saveOrUpdate("viptype=?", c.vipType)
            }
        }
        for (c in allCoupons.orEmpty()) {
            if (c.couponStartTime < 1000L) {
                c.couponStartTime = System.currentTimeMillis()
                c.saveOrUpdate("viptype=?", c.vipType)
            }
        }
    }

    /**
     * Starts a fresh period for every server coupon, whatever its stored time, then reloads the
     * snapshot.
     */
    private fun resetCouponStartTimes() {
        for (c in couponList.orEmpty()) {
            c.couponStartTime = System.currentTimeMillis()
            c.saveOrUpdate("viptype=?", c.vipType)
        }
        allCoupons = LitePal.findAll(CouponModel::class.java)
    }


    /**
     * Both requests start together, and nothing orders their responses.
     */
    protected fun startConfigLoad() {
        fetchActivityConfig()
        getVipPriceConfig(false)
    }

    override fun initViews() {
        // The stored flag and the AdConfig check each turn coupons on independently.
        val hasCoupon = spUtils.getBoolean("key_is_has_coupon", false) || AdConfig.isHuawei()
        couponEnabled = hasCoupon
        allCoupons = LitePal.findAll(CouponModel::class.java)
        if (!couponEnabled) {
            // With coupons off, every stored coupon row is removed.
            LitePal.deleteAll(CouponModel::class.java)
        }
        fetchActivityConfig()
    }

    override fun onGoodsLoaded() {
        super.onGoodsLoaded()
        // The base handling runs first; then the coupon for the selected goods is chosen and
        // reported.
        currentCoupon = getCurrentCoupon()
        onCouponChanged(currentCoupon)
    }

    /**
     * Zeroes the start time of the coupons whose vipType equals the selected product key. Only the
     * database copies are saved. Subclasses get the same currentCoupon, which now reads 0 if it
     * came from couponList.
     */
    override fun onTimeExpired() {
        super.onTimeExpired()
        for (c in couponList.orEmpty()) {
            if (TextUtils.equals(selectedGoods?.productKey, c.vipType)) {
                c.couponStartTime = 0L
            }
        }
        for (c in allCoupons.orEmpty()) {
            if (TextUtils.equals(selectedGoods?.productKey, c.vipType)) {
                c.couponStartTime = 0L
                c.saveOrUpdate("viptype=?", c.vipType)
            }
        }
        onCouponChanged(currentCoupon)
    }

    /**
     * Zeroes every start time, turns coupons off, and stores false, so the next initViews clears
     * the coupon table.
     */
    protected fun clearCoupons() {
        for (c in couponList.orEmpty()) {
            c.couponStartTime = 0L
        }
        for (c in allCoupons.orEmpty()) {
            c.couponStartTime = 0L
            c.saveOrUpdate("viptype=?", c.vipType)
        }
        couponEnabled = false
        spUtils.putBoolean("key_is_has_coupon", false)
        onCouponChanged(currentCoupon)
    }

    /**
     * Returns the first server coupon whose vipType equals the selected product key and whose
     * start time is not negative, otherwise the base result. With no server list it returns null
     * without asking the base. Example: with key "year" and list [month, year(0)], the year coupon
     * is returned.
     */
    override fun getCurrentCoupon(): CouponModel? {
        val list = couponList ?: return null
        for (c in list) {
            if (TextUtils.equals(selectedGoods?.productKey, c.vipType) && c.couponStartTime >= 0L) {
                return c
            }
        }
        return super.getCurrentCoupon()
    }


    /**
     * Gives the base pay flow the coupon last shown to the subclass.
     */
    override fun getCouponModel(): CouponModel? = currentCoupon

    protected fun getActivityConfig(): ActivityConfigModel = activityConfig

    protected fun getVipActivity(): VipActivityModel = vipActivity

    /** The coupon last passed to onCouponChanged. */
    protected fun getShownCoupon(): CouponModel? = currentCoupon

    /**
     * Stores the flag first so later launches keep coupons on. Coming from off, it restarts every
     * period; already on, it only fills unset times. It reselects the coupon only when goods are
     * selected.
     */
    protected fun enableCoupons() {
        spUtils.putBoolean("key_is_has_coupon", true)
        if (!couponEnabled) {
            resetCouponStartTimes()
        } else {
            refreshCouponStartTimes()
        }
        couponEnabled = true
        if (selectedGoods != null) {
            onGoodsLoaded()
        }
    }
}
