/* Stand-in for RxAndroid 3's AndroidSchedulers: a scheduler that runs its work on the main Looper. */
package io.reactivex.rxjava3.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class AndroidSchedulers {
    private AndroidSchedulers() {
    }

    public static Scheduler mainThread() {
        return Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command));
    }
}
