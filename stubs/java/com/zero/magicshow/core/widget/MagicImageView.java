/* Stand-in for com.zero.magicshow.core.widget.MagicImageView: shows a bitmap through a filter. Named filters and
   the adjustments are colour matrices on the real pixels, sharpness a 3x3 convolution. The screen shows a preview
   of at most PREVIEW_SIZE pixels a side; commit() filters the full bitmap, which getBitmap() then returns. */
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zero.magicshow.core.filter.utils.MagicFilterType;

public class MagicImageView extends ImageView {
    private static final int PREVIEW_SIZE = 1080;

    private Bitmap source;
    private Bitmap preview;
    private volatile Bitmap result;
    private MagicFilterType filterType = MagicFilterType.NONE;
    private float brightness;
    private float contrast = 1f;
    private float exposure;
    private float saturation = 1f;
    private float hue;
    private float sharpen;

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The original renders on a GL surface; this view draws in the window, so there is nothing to order. */
    public void setZOrderOnTop(boolean onTop) {
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        float scale = bitmap == null ? 1f : Math.min(1f, (float) PREVIEW_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        preview = scale < 1f ? Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true) : bitmap;
        refreshDisplay();
    }

    public void setFilter(MagicFilterType type) {
        filterType = type;
        refreshDisplay();
    }

    public MagicFilterType getFilterType() {
        return filterType;
    }

    /** Sets one adjustment of IMAGE_ADJUST: brightness -0.5..0.5, contrast 0..4, exposure -2..2 (stops),
        saturation 0..2, hue in degrees, sharpen -4..4 (below 0 it blurs). */
    public void adjustFilter(float value, MagicFilterType type) {
        switch (type) {
            case BRIGHTNESS: brightness = value; break;
            case CONTRAST: contrast = value; break;
            case EXPOSURE: exposure = value; break;
            case SATURATION: saturation = value; break;
            case HUE: hue = value; break;
            case SHARPEN: sharpen = value; break;
            default: return;
        }
        refreshDisplay();
    }

    /** Shows the current bitmap through the current filter. */
    public void refreshDisplay() {
        result = null;
        super.setImageBitmap(preview == null ? null : apply(preview));
    }

    /** Filters the full-size bitmap; touches no view, so it may run off the UI thread. */
    public void commit() {
        if (source != null) {
            result = apply(source);
        }
    }

    /** The bitmap of the last commit(), or the original when nothing was committed since the last change. */
    public Bitmap getBitmap() {
        return result != null ? result : source;
    }

    private Bitmap apply(Bitmap in) {
        if (filterType == MagicFilterType.NONE) {
            return in;
        }
        ColorMatrix matrix = filterType.look != null ? lookMatrix(filterType.look) : adjustMatrix();
        Bitmap out = Bitmap.createBitmap(in.getWidth(), in.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(in, 0, 0, paint);
        if (filterType.look == null && sharpen != 0) {
            convolve(out, sharpen / 4f);
        }
        return out;
    }

    private static ColorMatrix lookMatrix(float[] look) {
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(look[0]);
        m.postConcat(scale(look[1], 128 * (1 - look[1]) + look[2]));
        ColorMatrix tint = new ColorMatrix();
        tint.setScale(look[3], look[4], look[5], 1);
        m.postConcat(tint);
        return m;
    }

    private ColorMatrix adjustMatrix() {
        ColorMatrix m = scale(1, brightness * 255);
        m.postConcat(scale(contrast, 128 * (1 - contrast)));
        m.postConcat(scale((float) Math.pow(2, exposure), 0));
        ColorMatrix sat = new ColorMatrix();
        sat.setSaturation(saturation);
        m.postConcat(sat);
        // hue rotation about the grey axis, as in the W3C feColorMatrix hueRotate
        double r = Math.toRadians(hue);
        float c = (float) Math.cos(r);
        float s = (float) Math.sin(r);
        m.postConcat(new ColorMatrix(new float[]{
                .213f + c * .787f - s * .213f, .715f - c * .715f - s * .715f, .072f - c * .072f + s * .928f, 0, 0,
                .213f - c * .213f + s * .143f, .715f + c * .285f + s * .140f, .072f - c * .072f - s * .283f, 0, 0,
                .213f - c * .213f - s * .787f, .715f - c * .715f + s * .715f, .072f + c * .928f + s * .072f, 0, 0,
                0, 0, 0, 1, 0}));
        return m;
    }

    private static ColorMatrix scale(float k, float add) {
        return new ColorMatrix(new float[]{k, 0, 0, 0, add, 0, k, 0, 0, add, 0, 0, k, 0, add, 0, 0, 0, 1, 0});
    }

    /** k > 0 sharpens (centre 1+4k, sides -k); k < 0 blends toward a 3x3 box blur by -k. */
    private static void convolve(Bitmap bitmap, float k) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float a = Math.max(0, -k);
        float centre = k > 0 ? 1 + 4 * k : 1 - a + a / 9;
        float side = k > 0 ? -k : a / 9;
        float corner = k > 0 ? 0 : a / 9;
        int[] src = new int[w * h];
        bitmap.getPixels(src, 0, w, 0, 0, w, h);
        int[] dst = src.clone();
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int i = y * w + x;
                int pixel = src[i] & 0xff000000;
                for (int shift = 0; shift <= 16; shift += 8) {
                    float sum = centre * (src[i] >> shift & 0xff)
                            + side * ((src[i - 1] >> shift & 0xff) + (src[i + 1] >> shift & 0xff)
                            + (src[i - w] >> shift & 0xff) + (src[i + w] >> shift & 0xff))
                            + corner * ((src[i - w - 1] >> shift & 0xff) + (src[i - w + 1] >> shift & 0xff)
                            + (src[i + w - 1] >> shift & 0xff) + (src[i + w + 1] >> shift & 0xff));
                    pixel |= Math.max(0, Math.min(255, Math.round(sum))) << shift;
                }
                dst[i] = pixel;
            }
        }
        bitmap.setPixels(dst, 0, w, 0, 0, w, h);
    }
}
