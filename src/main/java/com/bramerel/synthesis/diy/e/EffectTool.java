/*
 * Tool panel that lists the colour mask patterns from SynthesisDataSource as choices. A tap passes
 * the pattern's position to the host as the pending mask for a preview, and confirm asks the host
 * to commit it.
 */
package com.bramerel.synthesis.diy.e;

import android.content.Context;
import android.view.View;

import com.bramerel.synthesis.diy.activity.PicsythesisActivity;
import com.bramerel.synthesis.diy.d.BaseFragment;
import com.bramerel.synthesis.diy.entity.SynthesisModel;
import com.bramerel.synthesis.diy.util.SynthesisDataSource;

import java.util.List;

/**
 * Picks the colour mask (MaskTables order): a tap previews it, confirm keeps it.
 */
public class EffectTool extends BaseFragment {
    private final PicsythesisActivity host;

    public EffectTool(PicsythesisActivity host, int maskIndex) {
        this.host = host;
        // The view does not exist yet, so this only records the index; choices marks it when the
        // row is built.
        select(maskIndex);
    }

    public void setMaskIndex(int maskIndex) {
        select(maskIndex);
    }

    @Override
    protected View createControls(Context context) {
        // The labels follow the patterns' list order, so the index handed to setPendingMask is the
        // pattern's position in that list.
        List<SynthesisModel> patterns = SynthesisDataSource.INSTANCE.getPatterns();
        String[] names = new String[patterns.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = patterns.get(i).getPatternName();
        }
        return choices(context, names, host::setPendingMask);
    }

    @Override
    protected void onConfirm() {
        host.commitMaskIndex();
    }
}
