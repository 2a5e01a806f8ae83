package com.bramerel.synthesis.diy.view;

/**
 * The background picked: a picture file (isImage true, path set) or a built-in picture (resId set).
 */
public interface PickbgListener {
    void onPickers(String path, boolean isImage, int resId);
}
