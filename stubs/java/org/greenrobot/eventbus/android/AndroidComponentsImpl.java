/* Stand-in for the Android part of EventBus (the org.greenrobot:eventbus library, whose Java part is used as it is):
   found by eventbus-java on Android, it logs through android.util.Log and delivers ThreadMode.MAIN events on the
   main Looper. */
package org.greenrobot.eventbus.android;

import android.util.Log;

import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.MainLooperSupport;

import java.util.logging.Level;

public class AndroidComponentsImpl extends AndroidComponents {
    public AndroidComponentsImpl() {
        super(new Logger() {
            @Override
            public void log(Level level, String msg) {
                // INFO logs as DEBUG, SEVERE as WARN; EventBus uses INFO, ERROR.
                Log.println(level.intValue() >= Level.WARNING.intValue() ? Log.WARN : Log.DEBUG, "EventBus", msg);
            }

            @Override
            public void log(Level level, String msg, Throwable th) {
                log(level, msg + "\n" + Log.getStackTraceString(th));
            }
        }, new MainLooperSupport());
    }
}
