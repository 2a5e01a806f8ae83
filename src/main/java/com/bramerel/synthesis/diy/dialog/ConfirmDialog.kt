/*
 * Two-button confirmation dialog whose title, message, button texts, text colors and backgrounds
 * all come from constructor arguments. showDialog gives defaults for everything except the
 * context, the content and the listener, then shows the dialog. onCreate sets the layout, widens
 * the window to 75% of the display, blocks back and outside dismissal and binds the views. Each
 * button passes the dialog itself to ButtonListener and then dismisses.
 */
package com.bramerel.synthesis.diy.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.bramerel.synthesis.diy.R
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class ConfirmDialog(
        context: Context,
        private val title: String,
        private val content: String,
        private val leftText: String,
        @ColorRes private val leftTextColorRes: Int,
        @DrawableRes private val leftBgRes: Int,
        private val rightText: String,
        @ColorRes private val rightTextColorRes: Int,
        @DrawableRes private val rightBgRes: Int,
        private var listener: ButtonListener?
) : Dialog(context, R.style.dialog) {

    companion object {
        /**
         * listener has no default but comes before rightBgRes, so a caller that wants the default
         * background passes listener by name. The constructor takes the arguments in its own
         * order, with listener last.
         */
        fun showDialog(context: Context, title: String = "提示", content: String, leftText: String = "取消", leftTextColorRes: Int = R.color.black, leftBgRes: Int = R.drawable.bg_btn_left, rightText: String = "确认", rightTextColorRes: Int = R.color.black, listener: ButtonListener?, rightBgRes: Int = R.drawable.bg_btn_right) {
            ConfirmDialog(context, title, content, leftText, leftTextColorRes, leftBgRes, rightText, rightTextColorRes, rightBgRes, listener).show()
        }
    }

    interface ButtonListener {

        /**
         * Both callbacks receive the dialog, and it is dismissed right after either one returns,
         * so callers need not dismiss it.
         */
        fun onLeft(dialog: ConfirmDialog)

        fun onRight(dialog: ConfirmDialog)
    }

    private fun bindViews() {
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvContent).text = content
        val tvLeftBtn = findViewById<TextView>(R.id.tvLeftBtn)
        tvLeftBtn.text = leftText
        // Text colors are resource ids resolved through ContextCompat, while backgrounds are
        // drawable ids applied directly.
        tvLeftBtn.textColor = ContextCompat.getColor(context, leftTextColorRes)
        tvLeftBtn.backgroundResource = leftBgRes
        val tvRightBtn = findViewById<TextView>(R.id.tvRightBtn)
        tvRightBtn.text = rightText
        tvRightBtn.textColor = ContextCompat.getColor(context, rightTextColorRes)
        tvRightBtn.backgroundResource = rightBgRes
        tvLeftBtn.setOnClickListener(this::onLeftClick)
        tvRightBtn.setOnClickListener(this::onRightClick)
    }

    private fun onLeftClick(view: View) {
        listener?.onLeft(this)
        dismiss()
    }

    private fun onRightClick(view: View) {
        listener?.onRight(this)
        dismiss()
    }

    private fun setDialogWidth() {
        val dialogWindow = this.window
        val m = dialogWindow?.windowManager
        val d = m?.defaultDisplay // 获取屏幕宽、高度
        val windowManager = this.window
        val p = windowManager?.attributes // 获取对话框当前的参数值
        val sc = Point()
        d?.getSize(sc)
        p?.width = (0.75 * sc.x).toInt() // 宽度设置为屏幕的0.75
        this.window?.attributes = p
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm)
        setDialogWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // bindViews looks views up by id, so it must run after setContentView.
        bindViews()
    }
}
