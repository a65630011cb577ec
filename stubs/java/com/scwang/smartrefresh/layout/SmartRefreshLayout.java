package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Replacement for the SmartRefreshLayout 1.x library (not served): a FrameLayout holding one
 * content view (e.g. a RecyclerView, declared as its child in XML). A downward drag that starts
 * while the content cannot scroll up pulls the content down (at half the finger's speed) and shows
 * a spinner above it; released at least {@link #TRIGGER_DP} dp down, it stays open and calls the
 * OnRefreshListener until {@link #finishRefresh()} closes it. Load-more: when a RecyclerView
 * content is scrolled down to its end, the footer (a RefreshFooter declared as a child in XML, or
 * a plain one) shows at the bottom, the content moves up by its height and the
 * OnRefreshLoadMoreListener loads until {@link #finishLoadMore(int)}; once there is no more data
 * the footer says so at the end instead.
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
    private OnRefreshLoadMoreListener loadMoreListener;
    private RefreshFooter footer;
    private boolean enableLoadMore = true;
    private boolean loading;
    private boolean noMoreData;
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
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RefreshFooter) {
                footer = (RefreshFooter) getChildAt(i);
                removeView(footer.getView());
            }
        }
        if (footer == null) {
            footer = new PlainFooter(getContext());
        }
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        footer.getView().setVisibility(View.GONE);
        watch(content());
    }

    /** The first child that is neither the spinner nor the footer: the view that is pulled down. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != spinner && (footer == null || child != footer.getView())) {
                return child;
            }
        }
        return null;
    }

    /** Puts this view in the place of the content. */
    public RefreshLayout setRefreshContent(View content) {
        View old = content();
        if (old != content) {
            removeView(old);
            addView(content, 0, content.getLayoutParams() != null ? content.getLayoutParams()
                    : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            watch(content);
        }
        return this;
    }

    private void watch(View content) {
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).removeOnScrollListener(endWatcher);
            ((RecyclerView) content).addOnScrollListener(endWatcher);
        }
    }

    /** Loads more when the content is scrolled down to its end, and hides an idle footer when it moves back up. */
    private final RecyclerView.OnScrollListener endWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                if (noMoreData) {
                    showFooter(true);
                } else if (enableLoadMore && loadMoreListener != null && !loading && !refreshing) {
                    loading = true;
                    showFooter(true);
                    footer.onStateChanged(SmartRefreshLayout.this, RefreshState.None, RefreshState.Loading);
                    footer.onStartAnimator(SmartRefreshLayout.this, footer.getView().getHeight(), 0);
                    loadMoreListener.onLoadMore(SmartRefreshLayout.this);
                }
            } else if (dy < 0 && !loading) {
                showFooter(false);
            }
        }
    };

    private void showFooter(boolean show) {
        View footerView = footer.getView();
        footerView.setVisibility(show ? View.VISIBLE : View.GONE);
        View content = content();
        if (content != null) {
            if (show && footerView.getHeight() == 0) {
                footerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            content.setTranslationY(show ? -Math.max(footerView.getHeight(), footerView.getMeasuredHeight()) : 0);
        }
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
            }
        }, delayed);
        return this;
    }

    /** Ends a load-more after the delay (ms) and the time the footer asks for. */
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loading) {
                    loading = false;
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            footer.onStateChanged(SmartRefreshLayout.this, RefreshState.Loading, RefreshState.None);
                            showFooter(false);
                        }
                    }, footer.onFinish(SmartRefreshLayout.this, true));
                }
            }
        }, delayed);
        return this;
    }

    /** With no more data, load-more stops and the footer says so at the end of the content. */
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        footer.setNoMoreData(noMoreData);
        return this;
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

    /** The footer used when none is declared: a spinner with 正在加载... or 没有更多数据了. */
    private static class PlainFooter extends LinearLayout implements RefreshFooter {

        private final ProgressBar progress;
        private final TextView text;

        PlainFooter(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            setPadding(0, padding, 0, padding);
            progress = new ProgressBar(context);
            addView(progress, new LayoutParams(padding * 2, padding * 2));
            text = new TextView(context);
            text.setText("正在加载...");
            addView(text);
        }

        @NonNull
        @Override
        public View getView() {
            return this;
        }

        @Override
        public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        }

        @Override
        public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
            return 0;
        }

        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            progress.setVisibility(noMoreData ? GONE : VISIBLE);
            text.setText(noMoreData ? "没有更多数据了" : "正在加载...");
            return true;
        }

        @Override
        public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        }
    }

    /** Opens the header and refreshes, as a pull released past the trigger does. */
    public RefreshLayout autoRefresh() {
        if (!refreshing) {
            startRefresh();
        }
        return this;
    }
}
