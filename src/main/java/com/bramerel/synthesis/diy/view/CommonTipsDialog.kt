/*
 * Builds a generic two-button tip dialog from a title, a content string, button labels and colour
 * resource ids. The companion's showDialog forwards every argument and shows it at once. Each
 * button calls its listener method with the dialog and then dismisses it. The default colours come
 * from the imported R class, while the style and layout use the app's R by full name.
 */
package com.bramerel.synthesis.diy.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat.getColor

import com.bytedance.sdk.openadsdk.R

import kotlinx.android.synthetic.main.dialog_common_tips.*

class CommonTipsDialog(
    context: Context,
    private var title: String = "提示",
    private var content: String,
    private var leftText: String = "取消",

    @ColorRes
    private var leftTextColor: Int = R.color.black,

    private var rightText: String = "确认",

    @ColorRes
    private var rightTextColor: Int = R.color.black,

    private var mListener: TipListener?
) : Dialog(context, com.bramerel.synthesis.diy.R.style.Dialog_Style_Base) {

    // Only content and listener lack defaults, so callers usually pass named arguments.
    companion object {
        fun showDialog(
            context: Context,
            title: String = "提示",
            content: String,
            leftText: String = "取消",
            leftTextColor: Int = R.color.black,

            rightText: String = "确认",
            rightTextColor: Int = R.color.black,
            listener: TipListener?
        ) {
            CommonTipsDialog(
                context = context,
                title = title,
                content = content,
                leftText = leftText,
                leftTextColor = leftTextColor,
                rightText = rightText,
                rightTextColor = rightTextColor,
                mListener = listener
            ).show()
        }
    }

    private fun initViewAndData() {
        tvTitle.text = title
        tvContent.text = content

        tvLeftBtn.text = leftText
        // The colour arguments are resource ids resolved here, and an id that is not a colour
        // resource fails at this call.
        tvLeftBtn.setTextColor(getColor(context, leftTextColor))

        tvRightBtn.text = rightText
        tvRightBtn.setTextColor(getColor(context, rightTextColor))

        tvLeftBtn.setOnClickListener {
            // The callback receives the dialog itself. dismiss still runs after it returns,
            // whatever the callback did.
            mListener?.doLeftEvent(this)
            dismiss()
        }

        tvRightBtn.setOnClickListener {
            mListener?.doRightEvent(this)
            dismiss()
        }

    }

    private fun setWidth() {
        val display = window?.windowManager?.defaultDisplay
        val lp = window?.attributes
        val point = android.graphics.Point()
        display?.getSize(point)
        // The width becomes three quarters of the display width, for example 1440 px gives 1080
        // px.
        lp?.width = (point.x * 0.75).toInt()
        window?.attributes = lp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViewAndData touches tvTitle and the buttons.
        setContentView(com.bramerel.synthesis.diy.R.layout.dialog_common_tips)
        setWidth()
        setCanceledOnTouchOutside(false)
        // Back presses and outside touches are ignored, so the user must choose a button.
        setCancelable(false)
        initViewAndData()
    }

    interface TipListener {
        /**
         * The empty default lets callers implement only doRightEvent. The left button then just
         * closes the dialog.
         */
        fun doLeftEvent(dialog: CommonTipsDialog) {}
        fun doRightEvent(dialog: CommonTipsDialog)
    }

}
