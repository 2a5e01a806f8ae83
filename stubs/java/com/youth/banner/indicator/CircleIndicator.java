/* Stand-in for com.youth.banner.indicator.CircleIndicator: a row of dots, the current page's opaque. */
package com.youth.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class CircleIndicator extends View implements Indicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int count;
    private int current;

    public CircleIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
    }

    @Override
    public View getIndicatorView() {
        return this;
    }

    @Override
    public void onPageChanged(int count, int currentPosition) {
        if (count != this.count) {
            this.count = count;
            requestLayout();
        }
        current = currentPosition;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) Math.ceil(count * 2 * radius + Math.max(0, count - 1) * gap),
                (int) Math.ceil(2 * radius));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : 0x88FFFFFF);
            canvas.drawCircle(radius + i * (2 * radius + gap), radius, radius, paint);
        }
    }
}
