package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Replacement for the SmartRefreshLayout 1.x library (not served): a FrameLayout holding one
 * content view (e.g. a RecyclerView, declared as its child in XML). A downward drag that starts
 * while the content cannot scroll up pulls the content down (at half the finger's speed) and shows
 * a spinner above it; released at least {@link #TRIGGER_DP} dp down, it stays open and calls the
 * OnRefreshListener until {@link #finishRefresh()} closes it. Load-more is not implemented; its
 * switch is only kept.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** How far (dp) the content must be pulled down for a release to refresh. */
    public static final int TRIGGER_DP = 60;
    private static final int SPINNER_DP = 30;
    private static final float DRAG_RATE = 0.5f;
    private static final long SETTLE_MS = 200;

    private final int touchSlop;
    private final int triggerDistance;
    private final ProgressBar spinner;
    private OnRefreshListener refreshListener;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private float dragStartY;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (TRIGGER_DP * density);
        int spinnerSize = (int) (SPINNER_DP * density);
        spinner = new ProgressBar(context);
        LayoutParams lp = new LayoutParams(spinnerSize, spinnerSize, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = (triggerDistance - spinnerSize) / 2;
        spinner.setLayoutParams(lp);
        spinner.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The spinner is added after the XML child, so it is drawn above the content's top edge.
        addView(spinner);
    }

    /** The first child that is not the spinner: the view that is pulled down. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != spinner) {
                return child;
            }
        }
        return null;
    }

    private boolean canContentScrollUp() {
        View content = content();
        return content != null && content.canScrollVertically(-1);
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (refreshing) {
            refreshing = false;
            settleTo(0);
        }
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulledDown(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the down event; keep the gesture to see if it
                // becomes a pull.
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulledDown(ev.getY());
                if (dragging) {
                    moveTo(Math.max(0, (ev.getY() - dragStartY) * DRAG_RATE));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (offset >= triggerDistance) {
                        startRefresh();
                    } else {
                        settleTo(0);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settleTo(0);
                }
                return true;
        }
        return true;
    }

    private void startDragIfPulledDown(float y) {
        if (!dragging && y - downY > touchSlop && !canContentScrollUp()) {
            dragging = true;
            // The pull is measured from where the slop was crossed, so the content doesn't jump.
            dragStartY = downY + touchSlop;
        }
    }

    private void startRefresh() {
        refreshing = true;
        settleTo(triggerDistance);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void moveTo(float y) {
        offset = y;
        View content = content();
        if (content != null) {
            content.animate().cancel();
            content.setTranslationY(y);
        }
        spinner.setVisibility(y > 0 ? View.VISIBLE : View.GONE);
    }

    private void settleTo(float y) {
        offset = y;
        View content = content();
        if (content != null) {
            content.animate().translationY(y).setDuration(SETTLE_MS).start();
        }
        spinner.setVisibility(y > 0 ? View.VISIBLE : View.GONE);
    }
}
