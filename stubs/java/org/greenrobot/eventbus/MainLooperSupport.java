/* Stand-in for the Android part of EventBus (the org.greenrobot:eventbus library, whose Java part is used as it is):
   ThreadMode.MAIN subscribers hear events on the main Looper. */
package org.greenrobot.eventbus;

import android.os.Handler;
import android.os.Looper;

public final class MainLooperSupport implements MainThreadSupport {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Events posted off the main thread wait on the main Looper; a subscriber unregistered meanwhile misses them. */
    @Override
    public Poster createPoster(EventBus eventBus) {
        return (subscription, event) -> {
            PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, event);
            handler.post(() -> eventBus.invokeSubscriber(pendingPost));
        };
    }
}
