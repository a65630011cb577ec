/*
 * Lays out an adapter's item views as wrapping tags. setAdapter registers a data observer, so each
 * notifyDataSetChanged calls reload, which removes all tags and asks the adapter for a new view
 * per item, with 5 dp margins and a click listener that reports the item's position.
 */
package com.app.bfb.base.widget.view.flow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import unnamed.DensityUtils;
import unnamed.TagClickListener;

/**
 * Tags that flow into as many lines as they need (at most setMaxLine lines), one view per item of
 * the adapter; the views are made again on each notifyDataSetChanged.
 */
public class FlowTagLayout extends FlexboxLayout {

    private ListAdapter adapter;
    private TagClickListener tagClickListener;

    /**
     * The one observer moves from the old adapter to the new one, so only the current adapter
     * triggers reloads.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }
    };

    public FlowTagLayout(Context context) {
        this(context, null);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Wrapping lets tags that do not fit go on to the next line.
        setFlexWrap(FlexWrap.WRAP);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        reload();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnTagClickListener(TagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    private void reload() {
        removeAllViews();
        int margin = DensityUtils.dpToPx(5f);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copy of i for the click listener to capture.
            final int position = i;
            // No old view is passed for reuse, so the adapter builds a fresh view each time.
            View view = adapter.getView(i, null, this);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin, margin, margin);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tagClickListener != null) {
                        tagClickListener.onTagClick(FlowTagLayout.this, v, position);
                    }
                }
            });
            addView(view, lp);
        }
    }
}
