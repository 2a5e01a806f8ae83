/*
 * Implements the chat SDK's image-loader interface with Glide, using the application context that
 * the SDK provides. loadImage takes one of three routes. For files, it downloads on a new thread
 * and blocks on Glide's future. For GIFs, it loads straight into the view. For other images, it
 * loads a bitmap through BitmapTarget so the listener also hears of start, success and failure.
 * loadVideoImage shows a single frame of a video at a given time.
 */
package com.bramerel.synthesis.diy.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.m7.imkfsdk.R;
import com.moor.imkf.lib.utils.MoorDensityUtil;
import com.moor.imkf.listener.IMoorImageLoader;
import com.moor.imkf.listener.IMoorImageLoaderListener;
import com.moor.imkf.utils.YKFUtils;

import java.io.File;
import java.util.concurrent.Future;

public class GlideImageLoader implements IMoorImageLoader {

    private final Context appContext;

    public GlideImageLoader() {
        this.appContext = YKFUtils.getInstance().getApplication();
    }

    @Override
    public void clear(ImageView imageView) {
        Glide.with(appContext).clear(imageView);
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadImage(boolean isGif, boolean isFile, final String url,
                          ImageView imageView, int width, int height, float round,
                          final Drawable placeholderDrawable, final Drawable errorDrawable,
                          final IMoorImageLoaderListener imageLoaderListener) {
        // Without an application context, loadImage returns without loading anything and without
        // calling the listener; clear and loadVideoImage have no such check.
        if (appContext == null) {
            return;
        }
        if (isFile) {
            // target.get() blocks until the download finishes, so it runs on its own thread rather
            // than the caller's. The listener is therefore called on that worker thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Future<File> target = Glide.with(appContext)
                            .asFile()
                            .load(url)
                            .error(R.drawable.ykfsdk_image_download_fail_icon)
                            .submit();
                    try {
                        File file = target.get();
                        if (imageLoaderListener != null) {
                            imageLoaderListener.onResourceReady(file);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (imageLoaderListener != null) {
                            imageLoaderListener.onLoadFailed(errorDrawable);
                        }
                    }
                }
            }).start();

        } else {
            BaseRequestOptions<?> options = new RequestOptions().dontAnimate().fitCenter();
            // Glide's option setters change this object and return it, which is why their return
            // values can be ignored (see the CheckResult suppression).
            if (placeholderDrawable != null) {
                options.placeholder(placeholderDrawable);
            } else {
                options.placeholder(R.drawable.ykfsdk_kf_pic_thumb_bg);
            }
            if (errorDrawable != null) {
                options.error(errorDrawable);
            } else {
                options.error(R.drawable.ykfsdk_image_download_fail_icon);
            }
            // The corner radius is given in dp and converted to pixels; a radius of zero or less
            // adds no corner transform.
            if (round > 0) {
                options.apply(RequestOptions.bitmapTransform(new RoundedCorners(MoorDensityUtil.dp2px(round))));
            }
            if (isGif) {
                // The GIF route caches the decoded resource, ignores width and height, and never
                // calls the listener.
                options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(appContext).asGif().load(url).apply(options).into(imageView);
            } else {
                options.dontAnimate();
                // Both sizes must be nonzero to take effect: 200 by 0 applies no override, so
                // Glide sizes the image from the target.
                if (width != 0 && height != 0) {
                    options.override(width, height);
                }
                Glide.with(appContext).asBitmap().load(url).apply(options)
                        .into(new BitmapTarget(imageView, imageLoaderListener));
            }
        }
    }

    @Override
    public void loadVideoImage(String url, ImageView imageView, int width, int height,
                               int time, float round, IMoorImageLoaderListener loaderListener) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ykfsdk_kf_pic_thumb_bg)
                .error(R.drawable.ykfsdk_image_download_fail_icon)
                .fitCenter();
        // Glide reads time as the frame position in microseconds.
        Glide.with(appContext).load(url).frame(time).apply(options).into(imageView);
    }
}
