/*
 * Wraps the platform CountDownTimer so one helper keeps a single current countdown and forwards
 * each tick and the finish to one listener, set through setListener.
 */
package app.util;

import android.os.CountDownTimer;
import android.util.Log;

public class CountDownHelper {
    public final String TAG = CountDownHelper.class.getSimpleName();
    public CountDownTimer countDownTimer;
    public CountDownListener listener;

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    public interface CountDownListener {
        void onFinish();

        void onTick(long millisUntilFinished);
    }

    /**
     * Uses a one-second interval, so a 10000 ms countdown ticks about once per second until it
     * finishes.
     */
    public void startCountDown(long millisInFuture) {
        startCountDownWithInterval(millisInFuture, 1000);
    }

    public void startCountDownWithInterval(long millisInFuture,
                                           long countDownInterval) {
        // A countdown still running is stopped before the new one replaces it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The listener field is read at each tick, so it may be set or replaced while a
                // countdown runs; with no listener the tick is only logged.
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                } else {
                    Log.e(TAG, "DownTimerListener 监听不能为空");
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                } else {
                    Log.e(TAG, "DownTimerListener 监听不能为空");
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        }.start();
    }
}
