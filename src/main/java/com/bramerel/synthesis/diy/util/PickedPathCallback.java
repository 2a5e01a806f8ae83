package com.bramerel.synthesis.diy.util;

/**
 * Gets the path of the picture a screen handed back.
 */
public interface PickedPathCallback {
    void onPicked(String path);
}
