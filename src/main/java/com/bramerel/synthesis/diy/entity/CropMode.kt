/*
 * Supplies the crop options as a list, each with a normal and a selected icon plus an optional
 * locked aspect ratio.
 */
package com.bramerel.synthesis.diy.entity

import com.bramerel.synthesis.diy.R

/**
 * fixAspectRatio false pairs with the 0,0 defaults; true entries carry an X:Y pair such as 4 and
 * 3.
 */
class CropMode(val icon: Int, val iconSel: Int,val fixAspectRatio: Boolean =false,val aspectRatioX:Int=0, val aspectRatioY:Int=0) {

    companion object {
        /**
         * Builds a new list on each call in fixed order: free crop first, then 1:1, 4:3, 4:5, 3:2
         * and 2:1.
         */
        fun load(): ArrayList<CropMode> {
            val data = ArrayList<CropMode>()
            data.add(CropMode(R.mipmap.ic_crop_free,R.mipmap.ic_crop_free_sel))
            data.add(CropMode(R.mipmap.ic_crop_1_1,R.mipmap.ic_crop_1_1_sel,true,1,1))
            data.add(CropMode(R.mipmap.ic_crop_4_3,R.mipmap.ic_crop_4_3_sel,true,4,3))
            data.add(CropMode(R.mipmap.ic_crop_4_5,R.mipmap.ic_crop_4_5_sel,true,4,5))
            data.add(CropMode(R.mipmap.ic_crop_3_2,R.mipmap.ic_crop_3_2_sel,true,3,2))
            data.add(CropMode(R.mipmap.ic_crop_2_1,R.mipmap.ic_crop_2_1_sel,true,2,1))
            return data
        }
    }
}
