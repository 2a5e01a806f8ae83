/*
 * Debounced tap handler for the dialog's image: an accepted tap calls onImageClick on the dialog's
 * listener, if one is set, and then dismisses the dialog.
 */
package com.bramerel.synthesis.diy.loginAndVip.ui

import android.view.View
import android.widget.Checkable
import com.bramerel.synthesis.diy.util.debounce.lastClickTime

internal class ImageClickListener(
    private val targetView: View,
    private val delay: Long,
    private val dialog: ImageDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        val currentClickTime = targetView.lastClickTime
        // With delay 200, a tap 150 ms after the last accepted one is dropped. Checkable views are
        // never throttled.
        if ((currentTime - currentClickTime > delay) || (targetView is Checkable)) {
            targetView.lastClickTime = currentTime
            dialog.listener?.onImageClick()
            dialog.dismiss()
        }
    }
}
