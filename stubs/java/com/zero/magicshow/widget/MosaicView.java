/* Stand-in for com.zero.magicshow.widget.MosaicView: shows the picture scaled to the view; strokes pixelate it,
   eraser strokes bring the original back. getImageBitmap() is the whole picture at full size with the mosaic. */
package com.zero.magicshow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

public class MosaicView extends StrokeView<MosaicView.DrawPath> {
    public static class DrawPath extends StrokeView.Line {
        DrawPath(float size, boolean eraser) {
            super(size, eraser);
        }

        public float getSize() {
            return width;
        }

        public boolean isEraser() {
            return eraser;
        }
    }

    private final Paint blocks = new Paint();
    private Bitmap source;
    private Bitmap pixelated;
    private float mosaicSize = 30;

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        blocks.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        blocks.setFilterBitmap(false);
    }

    /** The mosaic has about 30 blocks across the longer side of the picture. */
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        int block = Math.max(2, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 30);
        pixelated = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / block),
                Math.max(1, bitmap.getHeight() / block), true);
        invalidate();
    }

    public Bitmap getImageBitmap() {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        render(new Canvas(out), getWidth() > 0 ? (float) source.getWidth() / getWidth() : 1f);
        return out;
    }

    public boolean isModified() {
        return hasPaths();
    }

    public float getMosaicSize() {
        return mosaicSize;
    }

    public void setMosaicSize(float size) {
        mosaicSize = size;
    }

    @Override
    protected DrawPath newLine(boolean eraser) {
        return new DrawPath(eraser ? getEraserWidth() : mosaicSize, eraser);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (source != null) {
            render(canvas, 1f);
        }
    }

    /** The picture, then on a layer the strokes filled with the pixelated picture. */
    private void render(Canvas canvas, float scale) {
        RectF area = new RectF(0, 0, getWidth() * scale, getHeight() * scale);
        if (area.isEmpty()) {
            area.set(0, 0, source.getWidth(), source.getHeight());
        }
        canvas.drawBitmap(source, null, area, paint);
        int layer = canvas.saveLayer(area, null);
        paint.setColor(0xFF000000);
        drawLines(canvas, scale);
        canvas.drawBitmap(pixelated, null, area, blocks);
        canvas.restoreToCount(layer);
    }
}
