/*
 * Reads the file paths of images, videos or audio from the external media store, newest first, and
 * hands them to a callback as media items. The three public loaders differ only in the content URI
 * they pass to load. notifyMedia asks the media scanner to index a new file so it shows up in the
 * album.
 */
package com.bramerel.synthesis.diy.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.bramerel.synthesis.diy.entity.MediaModel;

import java.util.ArrayList;

// 从系统媒体库读取图片、视频、音频
public final class MediaPicker {
    public interface MediaPickCallback {
        void onMediaPicked(ArrayList<MediaModel> items);
    }

    private MediaPicker() {
    }

    public static void loadImages(Activity activity, MediaPickCallback callback) {
        load(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, callback);
    }

    public static void loadVideos(Activity activity, MediaPickCallback callback) {
        load(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, callback);
    }

    public static void loadAudio(Activity activity, MediaPickCallback callback) {
        load(activity, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, callback);
    }

    /**
     * Newest first; the callback runs before this returns, with an empty list when the media store gives
     * nothing.
     */
    private static void load(Activity activity, Uri uri, MediaPickCallback callback) {
        ArrayList<MediaModel> items = new ArrayList<>();
        // Only the DATA column, the file path, is read, so getString(0) below is that path.
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor; a null cursor is skipped by the loop check and
        // gives an empty list.
        try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                items.add(new MediaModel(cursor.getString(0)));
            }
        }
        callback.onMediaPicked(items);
    }

    // 通知系统媒体库扫描新文件，使其出现在相册中
    public static void notifyMedia(Context context, String path) {
        // With null MIME types the scanner infers the type from the extension; no completion
        // callback is given.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
