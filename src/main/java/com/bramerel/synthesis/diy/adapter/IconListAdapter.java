/*
 * Binds each drawable resource id in the list to the icon view of a fixed row layout, and keeps no
 * selection or other state.
 */
package com.bramerel.synthesis.diy.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bramerel.synthesis.diy.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class IconListAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public IconListAdapter(@Nullable List<Integer> data) {
        super(R.layout.rv_item_icon_list, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, Integer item) {
        // The item itself is the resource id, so each entry must name a drawable.
        helper.setImageResource(R.id.iv_icon, item);
    }
}
