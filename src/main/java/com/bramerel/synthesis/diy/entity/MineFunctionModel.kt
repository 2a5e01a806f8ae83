/*
 * Carries one icon resource id for a single function item.
 */
package com.bramerel.synthesis.diy.entity

class MineFunctionModel(val iconResId:Int)
