package com.bramerel.synthesis.diy.util

import android.content.Context

/**
 * The built-in backgrounds of both background pickers: resolves ic_bg01 to ic_bg18 by name.
 * getIdentifier returns 0 for a missing name, and that 0 is still added to the list.
 */
fun Context.loadBackgroundIds(): ArrayList<Int> {
    val list = ArrayList<Int>()
    // Runs for i from 1 to 18; %02d pads single digits, so i = 5 gives "ic_bg05".
    for (i in 1 until 19) {
        val name = String.format("ic_bg%02d", i)
        // The name is looked up at run time, so renaming or removing a mipmap still builds.
        val resId = resources.getIdentifier(name, "mipmap", packageName)
        list.add(resId)
    }
    return list
}
