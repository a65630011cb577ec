/*
 * Builds a swipeable banner of centre-cropped ImageViews, one per model. setData creates the views
 * and a fresh PageAdapter; when the ViewPager asks for a page, instantiateItem pairs the view and
 * model at that position, sends taps to the Delegate and lets the Adapter fill the image. The
 * Adapter is read only as pages are built, so it has to be set before setData for the first pages
 * to be filled.
 */
package com.app.bfb.base.widget.view.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's image banner: a ViewPager with one ImageView per model. Each page is filled through
 * the {@link Adapter} and a tap on a page goes to the {@link Delegate} with its position. It does
 * not play by itself.
 */
public class BGABanner extends RelativeLayout {

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    private ViewPager mViewPager;
    /**
     * One view per entry of mModels, in the same order and count; setData rebuilds both together.
     */
    private final List<View> mViews = new ArrayList<>();
    private List<?> mModels = new ArrayList<>();
    /**
     * Raw types, so models of any class reach the callbacks unchecked.
     */
    private Adapter mAdapter;
    private Delegate mDelegate;

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGABanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Shows one page per model and goes back to the first page. The tips are not shown (the
     * callers pass null).
     */
    public <M> void setData(List<M> models, List<String> tips) {
        // A null list gives a banner with no pages instead of failing.
        mModels = models == null ? new ArrayList<M>() : models;
        // The old views are discarded; each call builds fresh ones.
        mViews.clear();
        for (int i = 0; i < mModels.size(); i++) {
            ImageView itemView = new ImageView(getContext());
            itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mViews.add(itemView);
        }
        // A new adapter instance makes the ViewPager drop its old pages and ask again for every
        // position.
        mViewPager.setAdapter(new PageAdapter());
        mViewPager.setCurrentItem(0, false);
    }

    private class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Each position has one fixed view, so building and destroying pages just adds and
            // removes the same ImageView as the user swipes.
            final View itemView = mViews.get(position);
            final Object model = mModels.get(position);
            // The listener is set again each time the page is built, so the captured model and
            // position follow the current data.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDelegate != null) {
                        mDelegate.onBannerItemClick(BGABanner.this, itemView, model, position);
                    }
                }
            });
            if (mAdapter != null) {
                mAdapter.fillBannerItem(BGABanner.this, itemView, model, position);
            }
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the view; it stays in mViews for the next time this page is built.
            container.removeView((View) object);
        }
    }
}
