/*
 * Shows a purchase prompt that only its two buttons can close, sized to 80% of the screen width.
 * onCreate inflates the layout, sizes the window, blocks back-key and outside-touch dismissal, and
 * wires the buttons. Each button notifies the optional listener first and then dismisses the
 * dialog.
 */
package com.bramerel.synthesis.diy.loginAndVip.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.widget.TextView
import com.bramerel.synthesis.diy.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

/**
 * The listener may be null; both buttons still dismiss the dialog in that case.
 */
class VipBuyDialog(context: Context, private var listener: BuyDialogListener?) : Dialog(context, R.style.dialog_style) {

    interface BuyDialogListener {
        /**
         * The empty default means an implementer only has to supply doBuy.
         */
        fun onCancel() {} //取消
        fun doBuy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_vip_new_style_6)
        // This runs after setContentView, so the window and its attributes exist when they are
        // resized.
        setDialogWidth()
        setCanceledOnTouchOutside(false) // 外部点击取消
        // With the line above, neither the back key nor an outside tap closes the dialog, so the
        // user has to press buy or close.
        setCancelable(false)
        bindViewClickListeners()
        initViews()
    }

    private fun bindViewClickListeners() {
        findViewById<QMUIAlphaImageButton>(R.id.ivBuy).setOnClickListener { onBuyClick() }
        findViewById<TextView>(R.id.tvClose).setOnClickListener { onCloseClick() }
    }

    private fun onBuyClick() {
        // The callback runs before dismiss, while the dialog is still showing.
        listener?.doBuy()
        dismiss()
    }

    private fun onCloseClick() {
        listener?.onCancel()
        dismiss()
    }

    private fun initViews() {

    }

    private fun setDialogWidth() {
        val windowManager = window?.windowManager
        val defaultDisplay = windowManager?.defaultDisplay
        //取得窗口属性
        val params = window?.attributes
        val d = Point()
        defaultDisplay?.getSize(d)

        //窗口的宽度为屏幕宽度0.8
        params?.width = (d.x * 0.8).toInt()
        window?.attributes = params
    }

    companion object {
        /**
         * 显示对话框
         * @param context 上下文
         * @param listener 按钮回调
         */
        fun show(
            context: Context,
            listener: BuyDialogListener?
        ) {
            // No reference is returned, so the caller cannot dismiss the dialog later.
            VipBuyDialog(context, listener).show()
        }
    }

}
