/* Stand-in for com.zero.magicshow.adapter.MattingAdapter: brush, eraser and the shapes of MattingView, none selected
   at first, each tap reported to the item listener. */
package com.zero.magicshow.adapter;

import com.zero.magicshow.bean.MattingItem;

import java.util.Arrays;

public class MattingAdapter extends LabelAdapter<MattingItem> {
    public interface OnItemClickListener {
        void onItemClick(MattingItem item);
    }

    private OnItemClickListener listener;

    public MattingAdapter() {
        super(Arrays.asList(new MattingItem(-2, "画笔"), new MattingItem(-1, "橡皮"), new MattingItem(0, "矩形"),
                new MattingItem(1, "圆形"), new MattingItem(2, "心形"), new MattingItem(3, "星形")), -1);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    String label(MattingItem item) {
        return item.getLabel();
    }

    @Override
    void onPick(MattingItem item) {
        if (listener != null) {
            listener.onItemClick(item);
        }
    }
}
