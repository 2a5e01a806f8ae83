/*
 * Holds one VIP activity configuration, mostly as strings, and derives two things from activeType:
 * how long the activity countdown runs in milliseconds and whether a start time should be saved.
 */
package com.bramerel.synthesis.diy.loginAndVip.model

class ActivityConfigModel {
    var id: Long = 0

    /**
     * 活动id
     */
    var activeId: String = ""

    /**
     * 1: 新用户  2: 限时活动
     */
    var activeType: Int = -1

    /**
     * 活动名称
     */
    var activeName: String = ""

    /**
     * vip key
     */
    var vipKey: String = ""

    var imageUrl: String? = null

    /**
     * appid
     */
    var appid: String = ""

    /**
     * app名称
     */
    var appName: String = ""

    /**
     * 有效状态
     */
    var state: Int = -1

    /**
     * 活动开始时间
     */
    var stTime: String = ""

    /**
     * 活动截至时间
     */
    var endTime: String = ""

    /**
     * vip活动原价
     */
    var oldPrice: String = ""

    /**
     * vip活动现价
     */
    var newPrice: String = ""

    /**
     * 会员广告banner图
     */
    var saleBanner: String = ""

    /**
     * vip活动文案
     */
    var paperWork: String = ""

    /**
     * 记录创建时间
     */
    var createDate: String = ""

    /**
     * 记录更新时间
     */
    var updateDate: String = ""

    /**
     * 备注
     */
    var remark: String = ""

    /**
     * 用户新手弹窗展示时间(毫秒)
     */
    var newUserTime: Long = 0


    /**
     * 限时销售 (分钟)
     */
    var saleCycle: Long = 0

    /**
     * 活动截至时间(毫秒)
     */
    var activityDeadline: Long = 0

    /**
     * 背景图
     */
    var backgroundUrl: String? = null

    /**
     * 获取活动超时时间
     */
    fun getDownTimeMills(): Long {
        // Type 1 returns newUserTime unchanged, since it is already in milliseconds; type 2 turns
        // saleCycle minutes into milliseconds; any other type, including the default -1, falls
        // back to activityDeadline.
        return if (activeType == 1) {
            newUserTime
        } else if (activeType == 2) {
            // For example, a saleCycle of 30 gives 30 * 60 * 1000 = 1,800,000 ms.
            saleCycle * 60 * 1000
        } else {
            activityDeadline
        }
    }

    fun isNeedSaveStartTime(): Boolean {
        // Only types 2 and 3 return true; type 1 and the default -1 return false.
        if (activeType == 2 || activeType == 3) {
            return true
        }
        return false
    }
}
