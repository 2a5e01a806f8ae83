/* Stand-in for com.bumptech.glide.request.SingleRequest: loads one model for one target. Local sources are
   decoded and delivered on the calling thread at once; http(s) URLs are fetched through okhttp on a
   background thread and delivered on the main thread. */
package com.bumptech.glide.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.FutureTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public final class SingleRequest<R> {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /** The pending load of each view: a newer load or clear() cancels it. */
    private static final Map<View, SingleRequest<?>> PENDING = new WeakHashMap<>();

    private final Context context;
    private final Class<R> type;
    private final Object model;
    private final BaseRequestOptions<?> options;
    private final RequestListener<R> listener;
    private final Target<R> target;
    private final boolean remote;
    private volatile boolean cancelled;

    public SingleRequest(Context context, Class<R> type, Object model, BaseRequestOptions<?> options,
                         RequestListener<R> listener, Target<R> target) {
        this.context = context;
        this.type = type;
        this.model = model;
        this.options = options;
        this.listener = listener;
        this.target = target;
        String name = String.valueOf(model);
        remote = name.regionMatches(true, 0, "http://", 0, 7) || name.regionMatches(true, 0, "https://", 0, 8);
    }

    /**
     * A cleared view is left empty here, while Glide hands the cleared target the request's
     * placeholder drawable.
     */
    public static void clear(View view) {
        SingleRequest<?> pending = PENDING.remove(view);
        if (pending != null) {
            pending.cancelled = true;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
    }

    public void begin() {
        if (target instanceof ImageViewTarget) {
            SingleRequest<?> previous = PENDING.put(((ImageViewTarget<R>) target).getView(), this);
            if (previous != null) {
                previous.cancelled = true;
            }
        }
        target.onLoadStarted(options.placeholderFor(context));
        if (remote) {
            Handler main = new Handler(Looper.getMainLooper());
            background(() -> {
                try {
                    R resource = load();
                    main.post(() -> deliver(resource));
                } catch (Exception e) {
                    main.post(() -> fail(e));
                }
            });
            return;
        }
        R resource;
        try {
            resource = load();
        } catch (Exception e) {
            fail(e);
            return;
        }
        deliver(resource);
    }

    /**
     * Local models are decoded inside this call, before the future is returned, so the caller
     * blocks; Glide starts every load on its own threads and only get() waits.
     */
    public FutureTarget<R> submit() {
        Future<R> future = new Future<>(this);
        if (remote) {
            background(future);
        } else {
            future.run();
        }
        return future;
    }

    /**
     * Each remote load gets a fresh daemon thread here, where Glide runs its loads on executor
     * pools.
     */
    private static void background(Runnable runnable) {
        Thread thread = new Thread(runnable, "glide-load");
        thread.setDaemon(true);
        thread.start();
    }

    private void deliver(R resource) {
        if (finish()) {
            return;
        }
        DataSource source = remote ? DataSource.REMOTE : DataSource.LOCAL;
        if (listener == null || !listener.onResourceReady(resource, model, target, source, true)) {
            target.onResourceReady(resource, null);
        }
    }

    private void fail(Exception e) {
        if (finish()) {
            return;
        }
        GlideException error = e instanceof GlideException ? (GlideException) e
                : new GlideException("Failed to load " + model, e);
        if (listener == null || !listener.onLoadFailed(error, model, target, true)) {
            target.onLoadFailed(options.errorFor(context));
        }
    }

    /** Forgets this request as its view's pending load; true when it was cancelled. */
    private boolean finish() {
        if (target instanceof ImageViewTarget) {
            PENDING.remove(((ImageViewTarget<R>) target).getView(), this);
        }
        return cancelled;
    }

    @SuppressWarnings("unchecked")
    private R load() throws Exception {
        if (model == null) {
            throw new GlideException("Model is null", null);
        }
        if (type == File.class) {
            return (R) file();
        }
        Bitmap bitmap = decode();
        if (bitmap == null) {
            throw new GlideException("Cannot decode " + model, null);
        }
        for (Transformation<Bitmap> transformation : options.transformations) {
            bitmap = transformation.transform(bitmap);
        }
        bitmap = fit(bitmap);
        return type == Bitmap.class ? (R) bitmap : (R) new BitmapDrawable(context.getResources(), bitmap);
    }

    private Bitmap decode() throws Exception {
        if (model instanceof Bitmap) {
            return (Bitmap) model;
        }
        if (model instanceof Integer) {
            return BitmapFactory.decodeResource(context.getResources(), (Integer) model);
        }
        if (options.frame >= 0) {
            try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
                if (remote) {
                    retriever.setDataSource(model.toString(), new HashMap<>());
                } else {
                    retriever.setDataSource(context, Uri.parse(model.toString()));
                }
                return retriever.getFrameAtTime(options.frame);
            }
        }
        try (InputStream in = open()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Only an override() size shrinks the image here, while Glide by default also downsamples to
     * the target view's measured size.
     */
    private Bitmap fit(Bitmap bitmap) {
        float scale = Math.min((float) options.overrideWidth / bitmap.getWidth(),
                (float) options.overrideHeight / bitmap.getHeight());
        if (scale <= 0 || scale >= 1 && !options.fitCenter) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** The file a local model names, or null for URLs and content URIs. */
    private String localPath() {
        String name = model.toString();
        return model instanceof File || name.startsWith("/") ? name
                : name.startsWith("file:") ? Uri.parse(name).getPath() : null;
    }

    private InputStream open() throws Exception {
        if (remote) {
            Response response = CLIENT.newCall(new Request.Builder().url(model.toString()).build()).execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new GlideException("HTTP " + response.code() + " for " + model, null);
            }
            return response.body().byteStream();
        }
        String path = localPath();
        return path != null ? new FileInputStream(path)
                : context.getContentResolver().openInputStream(Uri.parse(model.toString()));
    }

    /** The local file itself, or a copy in the cache folder of what a URL or content URI holds. */
    private File file() throws Exception {
        String path = localPath();
        if (path != null) {
            return new File(path);
        }
        File file = new File(context.getCacheDir(), "glide-" + Integer.toHexString(model.toString().hashCode()));
        try (InputStream in = open(); BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeAll(Okio.source(in));
        }
        return file;
    }

    private static final class Future<R> extends FutureTask<R> implements FutureTarget<R> {
        Future(SingleRequest<R> request) {
            super(request::load);
        }
    }
}
