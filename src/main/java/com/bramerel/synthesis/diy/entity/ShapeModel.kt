/*
 * Supplies the shape options as a list that pairs a small icon with a larger drawable.
 */
package com.bramerel.synthesis.diy.entity

import com.bramerel.synthesis.diy.R

class ShapeModel(val smallIcon: Int, val bigIcon: Int) {

    companion object {
        /**
         * Returns eight entries in fixed order on each call; the first uses -1 rather than an
         * R.drawable id, so callers must check bigIcon before loading it.
         */
        fun load(): ArrayList<ShapeModel> {
            return arrayListOf(
                ShapeModel(R.mipmap.icon_shape_none, -1),
                ShapeModel(R.mipmap.icon_shape_circle, R.drawable.drawable_circle),
                ShapeModel(R.mipmap.icon_shape_heart, R.drawable.drawable_heart),
                ShapeModel(R.mipmap.icon_shape_star, R.drawable.drawable_star),
                ShapeModel(R.mipmap.icon_shape_zhibao, R.drawable.drawable_diamond),
                ShapeModel(R.mipmap.icon_shape_mouth, R.drawable.drawable_mouth),
                ShapeModel(R.mipmap.icon_shape_flower, R.drawable.drawable_flower),
                ShapeModel(R.mipmap.icon_shape_clover, R.drawable.drawable_clover)
            )
        }
    }
}
