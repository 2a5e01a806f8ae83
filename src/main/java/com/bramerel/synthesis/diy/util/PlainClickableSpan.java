/*
 * A clickable text span whose onClick does nothing when the text is tapped.
 */
package com.bramerel.synthesis.diy.util;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的文字片段
 */
class PlainClickableSpan extends ClickableSpan {

    @Override
    public void onClick(View view) {
    }
}
