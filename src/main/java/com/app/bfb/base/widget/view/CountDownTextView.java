package com.app.bfb.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The "send the code again" button of an SMS code: while its countdown runs it shows the seconds
 * left and cannot be tapped. A countdown is kept per key (the phone number and the code's type)
 * with its end time in the preferences, so it goes on after its screen is closed.
 */
public class CountDownTextView extends AppCompatTextView {

    private static final String PREFS = "count_down";

    private String key;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long seconds = getRemainingTime(getContext(), key);
            if (seconds > 0) {
                setText("重新发送(" + seconds + "s)");
                postDelayed(this, 1000);
            } else {
                setText("获取验证码");
                setEnabled(true);
            }
        }
    };

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static boolean isCountingDown(Context context, String key) {
        return getRemainingTime(context, key) > 0;
    }

    /** The whole seconds left of the key's countdown, 0 when none runs. */
    public static long getRemainingTime(Context context, String key) {
        long end = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(key, 0);
        return Math.max(0, (end - System.currentTimeMillis() + 999) / 1000);
    }

    public void startCountDown(String key, long seconds) {
        this.key = key;
        getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong(key, System.currentTimeMillis() + seconds * 1000).apply();
        setEnabled(false);
        removeCallbacks(tick);
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }
}
