/*
 * Declares a single-method callback interface whose one method takes no arguments and returns
 * nothing.
 */
package com.bramerel.synthesis.diy.view.countdowntime;

public interface OnCountDownTimerlastListener {
    public void onlasttimeListener();
}
