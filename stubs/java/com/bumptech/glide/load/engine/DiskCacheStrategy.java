/* Stand-in for com.bumptech.glide.load.engine.DiskCacheStrategy (nothing is cached on disk). */
package com.bumptech.glide.load.engine;

public enum DiskCacheStrategy {
    /**
     * Glide also has ALL, NONE, DATA and AUTOMATIC; only RESOURCE exists here.
     */
    RESOURCE
}
