/*
 * Debounces clicks on a view by keeping the time of the last accepted click in a view tag and
 * dropping clicks that arrive within the interval.
 */
package com.bramerel.synthesis.diy.util.debounce

import android.view.View
import android.widget.Checkable

var <T : View> T.lastClickTime: Long
    get() {
        return getTag(1766613352) as? Long ?: 0
    }
    set(value) {
        setTag(1766613352, value)
    }

/**
 * @param onClickListener 原生点击事件
 * @param interval 间隔时间
 */
fun <T : View> T.singleClick(onClickListener: View.OnClickListener, interval: Long = 200L) {
    setOnClickListener {
        val currentTime = System.currentTimeMillis()
        val lastTime = lastClickTime
        //确认是否可以点击
        if (currentTime - lastTime > interval || this@singleClick is Checkable) {
            lastClickTime = currentTime
            onClickListener.onClick(this)
        }
    }
}
