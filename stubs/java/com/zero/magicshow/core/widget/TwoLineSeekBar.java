/* Stand-in for com.zero.magicshow.core.widget.TwoLineSeekBar: a slider over start..end in steps, drawn as a grey
   line with a coloured line from the centre nail to the thumb. Dragging reports onSeekChanged, release onSeekStopped. */
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TwoLineSeekBar extends View {
    public interface OnSeekChangeListener {
        void onSeekChanged(float value, float step);

        void onSeekStopped(float value, float step);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private float start = -100;
    private float end = 100;
    private float circle;
    private float step = 1;
    private float value;
    private OnSeekChangeListener listener;

    public TwoLineSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 10 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(radius / 3);
    }

    public void reset() {
        value = circle;
        invalidate();
    }

    public void setSeekLength(int startValue, int endValue, int circleValue, float step) {
        start = startValue;
        end = endValue;
        circle = circleValue;
        this.step = step;
        value = circle;
        invalidate();
    }

    public void setValue(float value) {
        this.value = Math.max(start, Math.min(end, value));
        invalidate();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(0, widthSpec), resolveSize((int) (radius * 3), heightSpec));
    }

    private float xOf(float v) {
        return radius + (getWidth() - 2 * radius) * (v - start) / (end - start);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(Color.parseColor("#EC9FEB"));
        canvas.drawLine(xOf(circle), y, xOf(value), y, paint);
        canvas.drawCircle(xOf(circle), y, radius / 3, paint);
        canvas.drawCircle(xOf(value), y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float fraction = (event.getX() - radius) / Math.max(1, getWidth() - 2 * radius);
        setValue(start + Math.round(fraction * (end - start) / step) * step);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (listener != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                listener.onSeekStopped(value, step);
            } else {
                listener.onSeekChanged(value, step);
            }
        }
        return true;
    }
}
