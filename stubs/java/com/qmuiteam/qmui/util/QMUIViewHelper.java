/* Stand-in for QMUI's QMUIViewHelper: slide a panel in (shown) or out (gone). */
package com.qmuiteam.qmui.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class QMUIViewHelper {
    private QMUIViewHelper() {
    }

    public static TranslateAnimation slideIn(View view, int duration, Animation.AnimationListener listener,
                                             boolean isNeedAnimation, QMUIDirection direction) {
        view.setVisibility(View.VISIBLE);
        return animate(view, duration, listener, isNeedAnimation, direction == QMUIDirection.BOTTOM_TO_TOP ? 1 : -1, 0);
    }

    public static TranslateAnimation slideOut(View view, int duration, Animation.AnimationListener listener,
                                              boolean isNeedAnimation, QMUIDirection direction) {
        view.setVisibility(View.GONE);
        return animate(view, duration, listener, isNeedAnimation, 0, direction == QMUIDirection.TOP_TO_BOTTOM ? 1 : -1);
    }

    private static TranslateAnimation animate(View view, int duration, Animation.AnimationListener listener,
                                              boolean isNeedAnimation, float from, float to) {
        if (!isNeedAnimation) {
            return null;
        }
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        animation.setDuration(duration);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
        return animation;
    }
}
