/*
 * Draws a countdown ring around a centred number of seconds. start() resets progress to 0 and
 * posts mTick on the main looper. Each tick adds one of 100 steps, rewrites the text, redraws, and
 * reposts itself every timeMillis/100 ms until step 100, when onFinish is called once. onDraw
 * paints the outline circle, then the progress arc, then the text.
 */
package com.app.bfb.base.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A countdown ring with the seconds left as its text. start() fills the ring over timeMillis and
 * calls the listener's onFinish when it is full.
 */
public class CircleTextProgressbar extends TextView {

    public enum ProgressType {
        /** The ring fills from empty to full. */
        COUNT
    }

    public interface OnCountdownProgressListener {
        void onFinish();
    }

    /**
     * The ring is split into this many steps, so one step lasts mTimeMillis / 100 ms: 30 ms with
     * the default 3000.
     */
    private static final int MAX_PROGRESS = 100;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    /**
     * Ticks run on the main thread, so they can change the text and redraw directly.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ProgressType mProgressType = ProgressType.COUNT;
    private int mOutLineWidth = 2;
    private int mOutLineColor = Color.BLACK;
    private int mProgressLineWidth = 8;
    private int mProgressColor = Color.BLUE;
    private long mTimeMillis = 3000;
    private int mProgress;
    private OnCountdownProgressListener mListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mProgress++;
            updateText();
            invalidate();
            // The step that reaches 100 does not repost, so the countdown ends by itself after
            // onFinish.
            if (mProgress >= MAX_PROGRESS) {
                if (mListener != null) {
                    mListener.onFinish();
                }
            } else {
                mHandler.postDelayed(this, mTimeMillis / MAX_PROGRESS);
            }
        }
    };

    public CircleTextProgressbar(Context context) {
        this(context, null);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setProgressType(ProgressType progressType) {
        mProgressType = progressType;
    }

    public void setOutLineWidth(int outLineWidth) {
        mOutLineWidth = outLineWidth;
        invalidate();
    }

    public void setOutLineColor(int outLineColor) {
        mOutLineColor = outLineColor;
        invalidate();
    }

    public void setProgressLineWidth(int progressLineWidth) {
        mProgressLineWidth = progressLineWidth;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        mProgressColor = progressColor;
        invalidate();
    }

    public void setTimeMillis(long timeMillis) {
        mTimeMillis = timeMillis;
    }

    public void setCountdownProgressListener(OnCountdownProgressListener listener) {
        mListener = listener;
    }

    /** Starts the countdown from the beginning. */
    public void start() {
        // Dropping a pending tick first keeps two tick chains from running at once when start is
        // called again.
        stop();
        mProgress = 0;
        updateText();
        invalidate();
        mHandler.postDelayed(mTick, mTimeMillis / MAX_PROGRESS);
    }

    public void stop() {
        mHandler.removeCallbacks(mTick);
    }

    private void updateText() {
        // Time left at the current step, rounded up to whole seconds: with 3000 ms at step 40,
        // 3000*60/100 = 1800 ms, shown as 2; at step 100 it shows 0.
        long leftMillis = mTimeMillis * (MAX_PROGRESS - mProgress) / MAX_PROGRESS;
        setText(String.valueOf((leftMillis + 999) / 1000));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Makes the view square on its larger measured side, so the ring is a circle.
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The radius is inset by half the thicker stroke so neither line is cut at the edge: a 100
        // px view with widths 2 and 8 gets radius 50 - 4 = 46.
        float lineWidth = Math.max(mOutLineWidth, mProgressLineWidth);
        float radius = size / 2f - lineWidth / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        mPaint.setColor(mOutLineColor);
        mPaint.setStrokeWidth(mOutLineWidth);
        canvas.drawCircle(cx, cy, radius, mPaint);

        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setColor(mProgressColor);
        mPaint.setStrokeWidth(mProgressLineWidth);
        // -90 starts the arc at the top; the sweep is 3.6 degrees per step, 180 at step 50.
        canvas.drawArc(mArcRect, -90, 360f * mProgress / MAX_PROGRESS, false, mPaint);

        // The text is drawn last, on top of the ring.
        super.onDraw(canvas);
    }
}
