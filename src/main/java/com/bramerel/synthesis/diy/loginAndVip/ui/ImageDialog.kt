/*
 * Shows a dialog holding one drawable and a close view, sized to 90% of the display width. The
 * image and the close view each get a listener that throttles taps to one per 200 ms, calls back
 * into the dialog's listener and dismisses the dialog. Back presses and outside touches are
 * disabled, so those two views are the only way to close it.
 */
package com.bramerel.synthesis.diy.loginAndVip.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Bundle
import com.bramerel.synthesis.diy.R
import kotlinx.android.synthetic.main.dialog_image.*

class ImageDialog(
    context: Context,
    private val drawable: Drawable,
    internal var listener: ImageDialogListener?
) : Dialog(context, R.style.Dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_image)

        // The width comes from the default display's width. For example, a display 1080 px wide
        // gives a dialog 972 px wide.
        adjustWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setupViews()
    }

    // This runs after setContentView, so ivImg and ivClose resolve from the inflated layout.
    private fun setupViews() {
        ivImg.setImageDrawable(drawable)
        ivImg.let {
            it.setOnClickListener(ImageClickListener(it, 200, this))
        }
        ivClose.let {
            it.setOnClickListener(CloseClickListener(it, 200, this))
        }
    }

    private fun adjustWidth() {
        val dialogWindow = window
        val wm = dialogWindow?.windowManager
        val defaultDisplay = wm?.defaultDisplay
        val lp = dialogWindow?.attributes
        val point = Point()
        defaultDisplay?.getSize(point)
        lp?.width = (point.x * 0.9).toInt()
        dialogWindow?.attributes = lp
    }

    companion object {
        fun show(
            context: Context,
            drawable: Drawable,
            listener: ImageDialogListener?,
        ) {
            ImageDialog(context, drawable, listener).show()
        }
    }

    interface ImageDialogListener {
        fun onImageClick()
        /**
         * This default does nothing, so implementers need to supply only onImageClick.
         */
        fun onCloseClick() {}
    }
}
