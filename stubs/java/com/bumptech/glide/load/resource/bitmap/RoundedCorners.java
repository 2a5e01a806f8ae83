/* Stand-in for com.bumptech.glide.load.resource.bitmap.RoundedCorners: rounds the corners of a bitmap. */
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.Transformation;

public final class RoundedCorners implements Transformation<Bitmap> {
    private final int roundingRadius;

    /**
     * A radius of zero or less is accepted in this stub, unlike Glide, which throws
     * IllegalArgumentException.
     */
    public RoundedCorners(int roundingRadius) {
        this.roundingRadius = roundingRadius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(0, 0, source.getWidth(), source.getHeight(), roundingRadius,
                roundingRadius, paint);
        return result;
    }
}
