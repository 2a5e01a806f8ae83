/* Stand-in for com.bumptech.glide.RequestManager: starts requests for one context. */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.SingleRequest;

import java.io.File;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context, Bitmap.class);
    }

    public RequestBuilder<Drawable> asDrawable() {
        return new RequestBuilder<>(context, Drawable.class);
    }

    /** Loads the first frame of the GIF. */
    public RequestBuilder<Drawable> asGif() {
        // Glide returns an animated GifDrawable here; this stub gives a still Drawable.
        return asDrawable();
    }

    public RequestBuilder<File> asFile() {
        return new RequestBuilder<>(context, File.class);
    }

    public RequestBuilder<Drawable> load(Object model) {
        return asDrawable().load(model);
    }

    /** Cancels the view's pending load and empties it. */
    public void clear(View view) {
        SingleRequest.clear(view);
    }
}
