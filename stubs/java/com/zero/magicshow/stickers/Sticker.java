/* Stand-in for com.zero.magicshow.stickers.Sticker: something drawn on a StickerView, placed by its matrix. */
package com.zero.magicshow.stickers;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class Sticker {
    final Matrix matrix = new Matrix();
    private int alpha = 255;

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the sticker at its own size from (0, 0). */
    protected abstract void draw(Canvas canvas, int alpha);

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    void render(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        draw(canvas, alpha);
        canvas.restore();
    }

    /** The four corners on the view: top left, top right, bottom right, bottom left. */
    float[] corners() {
        float[] points = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
    }
}
