/* Stand-in for the yyx BeautifyLib CropImageView: only its crop ratios are used (the project's BeautifyImageView
   does the cropping). */
package com.yyx.beautifylib.view;

public class CropImageView {
    public enum CropMode {
        RATIO_4_3, RATIO_3_4, RATIO_1_1, RATIO_16_9, RATIO_9_16, RATIO_FREE
    }
}
