/* Stand-in for com.bumptech.glide.request.transition.Transition: images are never animated in, so
   targets always get null. */
package com.bumptech.glide.request.transition;

/**
 * Glide's Transition has a transition() method; this one has none.
 */
public interface Transition<R> {
}
