/*
 * Builds the special-effects list from a resource lookup loop.
 */
package com.bramerel.synthesis.diy.entity

import android.content.res.Resources
import com.bramerel.synthesis.diy.R

class SpecialEffectsModel(val icon: Int, val title: String) {

    companion object {

        fun getModel(resources: Resources, packageName: String): ArrayList<SpecialEffectsModel> {
            val data = ArrayList<SpecialEffectsModel>()
            // Runs i from 1 through 12 inclusive, yielding twelve entries; %02d pads i, so 3
            // becomes 03.
            for (i in 1..12) {
                val icon = "txxiao%02d".format(i)
                resources.getIdentifier(icon, "mipmap", packageName)
                // Each entry currently uses R.mipmap.placeholder as its icon.
                data.add(SpecialEffectsModel(R.mipmap.placeholder, ""))
            }
            return data
        }

    }
}
