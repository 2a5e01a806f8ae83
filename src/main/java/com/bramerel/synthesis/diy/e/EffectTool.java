package com.bramerel.synthesis.diy.e;

import android.content.Context;
import android.view.View;

import com.bramerel.synthesis.diy.activity.PicsythesisActivity;
import com.bramerel.synthesis.diy.d.BaseFragment;

/**
 * Picks the colour mask (MaskTables order): a tap previews it, confirm keeps it.
 */
public class EffectTool extends BaseFragment {
    private static final String[] NAMES = {"原图", "黑白", "怀旧", "反色", "鲜艳", "淡雅", "暖色", "冷色", "明亮", "暗调",
            "红调", "绿调", "蓝调", "高对比", "低对比", "互换", "青调", "紫调", "黄调"};
    private final PicsythesisActivity host;

    public EffectTool(PicsythesisActivity host, int maskIndex) {
        this.host = host;
        select(maskIndex);
    }

    public void setMaskIndex(int maskIndex) {
        select(maskIndex);
    }

    @Override
    protected View createControls(Context context) {
        return choices(context, NAMES, host::setPendingMask);
    }

    @Override
    protected void onConfirm() {
        host.commitMaskIndex();
    }
}
