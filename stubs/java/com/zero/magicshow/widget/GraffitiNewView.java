/* Stand-in for com.zero.magicshow.widget.GraffitiNewView: a transparent layer over the picture for coloured strokes;
   eraser strokes clear. getImageBitmap() is the stroke layer alone at the view's size. */
package com.zero.magicshow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class GraffitiNewView extends StrokeView<GraffitiNewView.Stroke> {
    public static class Stroke extends StrokeView.Line {
        public final int color;

        Stroke(float width, boolean eraser, int color) {
            super(width, eraser);
            this.color = color;
        }
    }

    private float graffitiSize = 10;
    private int graffitiColor = 0xFF000000;

    public GraffitiNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGraffitiColor(int color) {
        graffitiColor = color;
    }

    public float getGraffitiSize() {
        return graffitiSize;
    }

    public void setGraffitiSize(float size) {
        graffitiSize = size;
    }

    public Bitmap getImageBitmap() {
        Bitmap out = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        drawLines(new Canvas(out), 1f);
        return out;
    }

    @Override
    protected Stroke newLine(boolean eraser) {
        return new Stroke(eraser ? getEraserWidth() : graffitiSize, eraser, graffitiColor);
    }

    @Override
    protected void drawLine(Canvas canvas, Stroke line) {
        paint.setColor(line.color);
        super.drawLine(canvas, line);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        drawLines(canvas, 1f);
        canvas.restoreToCount(layer);
    }
}
