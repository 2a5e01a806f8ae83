/* Stand-in for rxlife-rxjava3's RxLife: converters that deliver an Observable's events on the main thread and drop
   the subscription when the LifecycleOwner is destroyed. */
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableConverter;

public final class RxLife {
    private RxLife() {
    }

    public static <T> ObservableConverter<T, ObservableLife<T>> asOnMain(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream.observeOn(AndroidSchedulers.mainThread()), owner);
    }

    public static <T> ObservableConverter<T, ObservableLife<T>> toMain(LifecycleOwner owner) {
        return asOnMain(owner);
    }

    /** Also delivers on the main thread: every caller touches views in its callbacks. */
    public static <T> ObservableConverter<T, ObservableLife<T>> as(LifecycleOwner owner) {
        // Unlike rxlife, whose as() keeps the upstream's thread.
        return asOnMain(owner);
    }
}
