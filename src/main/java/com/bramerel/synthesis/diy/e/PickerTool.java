/*
 * Tool panel with a 0–100 seek bar for the opacity of the secondary picture. Each change of
 * progress sends a temporary value to the host for a preview, and confirm asks the host to commit
 * it; alpha remembers the value so the bar can be built with it later.
 */
package com.bramerel.synthesis.diy.e;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.bramerel.synthesis.diy.activity.PicsythesisActivity;
import com.bramerel.synthesis.diy.d.BaseFragment;

/**
 * Sets the background's opacity, in percent: sliding previews it, confirm keeps it.
 */
public class PickerTool extends BaseFragment {
    private final PicsythesisActivity host;
    /**
     * A percentage from 0 to 100, used as the bar's progress when it is created.
     */
    private int alpha;
    private SeekBar seekBar;

    public PickerTool(PicsythesisActivity host, int alpha) {
        this.host = host;
        this.alpha = alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
        if (seekBar != null) {
            // setProgress calls onProgressChanged when the value actually changes, even when the
            // change is not from the user, so this also updates the host's preview.
            seekBar.setProgress(alpha);
        }
    }

    @Override
    protected View createControls(Context context) {
        seekBar = new SeekBar(context);
        seekBar.setMax(100);
        // Set before the listener is attached, so the starting value does not reach the host.
        seekBar.setProgress(alpha);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser is ignored: any change, even a programmatic one, updates the preview.
                host.setTempSecondaryAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        return seekBar;
    }

    @Override
    protected void onConfirm() {
        host.commitSecondaryAlpha();
    }
}
