/*
 * Shows a palette of color swatches in a selectable list and marks the selected swatch with a
 * check view. fillColorList builds the data as black, white and then 19 parsed hex colors, 21 in
 * all. convert hands each color to bindColor, which paints the swatch's GradientDrawable fill and
 * outline.
 */
package com.bramerel.synthesis.diy.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bramerel.synthesis.diy.R
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class ColorAdapter : SelectableAdapter<Int, BaseViewHolder>(R.layout.item_color) {

    /**
     * Outline width in pixels. 0 means it has not been computed yet, so the first bind converts 1
     * dp and caches the result.
     */
    private var strokeWidth: Int = 0

    protected fun bindColor(holder: BaseViewHolder, color: Int) {
        // The position is looked up by value, so the check shows when the first list entry equal
        // to this color is the selected one.
        holder.setVisible(R.id.iv_select, selectedPosition == getItemPosition(color))
        if (strokeWidth == 0) {
            strokeWidth = QMUIDisplayHelper.dp2px(context, 1)
        }
        val tvBg = holder.getView<View>(R.id.tv_bg)
        val drawable = tvBg.background as GradientDrawable
        // White gets a grey outline so the swatch stays visible on a light background.
        if (color == Color.WHITE) {
            drawable.setStroke(strokeWidth, Color.parseColor("#BFBFBF"))
        } else {
            drawable.setStroke(strokeWidth, color)
        }
        drawable.setColor(color)
        tvBg.background = drawable
    }

    override fun convert(holder: BaseViewHolder, item: Int) {
        bindColor(holder, item)
    }

    fun fillColorList() {
        val colorModels = ArrayList<Int>()
        colorModels.add(Color.BLACK)
        colorModels.add(Color.WHITE)
        val colors = arrayOf<String>("#f44336", "#e91e63", "#9c27b0", "#673ab7", "#3f51b5", "#2196f3", "#03a9f4", "#00bcd4", "#009688", "#4caf50", "#8bc34a", "#cddc39", "#ffeb3b", "#ffc107", "#ff9800", "#ff5722", "#795548", "#9e9e9e", "#607d8b")
        for (i in 0..18) {
            colorModels.add(Color.parseColor(colors[i]))
        }
        setNewData(colorModels)
    }

}
