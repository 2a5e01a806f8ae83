/*
 * Modal dialog shown before a purchase. It shows an agreement sentence whose link opens
 * PrivacyActivity, and a confirm button that calls OpenVipListener.doBuy. Back presses and outside
 * taps cannot close it, so only the two buttons end it. bindClicks looks views up by id, so
 * onCreate must call it after setContentView.
 */
package com.bramerel.synthesis.diy.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.activity.PrivacyActivity
import com.bramerel.synthesis.diy.util.SpanUtils

class BuyAgreementDialog(context: Context, private var listener: OpenVipListener?) : Dialog(context, R.style.dialog) {

    companion object {
        fun showDialog(context: Context, listener: OpenVipListener?) {
            BuyAgreementDialog(context, listener).show()
        }
    }

    interface OpenVipListener {

        fun doBuy()
    }

    private fun bindClicks() {
        setupAgreementText()
        findViewById<TextView>(R.id.tvCancel).setOnClickListener(this::onCancelClick)
        findViewById<TextView>(R.id.tvOpenVip).setOnClickListener(this::onOpenVipClick)

    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onOpenVipClick(view: View) {
        // The listener runs before dismiss, and with a null listener the button just closes the
        // dialog.
        listener?.doBuy()
        dismiss()
    }

    private fun setupAgreementText() {
        val spanUtils = SpanUtils()
        spanUtils.append("我已阅读并同意")
        spanUtils.append("《购买协议》")
        spanUtils.setForegroundColor(ContextCompat.getColor(context, R.color.cursor_color))
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyActivity.start(context, 2)
            }

            // Repaints the link in the cursor color with an underline in place of ClickableSpan's
            // default link styling.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(context, R.color.cursor_color)
                ds.isUnderlineText = true

            }
        })
        val tvContent = findViewById<TextView>(R.id.tvContent)
        tvContent.text = spanUtils.create()
        // A ClickableSpan only receives taps when its TextView uses LinkMovementMethod. The
        // transparent highlight hides the flash on tap.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.highlightColor = Color.TRANSPARENT
    }

    //设置窗口显示
    private fun setDialogWidth() {
        val dialogWindow = this.window
        val m = dialogWindow?.windowManager
        val d = m?.defaultDisplay // 获取屏幕宽、高度
        val windowManager = this.window
        val p = windowManager?.attributes // 获取对话框当前的参数值
        val sc = Point()
        d?.getSize(sc)
        // A display 1080 px wide gives 810 px. The height keeps whatever value the window
        // attributes already had.
        p?.width = (0.75 * sc.x).toInt() // 宽度设置为屏幕的0.75
        this.window?.attributes = p
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_buy_agreement)
        setDialogWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        bindClicks()

    }

}
