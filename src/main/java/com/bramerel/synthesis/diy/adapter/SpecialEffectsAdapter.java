/*
 * Lists effect models with an icon and a title, with single selection that starts empty. The first
 * entry never shows the selection mark, even when it is the selected position.
 */
package com.bramerel.synthesis.diy.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bramerel.synthesis.diy.R;
import com.bramerel.synthesis.diy.entity.SpecialEffectsModel;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class SpecialEffectsAdapter extends SelectableAdapter<SpecialEffectsModel, BaseViewHolder> {

    public SpecialEffectsAdapter(@Nullable List<SpecialEffectsModel> data) {
        super(R.layout.rv_item_special_effects, data);
        selectedPosition = -1;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, SpecialEffectsModel item) {
        helper.setImageResource(R.id.effectsIcon, item.getIcon());
        helper.setText(R.id.tv_message_count, item.getTitle());
        // 第一项不显示选中标记
        if (getItemPosition(item) == 0) {
            // Index 0 stays unmarked even after setSelectedPosition(0).
            helper.setVisible(R.id.iv_effects_select, false);
        } else {
            // The row's position is looked up from the item on every bind and compared with the
            // current selection.
            helper.setVisible(R.id.iv_effects_select, getItemPosition(item) == selectedPosition);
        }
    }
}
