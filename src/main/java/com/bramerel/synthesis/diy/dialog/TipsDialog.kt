/*
 * Bottom-styled dialog that shows a single message and stretches the window to the full screen
 * width reported by QMUIDisplayHelper.
 */
package com.bramerel.synthesis.diy.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.bramerel.synthesis.diy.R
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class TipsDialog constructor(
        private val mContext: Context,
        private val tipsContent: String,
        private val cancelable: Boolean?
) : Dialog(mContext, R.style.bottom_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tips)
        window?.attributes?.width = QMUIDisplayHelper.getScreenWidth(mContext)
        // Only an explicit true lets back presses and outside taps close the dialog, and null
        // behaves like false.
        setCanceledOnTouchOutside(cancelable == true)
        setCancelable(cancelable == true)
        findViewById<TextView>(R.id.tvTipsContent).text = tipsContent
    }
}
