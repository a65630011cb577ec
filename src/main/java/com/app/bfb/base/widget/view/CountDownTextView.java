package com.app.bfb.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The "send the code again" button of an SMS code: while its countdown runs it shows the time
 * left between its countdown texts (in the interval unit, seconds unless set, or as mm:ss when the
 * time is formatted) and cannot be tapped, unless made clickable during the countdown. A countdown
 * is kept per key (the phone number and the code's type) with its end time in the preferences, so
 * it goes on after its screen is closed, unless it is not to be kept on close.
 */
public class CountDownTextView extends AppCompatTextView {

    private static final String PREFS = "count_down";

    private String key;
    private String normalText = "获取验证码";
    private String countDownPrefix = "重新发送(";
    private String countDownSuffix = "s)";
    private boolean keepCountDownOnClose = true;
    private boolean clickableDuringCountDown;
    private boolean formatTime;
    private TimeUnit intervalUnit = TimeUnit.SECONDS;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Reads the stored end on every tick, so the count stays right after pauses and across
            // views sharing the key.
            long seconds = getRemainingTime(getContext(), key);
            if (seconds > 0) {
                // formatTime ignores intervalUnit: 125 s shows 02:05. Otherwise the seconds are
                // truncated to the unit: with MINUTES, 125 s shows 2.
                setText(countDownPrefix + (formatTime ? String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60)
                        : String.valueOf(intervalUnit.convert(seconds, TimeUnit.SECONDS))) + countDownSuffix);
                // Disabled by default while counting down.
                setEnabled(clickableDuringCountDown);
                // The next tick comes one interval unit later, so with MINUTES the text changes
                // once a minute.
                postDelayed(this, intervalUnit.toMillis(1));
            } else {
                setText(normalText);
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
        // Rounded up: 1001 ms left gives 2. An end in the past, or no entry (read as 0), gives 0.
        return Math.max(0, (end - System.currentTimeMillis() + 999) / 1000);
    }

    public void startCountDown(String key, long seconds) {
        this.key = key;
        getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong(key, System.currentTimeMillis() + seconds * 1000).apply();
        setEnabled(false);
        // Drops a pending tick before running one now, so ticks never run twice per interval.
        removeCallbacks(tick);
        tick.run();
    }

    /** A countdown of 60 seconds, as long as a code stays valid. */
    public void startCountDown(String key) {
        startCountDown(key, 60);
    }

    /** Shows the key's countdown if one still runs, else the normal text. */
    public void resumeCountDown(String key) {
        this.key = key;
        removeCallbacks(tick);
        tick.run();
    }

    public void cancelCountDown() {
        if (key != null) {
            // The tick below then finds no time left, shows the normal text and enables the view.
            getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(key).apply();
        }
        removeCallbacks(tick);
        tick.run();
    }

    public CountDownTextView setNormalText(String normalText) {
        this.normalText = normalText;
        // Shown at once, even during a countdown, until the next tick replaces it.
        setText(normalText);
        return this;
    }

    public CountDownTextView setCountDownText(String prefix, String suffix) {
        countDownPrefix = prefix;
        countDownSuffix = suffix;
        return this;
    }

    public CountDownTextView setKeepCountDownOnClose(boolean keepCountDownOnClose) {
        this.keepCountDownOnClose = keepCountDownOnClose;
        return this;
    }

    public CountDownTextView setClickableDuringCountDown(boolean clickableDuringCountDown) {
        this.clickableDuringCountDown = clickableDuringCountDown;
        return this;
    }

    public CountDownTextView setFormatTime(boolean formatTime) {
        this.formatTime = formatTime;
        return this;
    }

    public CountDownTextView setIntervalUnit(TimeUnit intervalUnit) {
        this.intervalUnit = intervalUnit;
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticks. When the count is kept, resumeCountDown on a new view takes it up from
        // the stored end.
        removeCallbacks(tick);
        if (!keepCountDownOnClose && key != null) {
            getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(key).apply();
        }
    }
}
