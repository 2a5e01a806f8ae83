/* Stand-in for com.bumptech.glide.load.DataSource. */
package com.bumptech.glide.load;

/**
 * Glide also has DATA_DISK_CACHE, RESOURCE_DISK_CACHE and MEMORY_CACHE.
 */
public enum DataSource {
    LOCAL,
    REMOTE
}
