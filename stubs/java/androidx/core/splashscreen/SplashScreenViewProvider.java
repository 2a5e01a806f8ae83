/* Stand-in for androidx.core.splashscreen.SplashScreenViewProvider: the splash view handed over for an exit
   animation; removing it ends the splash. */
package androidx.core.splashscreen;

import android.view.View;
import android.view.ViewGroup;

public final class SplashScreenViewProvider {
    private final View view;

    public SplashScreenViewProvider(View view) {
        this.view = view;
    }

    public void remove() {
        ((ViewGroup) view.getParent()).removeView(view);
    }
}
