/* Stand-in for com.zero.magicshow.widget.ImageTouchListener:
   one finger drags the ImageView's picture, two fingers zoom and rotate it. It attaches itself to the view;
   initialize() makes the current drawable cover the view, centred. */
package com.zero.magicshow.widget;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ImageTouchListener implements View.OnTouchListener {
    private final ImageView view;
    private final Matrix matrix = new Matrix();
    private float lastX;
    private float lastY;
    private float lastDistance;
    private float lastAngle;
    private boolean restart;

    public ImageTouchListener(ImageView view) {
        this.view = view;
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setOnTouchListener(this);
    }

    public void initialize() {
        Drawable drawable = view.getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float w = drawable.getIntrinsicWidth();
        float h = drawable.getIntrinsicHeight();
        float s = Math.max(view.getWidth() / w, view.getHeight() / h);
        matrix.setScale(s, s);
        matrix.postTranslate((view.getWidth() - w * s) / 2, (view.getHeight() - h * s) / 2);
        view.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP) {
            restart = true;
            return true;
        }
        boolean two = event.getPointerCount() > 1;
        float x = two ? (event.getX(0) + event.getX(1)) / 2 : event.getX();
        float y = two ? (event.getY(0) + event.getY(1)) / 2 : event.getY();
        float distance = two ? (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0)) : 0;
        float angle = two ? (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0))) : 0;
        if (action == MotionEvent.ACTION_MOVE && !restart) {
            matrix.postTranslate(x - lastX, y - lastY);
            if (two && lastDistance > 0) {
                matrix.postScale(distance / lastDistance, distance / lastDistance, x, y);
                matrix.postRotate(angle - lastAngle, x, y);
            }
            view.setImageMatrix(matrix);
        }
        restart = false;
        lastX = x;
        lastY = y;
        lastDistance = distance;
        lastAngle = angle;
        return true;
    }
}
