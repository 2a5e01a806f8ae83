/* Stand-in for com.zero.magicshow.adapter.AspectRatioAdapter: the crop ratios (free first and selected), each tap
   reported to the ratio listener. */
package com.zero.magicshow.adapter;

import com.zero.magicshow.model.AspectRatio;

import java.util.Arrays;

public class AspectRatioAdapter extends LabelAdapter<AspectRatio> {
    public interface OnRatioClickListener {
        void onRatioClick(AspectRatio ratio);
    }

    private OnRatioClickListener listener;

    public AspectRatioAdapter() {
        super(Arrays.asList(new AspectRatio("自由", 0, 0), new AspectRatio("1:1", 1, 1), new AspectRatio("4:3", 4, 3),
                new AspectRatio("3:4", 3, 4), new AspectRatio("4:5", 4, 5), new AspectRatio("3:2", 3, 2),
                new AspectRatio("16:9", 16, 9), new AspectRatio("9:16", 9, 16), new AspectRatio("2:1", 2, 1)), 0);
    }

    public void setOnRatioClickListener(OnRatioClickListener listener) {
        this.listener = listener;
    }

    @Override
    String label(AspectRatio item) {
        return item.getLabel();
    }

    @Override
    void onPick(AspectRatio item) {
        if (listener != null) {
            listener.onRatioClick(item);
        }
    }
}
