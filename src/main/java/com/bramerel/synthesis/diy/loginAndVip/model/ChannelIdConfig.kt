/*
 * Maps a channel name read from the app's string resources to a numeric channel id; getValue reads
 * the string on every call and returns null for any name that is not exactly one of the ten keys.
 */
package com.bramerel.synthesis.diy.loginAndVip.model

import com.bramerel.synthesis.diy.App

object ChannelIdConfig {

    private val values = hashMapOf(
        "huawei" to 8,// 华为
        "vivo" to 9,// vivo
        "xiaomi" to 11,// 小米
        "oppo" to 12,// oppo
        "tecent" to 13,// 腾讯
        "wandoujia" to 14,// 豌豆荚
        "three" to 15,
        "baidu" to 16,// 百度
        "meizu" to 17,// 魅族
        "honor" to 21  // 荣耀

    )

    @JvmStatic
    fun getValue(): Int? {
        // 按渠道名称字符串资源查找渠道id
        return values[App.getInstance().getString(2131755088)]
    }
}
