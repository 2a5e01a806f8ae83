/*
 * Uses the same per-view debounce as FinishOnClickListener. An accepted click copies
 * BitmapHolder.fallbackBitmap onto a white background, hands the copy back through
 * BitmapHolder.sharedBitmap, and closes the preview with RESULT_OK.
 */
package com.bramerel.synthesis.diy.activity

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.Checkable
import com.bramerel.synthesis.diy.util.BitmapHolder
import com.bramerel.synthesis.diy.util.debounce.lastClickTime

class SaveOnClickListener(private val target: View, private val interval : Long, private val activity: PreviewActivity) : View.OnClickListener {
    /**
     * 是否是快速点击
     * @return 是否是快速点击
     */
    private val isFastDoubleClick: Boolean
        get() {
            val time = System.currentTimeMillis()
            val timeD = time - target.lastClickTime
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
        // 白色背景
        val img = BitmapHolder.fallbackBitmap!!
        // This is a new ARGB_8888 bitmap of the same size, filled white and then overlaid with the
        // image at 0,0, so transparent pixels come out white.
        val result = Bitmap.createBitmap(img.width, img.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(img, 0f, 0f, null)
        BitmapHolder.sharedBitmap = result
        // The result intent carries no data. The caller must read the image from
        // BitmapHolder.sharedBitmap.
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
