/*
 * Closes the given PreviewActivity when its view is clicked, but drops any click that comes within
 * interval milliseconds of the last accepted click on that view.
 */
package com.bramerel.synthesis.diy.activity

import android.view.View
import android.widget.Checkable
import com.bramerel.synthesis.diy.util.debounce.lastClickTime

class FinishOnClickListener(private val target: View, private val interval : Long, private val activity: PreviewActivity) : View.OnClickListener {
    /**
     * 是否是快速点击
     * @return 是否是快速点击
     */
    private val isFastDoubleClick: Boolean
        get() {
            val time = System.currentTimeMillis()
            val timeD = time - target.lastClickTime
            // Only accepted clicks move the stored time. With interval 200 and an accepted click
            // at 1000, a click at 1150 gives 150 and is dropped, while one at 1201 passes.
            // Checkable views always pass.
            if (timeD > interval || target is Checkable) {
                target.lastClickTime = time
                return false
            }
            return true
        }

    override fun onClick(v: View) {
        if (isFastDoubleClick) {
            return
        }
        // 进行点击事件后的逻辑操作
        activity.finish()
    }
}
