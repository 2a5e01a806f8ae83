/*
 * Supplies the nineteen patterns of the synthesis screen, each a label paired with a mask from
 * MaskTables, in display order from mask0 to mask18.
 */
package com.bramerel.synthesis.diy.util

import com.bramerel.synthesis.diy.entity.SynthesisModel
import com.bramerel.synthesis.diy.g.MaskTables

/**
 * The background patterns of the synthesis screen: the colour masks of [MaskTables], the first one neutral.
 */
object SynthesisDataSource {
    /**
     * Builds a new mutable list on every call, so a caller may reorder or remove entries without
     * affecting others; index i holds mask i.
     */
    fun getPatterns(): MutableList<SynthesisModel> = mutableListOf(
        SynthesisModel("原图", MaskTables.mask0), SynthesisModel("黑白", MaskTables.mask1),
        SynthesisModel("怀旧", MaskTables.mask2), SynthesisModel("反色", MaskTables.mask3),
        SynthesisModel("鲜艳", MaskTables.mask4), SynthesisModel("淡雅", MaskTables.mask5),
        SynthesisModel("暖色", MaskTables.mask6), SynthesisModel("冷色", MaskTables.mask7),
        SynthesisModel("明亮", MaskTables.mask8), SynthesisModel("暗调", MaskTables.mask9),
        SynthesisModel("红调", MaskTables.mask10), SynthesisModel("绿调", MaskTables.mask11),
        SynthesisModel("蓝调", MaskTables.mask12), SynthesisModel("高对比", MaskTables.mask13),
        SynthesisModel("低对比", MaskTables.mask14), SynthesisModel("互换", MaskTables.mask15),
        SynthesisModel("青调", MaskTables.mask16), SynthesisModel("紫调", MaskTables.mask17),
        SynthesisModel("黄调", MaskTables.mask18)
    )
}
