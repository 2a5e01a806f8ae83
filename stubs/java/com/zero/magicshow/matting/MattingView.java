/* Stand-in for com.zero.magicshow.matting.MattingView: shows the source bitmap fitted in the view; the brush paints
   the area to keep, the eraser takes it away, a shape is dragged out corner to corner. The area shows as a pink veil;
   getMattingImage() is the source-sized cut-out, transparent outside the area. Every step can be undone and redone. */
package com.zero.magicshow.matting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MattingView extends View {
    public interface OnActionListener {
        void onAction(View view);
    }

    private static final int NONE = -3;
    private static final int BRUSH = -2;
    private static final int ERASER = -1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix toView = new Matrix();
    private final Matrix toBitmap = new Matrix();
    private final List<Step> steps = new ArrayList<>();
    private final List<Step> undone = new ArrayList<>();
    private final float brushWidth;
    private Bitmap source;
    private int tool = NONE;
    private Step current;
    private float downX;
    private float downY;
    private OnActionListener listener;

    /** One brush or eraser stroke, or one shape, in bitmap coordinates. */
    private static class Step {
        final int tool;
        final float width;
        final Path path = new Path();

        Step(int tool, float width) {
            this.tool = tool;
            this.width = width;
        }
    }

    public MattingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        brushWidth = 24 * getResources().getDisplayMetrics().density;
    }

    public void setSourceBitmap(Bitmap bitmap) {
        source = bitmap;
        fit();
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public void useBrush() {
        tool = BRUSH;
    }

    public void useEraser() {
        tool = ERASER;
    }

    /** 0 rectangle, 1 ellipse, 2 heart, 3 star. */
    public void useShape(int type) {
        tool = type;
    }

    public boolean hasMattingArea() {
        if (source == null || steps.isEmpty()) {
            return false;
        }
        Bitmap mask = mask(Math.min(1f, 400f / Math.max(source.getWidth(), source.getHeight())));
        int[] pixels = new int[mask.getWidth() * mask.getHeight()];
        mask.getPixels(pixels, 0, mask.getWidth(), 0, 0, mask.getWidth(), mask.getHeight());
        for (int pixel : pixels) {
            if (pixel >>> 24 != 0) {
                return true;
            }
        }
        return false;
    }

    public Bitmap getMattingImage() {
        Bitmap cut = mask(1f);
        Paint in = new Paint();
        in.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        new Canvas(cut).drawBitmap(source, 0, 0, in);
        return cut;
    }

    public void undo() {
        move(steps, undone);
    }

    public void redo() {
        move(undone, steps);
    }

    public boolean canUndo() {
        return !steps.isEmpty();
    }

    public boolean canRedo() {
        return !undone.isEmpty();
    }

    public boolean isIdle() {
        return tool == NONE && steps.isEmpty();
    }

    public void reset() {
        tool = NONE;
        steps.clear();
        undone.clear();
        current = null;
        invalidate();
    }

    public void release() {
        reset();
        source = null;
    }

    private void move(List<Step> from, List<Step> to) {
        if (!from.isEmpty()) {
            to.add(from.remove(from.size() - 1));
            invalidate();
        }
    }

    /** The area as opaque pixels on a transparent bitmap of the source size times scale. */
    private Bitmap mask(float scale) {
        Bitmap mask = Bitmap.createBitmap(Math.max(1, Math.round(source.getWidth() * scale)),
                Math.max(1, Math.round(source.getHeight() * scale)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        canvas.scale(scale, scale);
        drawSteps(canvas, 0xFF000000);
        return mask;
    }

    private void drawSteps(Canvas canvas, int color) {
        paint.setColor(color);
        for (Step step : steps) {
            drawStep(canvas, step);
        }
        if (current != null) {
            drawStep(canvas, current);
        }
        paint.setXfermode(null);
    }

    private void drawStep(Canvas canvas, Step step) {
        boolean line = step.tool == BRUSH || step.tool == ERASER;
        paint.setStyle(line ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(step.width);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setXfermode(step.tool == ERASER ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
        canvas.drawPath(step.path, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        fit();
    }

    private void fit() {
        if (source != null && getWidth() > 0) {
            float s = Math.min((float) getWidth() / source.getWidth(), (float) getHeight() / source.getHeight());
            toView.setScale(s, s);
            toView.postTranslate((getWidth() - source.getWidth() * s) / 2, (getHeight() - source.getHeight() * s) / 2);
            toView.invert(toBitmap);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (source == null) {
            return;
        }
        canvas.save();
        canvas.concat(toView);
        paint.setXfermode(null);
        canvas.drawBitmap(source, 0, 0, paint);
        canvas.saveLayerAlpha(0, 0, source.getWidth(), source.getHeight(), 110);
        drawSteps(canvas, 0xFFEC9FEB);
        canvas.restore();
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (source == null || tool == NONE) {
            return false;
        }
        float[] p = {event.getX(), event.getY()};
        toBitmap.mapPoints(p);
        int action = event.getActionMasked();
        if (current == null && action != MotionEvent.ACTION_DOWN) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                current = new Step(tool, brushWidth * toBitmap.mapRadius(1));
                current.path.moveTo(p[0], p[1]);
                downX = p[0];
                downY = p[1];
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (current.tool < 0) {
                    current.path.lineTo(p[0] + 0.1f, p[1]);
                } else {
                    current.path.rewind();
                    shape(current.path, current.tool, new RectF(Math.min(downX, p[0]), Math.min(downY, p[1]),
                            Math.max(downX, p[0]), Math.max(downY, p[1])));
                }
                if (action == MotionEvent.ACTION_UP) {
                    steps.add(current);
                    undone.clear();
                    current = null;
                    if (listener != null) {
                        listener.onAction(this);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                current = null;
                break;
            default:
        }
        invalidate();
        return true;
    }

    private static void shape(Path path, int type, RectF r) {
        float cx = r.centerX();
        float w = r.width();
        float h = r.height();
        if (type == 1) {
            path.addOval(r, Path.Direction.CW);
        } else if (type == 2) {
            path.moveTo(cx, r.top + h * .3f);
            path.cubicTo(cx, r.top, r.left, r.top, r.left, r.top + h * .35f);
            path.cubicTo(r.left, r.top + h * .65f, cx, r.top + h * .8f, cx, r.bottom);
            path.cubicTo(cx, r.top + h * .8f, r.right, r.top + h * .65f, r.right, r.top + h * .35f);
            path.cubicTo(r.right, r.top, cx, r.top, cx, r.top + h * .3f);
            path.close();
        } else if (type == 3) {
            for (int i = 0; i < 10; i++) {
                double a = Math.toRadians(-90 + 36 * i);
                float k = i % 2 == 0 ? .5f : .2f;
                float x = cx + (float) Math.cos(a) * w * k;
                float y = r.centerY() + (float) Math.sin(a) * h * k;
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
        } else {
            path.addRect(r, Path.Direction.CW);
        }
    }
}
