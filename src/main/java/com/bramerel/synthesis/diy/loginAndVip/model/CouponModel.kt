/*
 * Coupon record that LitePal can store and Gson can fill, with its countdown converted to
 * milliseconds and its vipType turned into a display label.
 */
package com.bramerel.synthesis.diy.loginAndVip.model

import com.google.gson.annotations.SerializedName
import com.bramerel.synthesis.diy.account.VipTypeNames

import org.litepal.crud.LitePalSupport

class CouponModel : LitePalSupport() {
    /**
     * Gson reads the JSON field "tableId" into id and "id" into couponId, so the server's coupon
     * id is kept apart from the local row id.
     */
    @SerializedName(value = "tableId")
    var id: Long = 0 // 唯一ID

    @SerializedName(value = "id")
    var couponId: Long = 0 // 远程优惠券id
    /**
     * 优惠券倒计时(分钟)
     */
    var cDown: Long = 0

    /**
     * 优惠券开始时间
     */
    var couponStartTime: Long = 0

    /**
     * 消息通知类型
     */
    var notifiType: Int = 0

    var retUrl: String = ""

    var retContent: String = ""

    var vipType: String = ""

    var vipTimes: String? = null

    /**
     * 金额
     */
    var price: String = ""

    /**
     * 获取到期时间
     */
    fun getDownTimeMills(): Long {
        // cDown is in minutes and is multiplied by 60,000, so 15 minutes gives 900,000 ms.
        return cDown * 60 * 1000L
    }

    /**
     * 根据key拿value
     */
    fun getVipTypeName(): String {
        return VipTypeNames.getVipLableByValue(vipType)
    }
}
