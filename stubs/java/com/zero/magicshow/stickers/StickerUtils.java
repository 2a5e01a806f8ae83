/* Stand-in for com.zero.magicshow.stickers.StickerUtils: builds stickers and adds
   them to a StickerView. The caller calls prepareForNewSticker() first. */
package com.zero.magicshow.stickers;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public final class StickerUtils {
    private StickerUtils() {
    }

    public static void addTextSticker(StickerView view, String text, int color, Typeface typeface, int alpha) {
        TextSticker sticker = new TextSticker(text);
        sticker.setColor(color);
        sticker.setTypeface(typeface);
        sticker.setAlpha(alpha);
        view.addSticker(sticker);
    }

    /** A picture sticker from a res/raw image. */
    public static void addRawSticker(StickerView view, int rawResId, int alpha) {
        DrawableSticker sticker = new DrawableSticker(view.getContext().getDrawable(rawResId));
        sticker.setAlpha(alpha);
        view.addSticker(sticker);
    }

    /** A picture sticker with the drawable's own alpha. */
    public static void addDrawableSticker(StickerView view, Drawable drawable) {
        view.addSticker(new DrawableSticker(drawable));
    }
}
