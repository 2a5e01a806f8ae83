/*
 * Shows each drawable resource id as an image in the background item layout. It starts with no
 * data and keeps no state of its own.
 */
package com.bramerel.synthesis.diy.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bramerel.synthesis.diy.R;

import org.jetbrains.annotations.NotNull;

public class ImageListAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public ImageListAdapter() {
        super(R.layout.layout_item_background);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.ivImage, item);
    }
}
