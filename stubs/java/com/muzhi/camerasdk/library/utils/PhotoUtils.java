/* Stand-in for the muzhi camera SDK's PhotoUtils: decodes a picture file. */
package com.muzhi.camerasdk.library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PhotoUtils {
    /**
     * @return the decoded file, or null when it cannot be read
     */
    public static Bitmap getBitmap(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
