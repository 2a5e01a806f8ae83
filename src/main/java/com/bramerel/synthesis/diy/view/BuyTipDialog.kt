/*
 * Shows a non-cancelable purchase confirmation dialog. Its agreement text opens the agreement
 * screen when tapped. Confirming calls the listener's doBuy and then closes the dialog. onCreate
 * inflates the layout first, then sizes the window and wires the buttons, because the synthetic
 * view references only resolve after setContentView.
 */
package com.bramerel.synthesis.diy.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.activity.PrivacyActivity
import com.bramerel.synthesis.diy.util.SpanUtils

import kotlinx.android.synthetic.main.dialog_buy_tip.*

class BuyTipDialog(context: Context, private val isAutoRenew: Boolean, private var mListener: TipListener?) :
    Dialog(context, R.style.Dialog_Style_Base) {

    companion object {
        fun showDialog(context: Context, isAutoRenew: Boolean, listener: TipListener?) {
            BuyTipDialog(context, isAutoRenew, listener).show()
        }
    }

    private fun initEvent() {
        setProtocolStyle()

        tvCancel.setOnClickListener {
            dismiss()
        }
        // doBuy runs before dismiss, so the listener still sees the dialog as showing. A null
        // listener just closes the dialog.
        tvOpenVip.setOnClickListener {
            mListener?.doBuy()
            dismiss()
        }
    }

    private fun setProtocolStyle() {
        val mSpannableBuilder = SpanUtils()
        mSpannableBuilder.append("我已阅读并同意")
        mSpannableBuilder.append("《购买协议》")
        mSpannableBuilder.setForegroundColor(ContextCompat.getColor(context, R.color.purchase_agreement))
        mSpannableBuilder.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyActivity.start(context, 2)
            }

            // Overrides the default link look so the agreement text stays in the agreement colour
            // with no underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(context, R.color.purchase_agreement)
                ds.isUnderlineText = false
            }
        })

        tvContent.text = mSpannableBuilder.create()
        // Without LinkMovementMethod the ClickableSpan never receives taps.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the press highlight the link would otherwise show.
        tvContent.highlightColor = Color.TRANSPARENT
    }


    private fun setWidth() {
        val display = window?.windowManager?.defaultDisplay
        val lp = window?.attributes
        val point = Point()
        display?.getSize(point)
        // The dialog takes three quarters of the display width, for example 1080 px gives 810 px.
        lp?.width = (point.x * 0.75).toInt()
        window?.attributes = lp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_buy_tip)
        setWidth()
        // With both flags off, neither back nor an outside touch closes the dialog, so only the
        // two buttons can dismiss it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initEvent()
    }

    interface TipListener {
        fun doBuy()
    }

}
