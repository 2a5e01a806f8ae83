/*
 * Lists crop ratio names as plain text options, using the selection state kept by
 * SelectableAdapter.
 */
package com.bramerel.synthesis.diy.adapter;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.bramerel.synthesis.diy.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Crop ratio names, the selected one (the first at the start) in the accent colour.
 */
public class CropRatioAdapter extends SelectableAdapter<String, BaseViewHolder> {
    public CropRatioAdapter(List<String> data) {
        super(R.layout.item_text_option, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_option, item);
        // The colour is set on every bind, black included, because recycled views keep the colour
        // of the item they showed before.
        helper.setTextColor(R.id.tv_option, getItemPosition(item) == selectedPosition
                ? ContextCompat.getColor(getContext(), R.color.colorAccent) : Color.BLACK);
    }
}
