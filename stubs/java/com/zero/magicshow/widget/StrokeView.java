/* Part of the stand-in for com.zero.magicshow.widget (MosaicView, GraffitiNewView): finger strokes in view
   coordinates with undo and redo. A tap on an existing stroke picks it (check listener) instead of drawing. */
package com.zero.magicshow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public abstract class StrokeView<S extends StrokeView.Line> extends View {
    public interface CheckListener<S> {
        void onCheck(S stroke);
    }

    public interface Listener {
        void onChanged();
    }

    /** One stroke: its path, width and whether it erases. */
    public static class Line {
        public final Path path = new Path();
        public final float width;
        public final boolean eraser;
        final List<float[]> points = new ArrayList<>();

        protected Line(float width, boolean eraser) {
            this.width = width;
            this.eraser = eraser;
        }
    }

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final PorterDuffXfermode clear = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private final List<S> paths = new ArrayList<>();
    private final List<S> prePaths = new ArrayList<>();
    private final float touchSlop;
    private S current;
    private boolean moved;
    private float eraserWidth = 30;
    private boolean eraser;
    private CheckListener<S> checkListener;
    private Listener listener;

    protected StrokeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    protected abstract S newLine(boolean eraser);

    public boolean isEraser() {
        return eraser;
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    public float getEraserWidth() {
        return eraserWidth;
    }

    public void setEraserWidth(float width) {
        eraserWidth = width;
    }

    public void setCheckListener(CheckListener<S> listener) {
        checkListener = listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public List<S> getmPaths() {
        return paths;
    }

    public List<S> getPrePaths() {
        return prePaths;
    }

    public boolean hasPaths() {
        return !paths.isEmpty();
    }

    public void undo() {
        move(paths, prePaths);
    }

    public void redo() {
        move(prePaths, paths);
    }

    private void move(List<S> from, List<S> to) {
        if (!from.isEmpty()) {
            to.add(from.remove(from.size() - 1));
            changed();
        }
    }

    private void changed() {
        invalidate();
        if (listener != null) {
            listener.onChanged();
        }
    }

    /** Draws the strokes (erasers clear) on the canvas, in view coordinates scaled by scale. */
    protected void drawLines(Canvas canvas, float scale) {
        canvas.save();
        canvas.scale(scale, scale);
        for (S line : paths) {
            drawLine(canvas, line);
        }
        if (current != null) {
            drawLine(canvas, current);
        }
        paint.setXfermode(null);
        canvas.restore();
    }

    protected void drawLine(Canvas canvas, S line) {
        paint.setStrokeWidth(line.width);
        paint.setXfermode(line.eraser ? clear : null);
        canvas.drawPath(line.path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            current = newLine(eraser);
            current.path.moveTo(x, y);
            current.points.add(new float[]{x, y});
            moved = false;
        } else if (current == null) {
            return true;
        } else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float[] last = current.points.get(current.points.size() - 1);
            moved |= Math.hypot(x - current.points.get(0)[0], y - current.points.get(0)[1]) > touchSlop;
            current.path.quadTo(last[0], last[1], (x + last[0]) / 2, (y + last[1]) / 2);
            current.points.add(new float[]{x, y});
            if (action == MotionEvent.ACTION_UP) {
                S picked = moved || checkListener == null ? null : strokeAt(x, y);
                if (picked != null) {
                    checkListener.onCheck(picked);
                } else {
                    current.path.lineTo(x + 0.1f, y);
                    paths.add(current);
                    prePaths.clear();
                }
                current = null;
                changed();
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            current = null;
        }
        invalidate();
        return true;
    }

    private S strokeAt(float x, float y) {
        for (int i = paths.size() - 1; i >= 0; i--) {
            S line = paths.get(i);
            float[] a = line.points.get(0);
            for (float[] b : line.points) {
                float dx = b[0] - a[0];
                float dy = b[1] - a[1];
                float t = dx == 0 && dy == 0 ? 0 : Math.max(0, Math.min(1, ((x - a[0]) * dx + (y - a[1]) * dy) / (dx * dx + dy * dy)));
                if (Math.hypot(x - a[0] - t * dx, y - a[1] - t * dy) <= Math.max(line.width / 2, touchSlop)) {
                    return line;
                }
                a = b;
            }
        }
        return null;
    }
}
