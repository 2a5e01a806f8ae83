/* Stand-in for com.xiaopo.flying.puzzle.PuzzleView: shows a PuzzleLayout with one photo per area, each
   centre-cropped into its area with a gap around it in which the view's background shows. A touch
   selects an area (outlined until clearHandling()) and dragging moves its photo within the area. */
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PuzzleView extends View {
    private PuzzleLayout layout;
    private final List<Bitmap> pieces = new ArrayList<>();
    private final List<PointF> offsets = new ArrayList<>();
    private boolean needDrawLine;
    private boolean needDrawOuterLine;
    private boolean touchEnable = true;
    private int handling = -1;
    private float lastX;
    private float lastY;
    /**
     * Fixed at 3dp in this stub; the library's PuzzleView lets callers set the piece padding.
     */
    private final float padding;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        padding = 3 * density;
    }

    /** Shows the layout with no photos. */
    public void setPuzzleLayout(PuzzleLayout layout) {
        this.layout = layout;
        pieces.clear();
        offsets.clear();
        handling = -1;
        invalidate();
    }

    /** Puts the photos into the free areas in order; photos beyond the last area are dropped. */
    public void addPieces(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (layout != null && pieces.size() < layout.getAreaCount()) {
                pieces.add(bitmap);
                offsets.add(new PointF());
            }
        }
        invalidate();
    }

    public void clearHandling() {
        handling = -1;
        invalidate();
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
        invalidate();
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    /** The areas in pixels, each moved in from its edges by the padding. */
    private List<PointF[]> areas() {
        List<PointF[]> result = new ArrayList<>();
        if (layout == null) {
            return result;
        }
        for (PointF[] unit : layout.areas) {
            int n = unit.length;
            PointF[] corners = new PointF[n];
            for (int i = 0; i < n; i++) {
                corners[i] = new PointF(unit[i].x * getWidth(), unit[i].y * getHeight());
            }
            PointF[] inset = new PointF[n];
            for (int i = 0; i < n; i++) {
                inset[i] = PuzzleLayout.meet(shifted(corners[(i + n - 1) % n], corners[i]),
                        shifted(corners[i], corners[(i + 1) % n]));
            }
            result.add(inset);
        }
        return result;
    }

    /** The edge from a to b moved inwards (to its right on screen) by the padding: a point and a direction. */
    private PointF[] shifted(PointF a, PointF b) {
        float dx = b.x - a.x;
        float dy = b.y - a.y;
        float length = (float) Math.hypot(dx, dy);
        return new PointF[]{new PointF(a.x - dy / length * padding, a.y + dx / length * padding), new PointF(dx, dy)};
    }

    private static Path path(PointF[] corners) {
        Path path = new Path();
        path.moveTo(corners[0].x, corners[0].y);
        for (int i = 1; i < corners.length; i++) {
            path.lineTo(corners[i].x, corners[i].y);
        }
        path.close();
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<PointF[]> areas = areas();
        for (int i = 0; i < areas.size(); i++) {
            Path path = path(areas.get(i));
            if (i < pieces.size()) {
                drawPiece(canvas, path, pieces.get(i), offsets.get(i));
            } else {
                draw(canvas, path, Paint.Style.FILL, 0x33FFFFFF, 0);
            }
            if (needDrawLine) {
                draw(canvas, path, Paint.Style.STROKE, Color.WHITE, 1.5f);
            }
        }
        if (needDrawOuterLine) {
            Path outline = new Path();
            outline.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            draw(canvas, outline, Paint.Style.STROKE, Color.WHITE, 3);
        }
        if (handling >= 0) {
            draw(canvas, path(areas.get(handling)), Paint.Style.STROKE, 0xFF2196F3, 3);
        }
    }

    private void draw(Canvas canvas, Path path, Paint.Style style, int color, float widthDp) {
        paint.setStyle(style);
        paint.setColor(color);
        paint.setStrokeWidth(widthDp * density);
        canvas.drawPath(path, paint);
    }

    /** Draws the bitmap centre-cropped into the area, moved by the offset as far as it still covers it. */
    private void drawPiece(Canvas canvas, Path path, Bitmap bitmap, PointF offset) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        float scale = Math.max(bounds.width() / bitmap.getWidth(), bounds.height() / bitmap.getHeight());
        float spareX = (bitmap.getWidth() * scale - bounds.width()) / 2;
        float spareY = (bitmap.getHeight() * scale - bounds.height()) / 2;
        offset.set(Math.max(-spareX, Math.min(spareX, offset.x)), Math.max(-spareY, Math.min(spareY, offset.y)));
        matrix.setScale(scale, scale);
        matrix.postTranslate(bounds.left - spareX + offset.x, bounds.top - spareY + offset.y);
        canvas.save();
        canvas.clipPath(path);
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        canvas.restore();
    }

    /**
     * Only a one-finger drag of the touched area's photo is handled in this stub; the library's
     * PuzzleView also zooms pieces with two fingers and lets the dividing lines be dragged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable || layout == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            handling = -1;
            List<PointF[]> areas = areas();
            for (int i = 0; i < areas.size(); i++) {
                if (contains(areas.get(i), event.getX(), event.getY())) {
                    handling = i;
                }
            }
            invalidate();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && handling >= 0 && handling < pieces.size()) {
            offsets.get(handling).offset(event.getX() - lastX, event.getY() - lastY);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    private static boolean contains(PointF[] corners, float x, float y) {
        boolean inside = false;
        for (int i = 0, j = corners.length - 1; i < corners.length; j = i++) {
            if ((corners[i].y > y) != (corners[j].y > y)
                    && x < (corners[j].x - corners[i].x) * (y - corners[i].y) / (corners[j].y - corners[i].y) + corners[i].x) {
                inside = true ^ inside;
            }
        }
        return inside;
    }
}
