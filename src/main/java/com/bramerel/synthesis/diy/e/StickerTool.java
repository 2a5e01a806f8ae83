/*
 * Tool panel for the blend mode: a tap on a name asks the host to apply that mode as a preview,
 * and confirm asks the host to commit it.
 */
package com.bramerel.synthesis.diy.e;

import android.content.Context;
import android.view.View;

import com.bramerel.synthesis.diy.activity.PicsythesisActivity;
import com.bramerel.synthesis.diy.d.BaseFragment;

/**
 * Picks the blend mode (BackgroundLoader order): a tap previews it, confirm keeps it with its opacities.
 */
public class StickerTool extends BaseFragment {
    /**
     * The position of each name is the index passed to applyMode, so this order and the list of
     * modes must stay aligned.
     */
    private static final String[] NAMES = {"正常", "滤色", "正片叠底", "叠加", "变暗", "变亮"};
    private final PicsythesisActivity host;

    public StickerTool(PicsythesisActivity host, int modeIndex) {
        this.host = host;
        // Only recorded here; it is applied to the radio row when createControls builds it.
        select(modeIndex);
    }

    public void setModeIndex(int modeIndex) {
        select(modeIndex);
    }

    @Override
    protected View createControls(Context context) {
        return choices(context, NAMES, host::applyMode);
    }

    @Override
    protected void onConfirm() {
        host.commitPreset();
    }
}
