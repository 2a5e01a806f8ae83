/* Stand-in for com.bumptech.glide.request.BaseRequestOptions: options that change in place and return
   this. */
package com.bumptech.glide.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> {
    private int placeholderId;
    private Drawable placeholderDrawable;
    private int errorId;
    private Drawable errorDrawable;
    int overrideWidth;
    int overrideHeight;
    boolean fitCenter;
    long frame = -1;
    final List<Transformation<Bitmap>> transformations = new ArrayList<>();

    public T placeholder(int resourceId) {
        placeholderId = resourceId;
        return self();
    }

    public T placeholder(Drawable drawable) {
        placeholderDrawable = drawable;
        return self();
    }

    public T error(int resourceId) {
        errorId = resourceId;
        return self();
    }

    public T error(Drawable drawable) {
        errorDrawable = drawable;
        return self();
    }

    /** Scales the image up or down to fit the {@link #override} size. */
    public T fitCenter() {
        fitCenter = true;
        return self();
    }

    /** Images are never animated in, so this changes nothing. */
    public T dontAnimate() {
        return self();
    }

    /** Nothing is cached on disk, so this changes nothing. */
    public T diskCacheStrategy(DiskCacheStrategy strategy) {
        return self();
    }

    /** Scales larger images down to fit width x height. */
    public T override(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return self();
    }

    /** Loads the video frame at this time (microseconds) instead of decoding an image. */
    public T frame(long frameTimeMicros) {
        frame = frameTimeMicros;
        return self();
    }

    public T apply(BaseRequestOptions<?> other) {
        if (other.placeholderId != 0 || other.placeholderDrawable != null) {
            placeholderId = other.placeholderId;
            placeholderDrawable = other.placeholderDrawable;
        }
        if (other.errorId != 0 || other.errorDrawable != null) {
            errorId = other.errorId;
            errorDrawable = other.errorDrawable;
        }
        if (other.overrideWidth > 0) {
            overrideWidth = other.overrideWidth;
            overrideHeight = other.overrideHeight;
        }
        if (other.frame >= 0) {
            frame = other.frame;
        }
        fitCenter |= other.fitCenter;
        // Both lists run here, in order; Glide keeps one transformation per resource class, so the
        // later replaces the earlier.
        transformations.addAll(other.transformations);
        return self();
    }

    Drawable placeholderFor(Context context) {
        return placeholderDrawable != null ? placeholderDrawable
                : placeholderId != 0 ? context.getDrawable(placeholderId) : null;
    }

    /** The error drawable, or the placeholder when there is none. */
    Drawable errorFor(Context context) {
        return errorDrawable != null ? errorDrawable
                : errorId != 0 ? context.getDrawable(errorId) : placeholderFor(context);
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
