/*
 * Defines nineteen 4x5 colour matrices, mask0 to mask18, in the row layout that ColorMatrix uses,
 * and applyMask draws a bitmap through one of them. Most are built by scale, which multiplies each
 * colour channel and adds an offset, or by saturation; a few are written out in full.
 */
package com.bramerel.synthesis.diy.g;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * The colour masks of the synthesis screen: 4x5 colour matrices, mask0 leaves the colours as they are.
 */
public class MaskTables {
    public static final float[] mask0 = scale(1, 1, 1, 0);
    /**
     * Saturation 0 makes every pixel gray.
     */
    public static final float[] mask1 = saturation(0);
    /**
     * Every output channel mixes all three inputs: pure red (255, 0, 0) becomes about (100, 89,
     * 69).
     */
    public static final float[] mask2 = {
            0.393f, 0.769f, 0.189f, 0, 0,
            0.349f, 0.686f, 0.168f, 0, 0,
            0.272f, 0.534f, 0.131f, 0, 0,
            0, 0, 0, 1, 0};
    /**
     * Each colour becomes 255 minus itself, and alpha stays: (200, 50, 0) becomes (55, 205, 255).
     */
    public static final float[] mask3 = {
            -1, 0, 0, 0, 255,
            0, -1, 0, 0, 255,
            0, 0, -1, 0, 255,
            0, 0, 0, 1, 0};
    /**
     * A saturation above 1 pushes colours further away from gray; mask5, at 0.5, moves them
     * halfway towards it.
     */
    public static final float[] mask4 = saturation(2);
    public static final float[] mask5 = saturation(0.5f);
    public static final float[] mask6 = scale(1.2f, 1, 0.8f, 0);
    public static final float[] mask7 = scale(0.8f, 1, 1.2f, 0);
    /**
     * Adds 40 to each colour; the filter clamps results to 0–255, so 230 becomes 255.
     */
    public static final float[] mask8 = scale(1, 1, 1, 40);
    public static final float[] mask9 = scale(0.7f, 0.7f, 0.7f, 0);
    public static final float[] mask10 = scale(1.3f, 0.8f, 0.8f, 0);
    public static final float[] mask11 = scale(0.8f, 1.3f, 0.8f, 0);
    public static final float[] mask12 = scale(0.8f, 0.8f, 1.3f, 0);
    /**
     * Raises contrast: 100 becomes 86 and 200 becomes 300 - 64 = 236.
     */
    public static final float[] mask13 = scale(1.5f, 1.5f, 1.5f, -64);
    /**
     * Lowers contrast: 0 becomes 51 and 255 becomes 153 + 51 = 204.
     */
    public static final float[] mask14 = scale(0.6f, 0.6f, 0.6f, 51);
    /**
     * Swaps the red and blue channels.
     */
    public static final float[] mask15 = {
            0, 0, 1, 0, 0,
            0, 1, 0, 0, 0,
            1, 0, 0, 0, 0,
            0, 0, 0, 1, 0};
    public static final float[] mask16 = scale(0.6f, 1.1f, 1.1f, 0);
    public static final float[] mask17 = scale(1.1f, 0.6f, 1.1f, 0);
    public static final float[] mask18 = scale(1.1f, 1.1f, 0.6f, 0);

    /** Each colour times its factor, plus the offset. */
    private static float[] scale(float red, float green, float blue, float offset) {
        // One row for each output channel (R, G, B, A); the last column is an offset in the 0–255
        // range, and the alpha row leaves alpha unchanged.
        return new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0};
    }

    private static float[] saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        // The ColorMatrix is local, so no other object shares the array it returns.
        return matrix.getArray();
    }

    /**
     * @return a copy of the picture with the mask applied
     */
    public static Bitmap applyMask(Bitmap bitmap, float[] mask) {
        // A new ARGB_8888 bitmap of the same size, so the input bitmap is not changed.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(mask));
        // Drawn at the origin through the colour filter, so each pixel is transformed by the
        // matrix on the way in.
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
