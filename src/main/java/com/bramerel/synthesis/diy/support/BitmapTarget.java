/*
 * Receives a bitmap decoded by Glide and posts it to the ImageView through SetBitmapRunnable. It
 * also passes load start, success and failure on to the image-loader listener. Either the view or
 * the listener may be null, and a null one is skipped.
 */
package com.bramerel.synthesis.diy.support;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.moor.imkf.listener.IMoorImageLoaderListener;

class BitmapTarget extends CustomTarget<Bitmap> {

    final  ImageView view;
    final  IMoorImageLoaderListener listener;

    BitmapTarget(ImageView view, IMoorImageLoaderListener listener) {
        super();
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        if (view != null) {
            // The bitmap is set later, through the view's message queue, but the listener is
            // called straight away in this callback, so it can run before the image appears.
            view.post(new SetBitmapRunnable(this, resource));
        }
        if (listener != null) {
            listener.onLoadComplete(resource);
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        if (listener != null) {
            listener.onLoadFailed(errorDrawable);
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        if (listener != null) {
            listener.onLoadStarted(placeholder);
        }
    }
}
