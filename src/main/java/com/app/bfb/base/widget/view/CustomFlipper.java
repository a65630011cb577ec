/*
 * Rotates through an adapter's items in one reused child view. withAdapter creates that view and
 * binds the first item; startLoop posts flip, which every interval binds the next index and slides
 * the view up from height to 0 over duration ms. A tap reports the index shown. withAdapter must
 * come before startLoop or refreshItems, which read the adapter.
 */
package com.app.bfb.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A one-line vertical marquee: shows the adapter's items one at a time, the next sliding up into
 * place at each interval; a tap tells the listener which item is shown.
 */
public class CustomFlipper extends FrameLayout {

    private int interval = 3000;
    private int duration;
    private int height;
    private Adapter adapter;
    private OnItemClickListener listener;
    private View itemView;
    /**
     * Position of the item shown; stays within 0..count-1 while the list is non-empty.
     */
    private int index;
    private boolean looping;

    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            if (adapter.getCount() > 0) {
                // Wraps around: with 3 items, index goes 0, 1, 2, 0.
                index = (index + 1) % adapter.getCount();
                adapter.bindView(itemView, index);
                itemView.setTranslationY(height);
                itemView.animate().translationY(0).setDuration(duration);
            }
            // Reposted even with an empty list, so the loop picks up items added later.
            postDelayed(this, interval);
        }
    };

    public CustomFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index check skips taps after the list has shrunk and before refreshItems has
                // run.
                if (listener != null && adapter != null && index < adapter.getCount()) {
                    listener.onItemClick(index);
                }
            }
        });
    }

    public CustomFlipper withInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public CustomFlipper withAnimation(int duration, int height) {
        this.duration = duration;
        this.height = height;
        return this;
    }

    public CustomFlipper withAdapter(Adapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        itemView = adapter.createView(this);
        addView(itemView);
        index = 0;
        refreshItems();
        return this;
    }

    public CustomFlipper withOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the item now at the shown position (the first when the list got shorter). */
    public void refreshItems() {
        if (index >= adapter.getCount()) {
            index = 0;
        }
        if (adapter.getCount() > 0) {
            adapter.bindView(itemView, index);
        }
    }

    public void startLoop() {
        stopLoop();
        looping = true;
        postDelayed(flip, interval);
    }

    public void stopLoop() {
        // The flag makes stopping twice, or before any start, do nothing.
        if (looping) {
            looping = false;
            removeCallbacks(flip);
        }
    }

    public interface Adapter {
        View createView(android.view.ViewGroup container);

        int getCount();

        void bindView(View view, int index);
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
