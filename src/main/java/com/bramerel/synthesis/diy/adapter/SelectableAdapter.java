/*
 * Adds single selection to the quick adapter. Subclasses set the starting selectedPosition and
 * read it in convert. Callers move it with setSelectedPosition, which refreshes the old and new
 * rows so both redraw.
 */
package com.bramerel.synthesis.diy.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 适配器增加选中功能
 **/
public abstract class SelectableAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    /**
     * Index of the selected item; subclasses use -1 for none or 0 for the first item, set in their
     * constructors.
     */
    protected int selectedPosition;

    public SelectableAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    public SelectableAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public T getSelectedItem(){
        // An item is returned only for an index inside the list; otherwise the result is null.
        if (selectedPosition >= 0 && selectedPosition < getItemCount()) {
            return getItem(selectedPosition);
        }
        return null;
    }

    /**
     * @param position 设置position 默认选中
     * @return 是否设置成功
     */
    public boolean setSelectedPosition(int position){
        // Selecting the current position again changes nothing and reports false.
        if (selectedPosition == position) {
            return false;
        }
        // Indices past the end are refused; with 3 items, position 3 returns false.
        if (position > getItemCount() - 1) {
            return false;
        }
        int oldSelection = selectedPosition;
        selectedPosition = position;
        // Both rows are refreshed so the old one drops its selected look and the new one gains it.
        notifyItemChanged(oldSelection);
        notifyItemChanged(selectedPosition);
        return true;
    }
}
