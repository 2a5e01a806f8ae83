/* Plain stand-in for the 7moor customer-service SDK: chat is not available here and no messages are
   unread. */
package com.moor.imkf.listener;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface IMoorImageLoader {
    void loadImage(boolean isGif, boolean isFile, String url, ImageView imageView, int width, int height, float round,
                   Drawable placeholderDrawable, Drawable errorDrawable, IMoorImageLoaderListener listener);

    void loadVideoImage(String url, ImageView imageView, int width, int height, int time, float round,
                        IMoorImageLoaderListener listener);

    void clear(ImageView imageView);
}
