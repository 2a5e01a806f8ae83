/* Stand-in for com.zero.magicshow.crop.CropImageView: shows a bitmap fitted in the view with a crop frame that starts
   over the whole picture. Dragging inside moves the frame, dragging a corner resizes it (kept to the aspect ratio when
   fixed). getCroppedImage() cuts the frame out of the bitmap at full resolution. */
package com.zero.magicshow.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    private static final int MOVE = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF image = new RectF();
    private final RectF crop = new RectF();
    private final float touchRadius;
    private Bitmap bitmap;
    private boolean fixed;
    private int aspectX = 1;
    private int aspectY = 1;
    private int handle = -1;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchRadius = 24 * getResources().getDisplayMetrics().density;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage();
    }

    public void setFixedAspectRatio(boolean fixed) {
        this.fixed = fixed;
        resetCrop();
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        resetCrop();
    }

    public Bitmap getCroppedImage() {
        float s = bitmap.getWidth() / image.width();
        int x = Math.max(0, Math.round((crop.left - image.left) * s));
        int y = Math.max(0, Math.round((crop.top - image.top) * s));
        int w = Math.max(1, Math.min(bitmap.getWidth() - x, Math.round(crop.width() * s)));
        int h = Math.max(1, Math.min(bitmap.getHeight() - y, Math.round(crop.height() * s)));
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        layoutImage();
    }

    private void layoutImage() {
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            float s = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            float w = bitmap.getWidth() * s;
            float h = bitmap.getHeight() * s;
            image.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
            resetCrop();
        }
    }

    /** The whole picture, or the largest centred frame of the fixed ratio. */
    private void resetCrop() {
        crop.set(image);
        if (fixed) {
            float w = Math.min(image.width(), image.height() * aspectX / aspectY);
            float h = w * aspectY / aspectX;
            crop.inset((image.width() - w) / 2, (image.height() - h) / 2);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, image, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(image.left, image.top, image.right, crop.top, paint);
        canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, paint);
        canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, paint);
        canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawRect(crop, paint);
        for (int i = 1; i < 3; i++) {
            float x = crop.left + crop.width() * i / 3;
            float y = crop.top + crop.height() * i / 3;
            canvas.drawLine(x, crop.top, x, crop.bottom, paint);
            canvas.drawLine(crop.left, y, crop.right, y, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (int corner = 0; corner < 4; corner++) {
            canvas.drawCircle(cornerX(corner), cornerY(corner), touchRadius / 3, paint);
        }
    }

    /** Corners 0..3: top left, top right, bottom right, bottom left. */
    private float cornerX(int corner) {
        return corner == 1 || corner == 2 ? crop.right : crop.left;
    }

    private float cornerY(int corner) {
        return corner >= 2 ? crop.bottom : crop.top;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handle = crop.contains(x, y) ? MOVE : -1;
                for (int corner = 0; corner < 4; corner++) {
                    if (Math.hypot(x - cornerX(corner), y - cornerY(corner)) < touchRadius) {
                        handle = corner;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (handle == MOVE) {
                    float dx = Math.max(image.left - crop.left, Math.min(image.right - crop.right, x - lastX));
                    float dy = Math.max(image.top - crop.top, Math.min(image.bottom - crop.bottom, y - lastY));
                    crop.offset(dx, dy);
                } else if (handle >= 0) {
                    resize(x, y);
                }
                invalidate();
                break;
            default:
                handle = -1;
        }
        lastX = x;
        lastY = y;
        return handle >= 0;
    }

    /** Moves the held corner to (x, y) while the opposite corner stays put. */
    private void resize(float x, float y) {
        float ox = cornerX((handle + 2) % 4);
        float oy = cornerY((handle + 2) % 4);
        int sx = handle == 1 || handle == 2 ? 1 : -1;
        int sy = handle >= 2 ? 1 : -1;
        float maxW = sx > 0 ? image.right - ox : ox - image.left;
        float maxH = sy > 0 ? image.bottom - oy : oy - image.top;
        float min = Math.min(touchRadius * 2, Math.min(maxW, maxH));
        float w = Math.max(min, Math.min(maxW, (x - ox) * sx));
        float h = Math.max(min, Math.min(maxH, (y - oy) * sy));
        if (fixed) {
            w = Math.min(Math.max(w, h * aspectX / aspectY), Math.min(maxW, maxH * aspectX / aspectY));
            h = w * aspectY / aspectX;
        }
        crop.set(Math.min(ox, ox + sx * w), Math.min(oy, oy + sy * h), Math.max(ox, ox + sx * w), Math.max(oy, oy + sy * h));
    }
}
