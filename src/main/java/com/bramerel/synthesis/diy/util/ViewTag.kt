/*
 * Stores a per-view Long timestamp in a tag; it reads 0 when unset.
 */
package com.bramerel.synthesis.diy.util

import android.view.View

var <T : View> T.clickTime: Long
    get() = getTag(1766613352) as? Long ?: 0
    set(value) {
        setTag(1766613352, value)
    }
