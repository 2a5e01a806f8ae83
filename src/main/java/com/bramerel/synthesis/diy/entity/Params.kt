/*
 * Holds two compile-time string constants, payType and orderUrl.
 */
package com.bramerel.synthesis.diy.entity

object Params {
    const val payType ="PayType"
    const val orderUrl="OrderUrl"
}
