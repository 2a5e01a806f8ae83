/*
 * Two-button dialog in which the left button only dismisses and the right button dismisses and
 * then runs onSure. Both clicks pass a 200 ms debounce based on each button's own lastClickTime.
 * setCancelable is never called, so the Dialog default applies and back closes the dialog without
 * running onSure.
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

class SureCancelDialog(mContext: Context, val onSure: () -> Unit) : Dialog(mContext, R.style.dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sure_cancel)
        val tvCancel = findViewById<TextView>(R.id.btn_left)
        // Each listener holds its own target view, so the two buttons are debounced independently.
        tvCancel.setOnClickListener(CancelClickListener(tvCancel, 200, this))
        val tvSure = findViewById<TextView>(R.id.btn_right)
        tvSure.setOnClickListener(SureClickListener(tvSure, 200, this))
    }

    /**
     * Clicks within intervalMillis of the last recorded one are ignored, and a Checkable target
     * bypasses the check.
     */
    class CancelClickListener(private val target: View, private val intervalMillis: Long, private val dialog: SureCancelDialog): View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - target.lastClickTime > intervalMillis || target is Checkable) {
                target.lastClickTime = currentTime
                dialog.dismiss()
            }
        }
    }

    class SureClickListener(private val target: View, private val intervalMillis: Long, private val dialog: SureCancelDialog): View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - target.lastClickTime > intervalMillis || target is Checkable) {
                target.lastClickTime = currentTime
                // Dismiss runs first, so onSure runs with this dialog already closed. A click
                // within 200 ms of the last accepted one runs neither.
                dialog.dismiss()
                dialog.onSure()
            }
        }
    }
}
