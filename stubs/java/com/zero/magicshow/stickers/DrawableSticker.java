/* Stand-in for com.zero.magicshow.stickers.DrawableSticker: a picture sticker. Its alpha starts as the drawable's. */
package com.zero.magicshow.stickers;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {
    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable == null ? null : drawable.mutate();
        if (drawable != null) {
            setAlpha(drawable.getAlpha());
        }
    }

    @Override
    public int getWidth() {
        return drawable == null || drawable.getIntrinsicWidth() <= 0 ? 200 : drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable == null || drawable.getIntrinsicHeight() <= 0 ? 200 : drawable.getIntrinsicHeight();
    }

    @Override
    protected void draw(Canvas canvas, int alpha) {
        if (drawable != null) {
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.setAlpha(alpha);
            drawable.draw(canvas);
        }
    }
}
