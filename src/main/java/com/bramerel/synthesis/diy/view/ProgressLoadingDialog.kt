/*
 * Shows a loading dialog with a tip text. By default it cannot be cancelled, and it can be
 * cancelled only when isCancelable is true.
 */
package com.bramerel.synthesis.diy.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import com.bramerel.synthesis.diy.R
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import kotlinx.android.synthetic.main.dialog_progress_loading.*

/**
 * 加载提示框
 */
class ProgressLoadingDialog constructor(
    var mContext: Context,
    private var tipsContent: String = "请稍后...",
    private var isCancelable: Boolean? = false
) : Dialog(mContext, R.style.Theme_AppCompat_Dialog_Alert) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_progress_loading)
        // The screen width from QMUIDisplayHelper is written into the window's layout attributes
        // after the content is set.
        window?.attributes?.width = QMUIDisplayHelper.getScreenWidth(mContext)
        // isCancelable is nullable, and comparing it with true makes null behave like false.
        setCanceledOnTouchOutside((isCancelable == true))
        setCancelable((isCancelable == true))

        tvTipsContent.text = tipsContent
    }

}
