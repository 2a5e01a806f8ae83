/* Stand-in for com.bumptech.glide.request.target.SimpleTarget. */
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

public abstract class SimpleTarget<Z> extends CustomTarget<Z> {
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
