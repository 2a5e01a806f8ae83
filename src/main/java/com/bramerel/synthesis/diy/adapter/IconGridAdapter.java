/*
 * Shows drawable ids as icons in a layout chosen by the caller. Selection state comes from
 * SelectableAdapter and starts empty. convert binds only the icon and draws no selection mark.
 */
package com.bramerel.synthesis.diy.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bramerel.synthesis.diy.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 单选
 * 可以配置布局样式
 **/
public class IconGridAdapter extends SelectableAdapter<Integer, BaseViewHolder> {

    public IconGridAdapter(@LayoutRes int layoutResId, @Nullable List<Integer> data) {
        super(layoutResId, data);
        // -1 means nothing is selected, so getSelectedItem returns null until a position is set.
        selectedPosition = -1;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_function_icon, item);
    }
}
