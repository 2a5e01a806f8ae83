package com.bramerel.synthesis.diy.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Bitmap helpers of the editing screens: layering, decoding, scaling and view snapshots.
 */
public class BitmapMerger {

    /**
     * Draws the overlay over a copy of the base, stretched to the base's size: the sticker, graffiti
     * and watermark layers are as large as the view that shows the picture, not as the picture.
     */
    public static Bitmap merge(Bitmap base, Bitmap overlay) {
        // A Canvas needs a mutable bitmap, hence the mutable ARGB_8888 copy. The base bitmap
        // itself is never changed.
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        // With a null overlay the result is a plain copy of the base.
        if (overlay != null) {
            // A null source rect takes the whole overlay. FILTER_BITMAP_FLAG smooths the stretch.
            new Canvas(result).drawBitmap(overlay, null, new Rect(0, 0, result.getWidth(), result.getHeight()),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return result;
    }

    /**
     * @return the decoded file, or null when it cannot be read
     */
    public static Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Draws the view as it is laid out now.
     */
    public static Bitmap createViewBitmap(View view) {
        // A view that is not laid out yet has a width or height of 0, and createBitmap rejects 0,
        // hence the floor of 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * @param percent opacity, 0 to 100
     * @return a copy of the picture drawn at that opacity
     */
    public static Bitmap applyAlpha(Bitmap bitmap, int percent) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // Maps 0..100 onto 0..255 with integer division: 50 gives 127.
        paint.setAlpha(percent * 255 / 100);
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    public static Bitmap scaleToHeight(Bitmap bitmap, int height) {
        // Keeps the aspect ratio: 400x300 scaled to height 150 gives width 200. The width never
        // drops below 1.
        int width = Math.max(1, Math.round(bitmap.getWidth() * (float) height / bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        // Same rule by width: 400x300 scaled to width 100 gives height 75.
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
