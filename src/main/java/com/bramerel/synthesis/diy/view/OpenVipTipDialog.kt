/*
 * Shows a non-cancelable prompt to open VIP. Cancel only dismisses the dialog. Open calls the
 * listener's doBuy and then dismisses it. onCreate sets the layout before sizing and wiring,
 * because the button references depend on it.
 */
package com.bramerel.synthesis.diy.view

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle

import com.bramerel.synthesis.diy.R

import kotlinx.android.synthetic.main.dialog_open_vip_tip.*

class OpenVipTipDialog(context: Context, private var mListener: TipListener?) :
    Dialog(context, R.style.Dialog_Style_Base) {

    companion object {
        fun showDialog(context: Context, listener: TipListener?) {
            OpenVipTipDialog(context, listener).show()
        }
    }

    private fun initEvent() {
        tvCancel.setOnClickListener {
            dismiss()
        }
        tvOpenVip.setOnClickListener {
            mListener?.doBuy()
            // Dismissal follows the callback even when the listener is null or keeps the empty
            // default doBuy.
            dismiss()
        }
    }

    private fun setWidth() {
        val display = window?.windowManager?.defaultDisplay
        val lp = window?.attributes
        val point = Point()
        display?.getSize(point)
        // The width is three quarters of the display width, for example 720 px gives 540 px.
        lp?.width = (point.x * 0.75).toInt()
        window?.attributes = lp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_open_vip_tip)
        setWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initEvent()
    }

    interface TipListener {
        /**
         * Because doBuy has an empty default, a listener that does not override it only closes the
         * dialog.
         */
        fun doBuy() {}
    }

}
