/*
 * Purchase prompt with a buy image and a close text, sized to 75% of the display width. Each
 * button reports to the optional BuyListener and then dismisses. Outside taps and back presses do
 * not close it.
 */
package com.bramerel.synthesis.diy.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bramerel.synthesis.diy.R

class BuyVipDialog(context: Context, private var listener: BuyListener?) : Dialog(context,R.style.dialog) {

    companion object {
        fun showDialog(context: Context,listener: BuyListener?) {
            BuyVipDialog(context,listener).show()
        }
    }

    interface BuyListener {

        fun doBuy()

        /**
         * Has an empty default body, so implementers need to supply only doBuy.
         */
        fun onClose(){}
    }

    private fun bindClicks() {
        findViewById<ImageView>(R.id.ivBuy).setOnClickListener(this::onBuyClick)
        findViewById<TextView>(R.id.tvClose).setOnClickListener(this::onCloseClick)
    }

    private fun onBuyClick(view: View) {
        listener?.doBuy()
        dismiss()
    }

    private fun onCloseClick(view: View) {
        // Close notifies the listener before dismissing, the same order as buy.
        listener?.onClose()
        dismiss()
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
        // The result is truncated to an integer: a display 1081 px wide gives 810.75, which is
        // stored as 810.
        p?.width = (0.75 * sc.x).toInt() // 宽度设置为屏幕的0.75
        this.window?.attributes = p
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_buy_vip)
        setDialogWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        bindClicks()
    }

}
