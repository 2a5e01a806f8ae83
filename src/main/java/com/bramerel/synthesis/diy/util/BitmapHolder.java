package com.bramerel.synthesis.diy.util;

import android.graphics.Bitmap;

/**
 * Holds bitmaps in static fields.
 */
public class BitmapHolder {

    /**
     * Static fields outlive any screen, so a bitmap stays in memory until a field is set back to
     * null.
     */
    public static Bitmap sharedBitmap = null;

    public static Bitmap fallbackBitmap;

}
