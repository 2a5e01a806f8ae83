/* Stand-in for com.bumptech.glide.load.Transformation: changes a decoded resource. */
package com.bumptech.glide.load;

public interface Transformation<T> {
    /**
     * Glide's version also takes a context and the target width and height.
     */
    T transform(T resource);
}
