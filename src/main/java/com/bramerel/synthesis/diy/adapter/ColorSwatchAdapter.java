/*
 * Lists color ints as swatches with single selection that starts on the first swatch. convert
 * paints each swatch and shows the check mark where its position matches selectedPosition.
 */
package com.bramerel.synthesis.diy.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bramerel.synthesis.diy.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 单选
 **/
public class ColorSwatchAdapter extends SelectableAdapter<Integer, BaseViewHolder> {
    public ColorSwatchAdapter(@Nullable List<Integer> data) {
        super(R.layout.rv_item_color, data);
        selectedPosition = 0;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, Integer item) {
        helper.setBackgroundColor(R.id.color_view, item);
        // The position is looked up by equality, so with repeated colors only the first can match.
        helper.setVisible(R.id.iv_select, getItemPosition(item) == selectedPosition);
    }
}
