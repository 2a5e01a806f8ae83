/* Stand-in for com.bumptech.glide.RequestBuilder: the model, options and listener of one load, started by
   into() or submit(). */
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.SingleRequest;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

public class RequestBuilder<T> extends BaseRequestOptions<RequestBuilder<T>> {
    private final Context context;
    private final Class<T> type;
    private Object model;
    private RequestListener<T> listener;

    RequestBuilder(Context context, Class<T> type) {
        this.context = context;
        this.type = type;
    }

    /** A file path or File, a content or file URI string or Uri, an http(s) URL, a resource id or a Bitmap. */
    public RequestBuilder<T> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> listener) {
        this.listener = listener;
        return this;
    }

    public <Y extends Target<T>> Y into(Y target) {
        // Glide checks that load() was called and that into() runs on the main thread; this stub
        // checks neither.
        new SingleRequest<>(context, type, model, this, listener, target).begin();
        return target;
    }

    public ImageViewTarget<T> into(ImageView view) {
        return into(new ImageViewTarget<>(view));
    }

    public FutureTarget<T> submit() {
        return new SingleRequest<>(context, type, model, this, null, null).submit();
    }
}
