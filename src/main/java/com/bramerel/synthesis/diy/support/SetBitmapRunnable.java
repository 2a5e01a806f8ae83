/*
 * BitmapTarget posts this to its ImageView; when the view's queue runs it, the received bitmap is
 * set on that view.
 */
package com.bramerel.synthesis.diy.support;

import android.graphics.Bitmap;

class SetBitmapRunnable implements Runnable {

    final  Bitmap bitmap;
    final  BitmapTarget target;


    SetBitmapRunnable(BitmapTarget target, Bitmap bitmap) {
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        target.view.setImageBitmap(bitmap);
    }

}
