/*
 * Text view that counts down from a set duration. setDownTime shows the starting value,
 * startDownTimer runs a fresh one-second timer from that duration, and each tick rewrites the
 * text. getCurrentMills returns the last value shown.
 */
package com.bramerel.synthesis.diy.view.countdowntime;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left as hh:mm:ss and tells its listener when it reaches zero.
 */
public class CountDownTimerView extends TextView {
    private long downTime;
    private long currentMills;
    private CountDownTimer timer;
    private OnCountDownTimerlastListener listener;

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDownTime(long downTime) {
        this.downTime = downTime;
        show(downTime);
    }

    public void setDownTimerListener(OnCountDownTimerlastListener listener) {
        this.listener = listener;
    }

    public long getCurrentMills() {
        return currentMills;
    }

    public void startDownTimer() {
        // Cancels a running timer first so two never write the text at once; each start begins
        // again from the full downTime.
        cancelDownTimer();
        timer = new CountDownTimer(downTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Ticks may stop short of zero, so the end writes 00:00:00 explicitly.
                show(0);
                if (listener != null) {
                    listener.onlasttimeListener();
                }
            }
        }.start();
    }

    public void cancelDownTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void show(long millis) {
        currentMills = millis;
        // Example: 3725000 ms is 3725 s, shown as 01:02:05; hours are not wrapped, so 100 hours
        // shows as 100:00:00.
        long seconds = millis / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
