/*
 * Counts down on a CountDownTimer, writing the remaining time as mm:ss into the activity's
 * countdownText.
 */
package com.norvabex.sspsdk.ssp.taskpage;

import android.os.CountDownTimer;

import java.util.Locale;

/** Shows the time left of the timed mission as mm:ss. */
public class MissionCountDownTimer extends CountDownTimer {
    public final QyTaskPageActivity activity;

    public MissionCountDownTimer(QyTaskPageActivity activity, long millisInFuture, long interval) {
        super(millisInFuture, interval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds, rounded down: 125500 ms gives 125 s, shown as 02:05.
        long s = millisUntilFinished / 1000;
        activity.countdownText.setText(String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60));
    }

    @Override
    public void onFinish() {
        // The last tick can come before zero is reached, so the end is written explicitly.
        activity.countdownText.setText("00:00");
    }
}
