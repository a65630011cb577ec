package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Replacement for the MagicIndicator library's navigator (not served): a row of titles, one per
 * adapter entry, with the adapter's indicator laid over them. In adjust mode the titles share the
 * width equally; otherwise each keeps its own width and the row scrolls sideways, following the
 * pager so that the current title stays in the middle. The row is built when the navigator is set
 * on a MagicIndicator and rebuilt by {@link #notifyDataSetChanged()}. A selected page's title gets
 * onSelected, the one before it onDeselected. Taps are the titles' own click listeners.
 */
public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private HorizontalScrollView scrollView;
    private FrameLayout content;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private int selectedIndex;
    private int scrolledPosition;
    private float scrolledOffset;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public CommonNavigator(Context context) {
        super(context);
    }

    /** Read when the row is built (setNavigator), so it is set before that. */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Unlike the library, no observer is registered: an adapter change shows only after
        // notifyDataSetChanged here.
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    /** The LinearLayout holding the titles; null until the navigator is set on a MagicIndicator. */
    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    /** The title of page index, or null while there is none. */
    public IPagerTitleView getPagerTitleView(int index) {
        return titleContainer == null ? null : (IPagerTitleView) titleContainer.getChildAt(index);
    }

    /** Called by MagicIndicator.setNavigator: builds the row and fills it from the adapter. */
    public void onAttachToMagicIndicator() {
        removeAllViews();
        content = new FrameLayout(getContext());
        if (adjustMode) {
            scrollView = null;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            // A row narrower than the strip still fills it, so the indicator spans the same width.
            scrollView.setFillViewport(true);
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        titleContainer = new LinearLayout(getContext());
        content.addView(titleContainer, new LayoutParams(
                adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        notifyDataSetChanged();
    }

    /**
     * Asks the adapter again for its titles and indicator. The title container stays the same, so
     * what a caller set on it (dividers) is kept.
     */
    public void notifyDataSetChanged() {
        if (titleContainer == null || adapter == null) {
            return;
        }
        titleContainer.removeAllViews();
        if (indicator != null) {
            content.removeView((View) indicator);
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            titleContainer.addView((View) title, adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            if (i == selectedIndex) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) {
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void onPageScrolled(int position, float positionOffset) {
        scrolledPosition = position;
        scrolledOffset = positionOffset;
        showScrollPosition();
    }

    public void onPageSelected(int index) {
        int previous = selectedIndex;
        selectedIndex = index;
        // Only the previous title is deselected; the library tells every other title that it is
        // deselected.
        if (titleContainer != null && previous != index) {
            int count = titleContainer.getChildCount();
            IPagerTitleView previousTitle = getPagerTitleView(previous);
            if (previousTitle != null) {
                previousTitle.onDeselected(previous, count);
            }
            IPagerTitleView title = getPagerTitleView(index);
            if (title != null) {
                title.onSelected(index, count);
            }
        }
        // A pager that jumps without scrolling (before its first layout) sends no scroll events.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            onPageScrolled(index, 0f);
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The titles have their places only now.
        showScrollPosition();
    }

    /** Moves the indicator, and in scroll mode the row, to where the pager stands. */
    private void showScrollPosition() {
        if (titleContainer == null) {
            return;
        }
        if (indicator != null) {
            indicator.onPageScrolled(titleContainer, scrolledPosition, scrolledOffset);
        }
        View title = titleContainer.getChildAt(scrolledPosition);
        if (scrollView != null && title != null) {
            View next = titleContainer.getChildAt(scrolledPosition + 1);
            if (next == null) {
                next = title;
            }
            float centre = (title.getLeft() + title.getRight()) / 2f;
            float nextCentre = (next.getLeft() + next.getRight()) / 2f;
            centre += (nextCentre - centre) * scrolledOffset;
            // HorizontalScrollView keeps the scroll within the row.
            scrollView.scrollTo((int) (centre - scrollView.getWidth() / 2f), 0);
        }
    }
}
