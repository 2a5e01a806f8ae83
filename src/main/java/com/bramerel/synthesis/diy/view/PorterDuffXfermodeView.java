/*
 * Composites two bitmaps with a settable transfer mode. Each setter stores its value and calls
 * invalidate. onDraw then layers the pictures in an offscreen layer.
 */
package com.bramerel.synthesis.diy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the destination picture and then the source picture over it through the transfer mode, both stretched over
 * the view.
 */
public class PorterDuffXfermodeView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap src;
    private Bitmap dst;
    private Xfermode xfermode;

    public PorterDuffXfermodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSrcBitmap(Bitmap bitmap) {
        src = bitmap;
        invalidate();
    }

    public void setDstBitmap(Bitmap bitmap) {
        dst = bitmap;
        invalidate();
    }

    public void setXfermode(Xfermode mode) {
        xfermode = mode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        // The offscreen layer makes the mode blend the source only with the destination drawn
        // here, not with whatever lies under the view.
        int layer = canvas.saveLayer(bounds, null);
        if (dst != null) {
            canvas.drawBitmap(dst, null, bounds, paint);
        }
        if (src != null) {
            // The mode is set only for the source and cleared afterwards, because the shared paint
            // draws the destination first on the next pass; a null mode draws the source plainly
            // over it.
            paint.setXfermode(xfermode);
            canvas.drawBitmap(src, null, bounds, paint);
            paint.setXfermode(null);
        }
        canvas.restoreToCount(layer);
    }
}
