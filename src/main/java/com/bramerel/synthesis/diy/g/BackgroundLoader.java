package com.bramerel.synthesis.diy.g;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

import java.util.Arrays;
import java.util.List;

/**
 * The blend modes of the synthesis screen, how the portrait is drawn over the background: plainly over it, screen,
 * multiply, overlay, darken and lighten.
 */
public class BackgroundLoader {
    /**
     * Index order is shared with StickerTool's names. Arrays.asList is fixed-size, so add or
     * remove throws.
     */
    private static final List<Xfermode> XFERMODES = Arrays.asList(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER),
            new PorterDuffXfermode(PorterDuff.Mode.SCREEN), new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY),
            new PorterDuffXfermode(PorterDuff.Mode.OVERLAY), new PorterDuffXfermode(PorterDuff.Mode.DARKEN),
            new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));

    public static List<Xfermode> getXfermodes() {
        return XFERMODES;
    }
}
