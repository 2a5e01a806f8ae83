package com.bramerel.synthesis.diy.adapter;

import java.util.List;

/**
 * Rotate option names, shown like the crop ratios.
 */
public class RotateAdapter extends CropRatioAdapter {
    /**
     * Inherits the layout and the selection colouring unchanged.
     */
    public RotateAdapter(List<String> data) {
        super(data);
    }
}
