/* Stand-in for com.youth.banner.indicator.Indicator: a view that shows which page a Banner is on. */
package com.youth.banner.indicator;

import android.view.View;

public interface Indicator {
    View getIndicatorView();

    void onPageChanged(int count, int currentPosition);
}
