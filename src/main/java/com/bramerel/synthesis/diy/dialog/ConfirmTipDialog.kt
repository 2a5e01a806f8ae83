/*
 * Non-cancelable tip dialog with one confirm button whose text and background are passed in. A
 * debounced click listener calls the event lambda with type 1 and the dialog. Nothing here
 * dismisses the dialog, so the lambda decides whether it closes.
 */
package com.bramerel.synthesis.diy.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.util.debounce.lastClickTime
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

class ConfirmTipDialog(
        context: Context,
        private val buttonBackgroundRes: Int,
        private val tipContent: String,
        private val buttonText: String,
        private val event: (type: Int, dialog: Dialog) -> Unit
) : Dialog(context,R.style.dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm_tip)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.tvMsg).text = tipContent
        val tvPositive = findViewById<QMUIAlphaTextView>(R.id.tvPositive)
        tvPositive.text = buttonText
        tvPositive.setBackgroundResource(buttonBackgroundRes)
        tvPositive.setOnClickListener(PositiveClickListener(tvPositive,200, this))
    }

    class PositiveClickListener(private val target: View, private val intervalMillis: Long, private val dialog: ConfirmTipDialog): View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            // Only accepted clicks update the button's lastClickTime. Taps at 1000, 1150 and 1250
            // ms fire the first and third, because 150 ≤ 200 and 250 > 200. A Checkable button
            // skips the time check.
            if (currentTime - target.lastClickTime > intervalMillis || target is Checkable) {
                target.lastClickTime = currentTime
                dialog.event.invoke(1,dialog)
            }
        }
    }
}
