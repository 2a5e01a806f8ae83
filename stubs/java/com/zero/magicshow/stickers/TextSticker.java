/* Stand-in for com.zero.magicshow.stickers.TextSticker: one line of text in a colour and typeface. */
package com.zero.magicshow.stickers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class TextSticker extends Sticker {
    private static final float TEXT_SIZE = 64;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = paint.getColor();
    private final String text;

    public TextSticker(String text) {
        this.text = text;
        paint.setTextSize(TEXT_SIZE);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    public Typeface getTypeface() {
        return paint.getTypeface();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    @Override
    public int getWidth() {
        return (int) Math.ceil(paint.measureText(text)) + 16;
    }

    @Override
    public int getHeight() {
        return (int) Math.ceil(paint.getFontSpacing()) + 16;
    }

    @Override
    protected void draw(Canvas canvas, int alpha) {
        paint.setAlpha(alpha);
        canvas.drawText(text, 8, 8 - paint.ascent(), paint);
    }
}
