/* Stand-in for androidx.core.splashscreen.SplashScreenViewProvider: the splash view handed over for an exit
   animation; removing it ends the splash. */
package androidx.core.splashscreen;

public interface SplashScreenViewProvider {
    void remove();
}
