/* Stand-in for com.zero.magicshow.stickers.StickerView: a transparent layer of stickers. A tap selects the topmost
   sticker under the finger, a drag moves it, the handle at its bottom right corner scales and rotates it, the cross at
   its top left corner deletes it. Undo takes the newest sticker off, redo puts it back; a new sticker drops the redo
   list. createBitmap() renders the stickers alone at the view's size. */
package com.zero.magicshow.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends View {
    /** How a new sticker is placed: centred at half the view, at the bottom right, or stretched over the view. */
    public enum TypeMode {
        STICKER, WATERMARK, SPECIAL_EFFECTS
    }

    public interface Listener {
        void onChanged();
    }

    public interface OnCheckStickerListener {
        void onCheck(Sticker sticker);
    }

    public interface OnDeleteStickerListener {
        void onDelete();
    }

    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<Sticker> preStickers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius;
    private TypeMode currentType = TypeMode.STICKER;
    private Sticker currentSticker;
    private boolean locked;
    private int mode;
    private float lastX;
    private float lastY;
    private Listener listener;
    private OnCheckStickerListener checkListener;
    private OnDeleteStickerListener deleteListener;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconRadius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setCurrentType(TypeMode type) {
        currentType = type;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setOnCheckStickerListener(OnCheckStickerListener listener) {
        checkListener = listener;
    }

    public void setOnDeleteStickerListener(OnDeleteStickerListener listener) {
        deleteListener = listener;
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    /** Bottom to top. */
    public List<Sticker> getStickers() {
        return stickers;
    }

    public int getStickersSize() {
        return stickers.size();
    }

    public int getPreStickersSize() {
        return preStickers.size();
    }

    public boolean hasNoStickers() {
        return stickers.isEmpty();
    }

    /** Drops the redo list before a sticker is added, replaced or removed. */
    public void prepareForChange() {
        preStickers.clear();
    }

    public void prepareForNewSticker() {
        prepareForChange();
    }

    public void addSticker(Sticker sticker) {
        place(sticker);
        stickers.add(sticker);
        currentSticker = sticker;
        changed();
    }

    public void replaceSticker(Sticker old, Sticker sticker) {
        int index = stickers.indexOf(old);
        if (index >= 0) {
            place(sticker);
            stickers.set(index, sticker);
            currentSticker = sticker;
            changed();
        }
    }

    public void removeAllStickers() {
        stickers.clear();
        currentSticker = null;
        changed();
    }

    public void undo() {
        if (!stickers.isEmpty()) {
            Sticker sticker = stickers.remove(stickers.size() - 1);
            preStickers.add(sticker);
            if (sticker == currentSticker) {
                currentSticker = null;
            }
            changed();
        }
    }

    public void redo() {
        if (!preStickers.isEmpty()) {
            stickers.add(preStickers.remove(preStickers.size() - 1));
            changed();
        }
    }

    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (Sticker sticker : new ArrayList<>(stickers)) {
            sticker.render(canvas);
        }
        return bitmap;
    }

    public Bitmap createStickerBitmap() {
        return createBitmap();
    }

    private void changed() {
        invalidate();
        if (listener != null) {
            listener.onChanged();
        }
    }

    private void place(Sticker sticker) {
        float w = sticker.getWidth();
        float h = sticker.getHeight();
        sticker.matrix.reset();
        if (currentType == TypeMode.SPECIAL_EFFECTS) {
            sticker.matrix.setScale(getWidth() / w, getHeight() / h);
            return;
        }
        boolean watermark = currentType == TypeMode.WATERMARK;
        float s = Math.min(getWidth() * (watermark ? .4f : .5f) / w, getHeight() * .5f / h);
        sticker.matrix.setScale(s, s);
        sticker.matrix.postTranslate(watermark ? getWidth() - w * s - iconRadius : (getWidth() - w * s) / 2,
                watermark ? getHeight() - h * s - iconRadius : (getHeight() - h * s) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            sticker.render(canvas);
        }
        if (locked || currentSticker == null) {
            return;
        }
        float[] c = currentSticker.corners();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], paint);
        }
        paint.setColor(0xFFE53935);
        canvas.drawCircle(c[0], c[1], iconRadius, paint);
        paint.setColor(0xFF1E88E5);
        canvas.drawCircle(c[4], c[5], iconRadius, paint);
        paint.setColor(Color.WHITE);
        float d = iconRadius / 2;
        canvas.drawLine(c[0] - d, c[1] - d, c[0] + d, c[1] + d, paint);
        canvas.drawLine(c[0] - d, c[1] + d, c[0] + d, c[1] - d, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = 0;
                float[] c = currentSticker == null ? null : currentSticker.corners();
                if (c != null && Math.hypot(x - c[0], y - c[1]) <= iconRadius * 1.5f) {
                    stickers.remove(currentSticker);
                    currentSticker = null;
                    if (deleteListener != null) {
                        deleteListener.onDelete();
                    }
                    changed();
                } else if (c != null && Math.hypot(x - c[4], y - c[5]) <= iconRadius * 1.5f) {
                    mode = ZOOM;
                } else {
                    currentSticker = null;
                    for (int i = stickers.size() - 1; i >= 0 && currentSticker == null; i--) {
                        if (stickers.get(i).contains(x, y)) {
                            currentSticker = stickers.get(i);
                            mode = DRAG;
                        }
                    }
                    if (currentSticker != null && checkListener != null) {
                        checkListener.onCheck(currentSticker);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    currentSticker.matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == ZOOM) {
                    float[] centre = {currentSticker.getWidth() / 2f, currentSticker.getHeight() / 2f};
                    currentSticker.matrix.mapPoints(centre);
                    float before = (float) Math.hypot(lastX - centre[0], lastY - centre[1]);
                    float after = (float) Math.hypot(x - centre[0], y - centre[1]);
                    if (before > 0) {
                        currentSticker.matrix.postScale(after / before, after / before, centre[0], centre[1]);
                    }
                    currentSticker.matrix.postRotate((float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0])
                            - Math.atan2(lastY - centre[1], lastX - centre[0])), centre[0], centre[1]);
                }
                break;
            default:
                mode = 0;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
