package com.bramerel.synthesis.diy.util

import android.graphics.Bitmap
import android.media.MediaScannerConnection
import com.bramerel.synthesis.diy.App
import java.io.File
import java.io.FileOutputStream

/**
 * Writes the picture as a JPEG into the album folder (Pictures/<app name>) and tells the media store
 * about it. Blocking: callers run it on a worker thread.
 *
 * @return the file written
 */
fun saveBitmapToAlbum(bitmap: Bitmap): File {
    val folder = File(App.getInstance().imgPath)
    // Creates the whole path on first use. The result is ignored because mkdirs also returns false
    // when the folder already exists.
    folder.mkdirs()
    val file = File(folder, "IMG_${System.currentTimeMillis()}.jpg")
    // use closes the stream even if compress throws. 95 is the JPEG quality on a scale of 0 to
    // 100.
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
    MediaScannerConnection.scanFile(App.getInstance(), arrayOf(file.absolutePath), arrayOf("image/jpeg"), null)
    return file
}
