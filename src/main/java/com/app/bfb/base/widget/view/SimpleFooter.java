/*
 * Load-more footer for a SmartRefresh layout that shows either a small spinning progress icon or
 * an inflated end-of-list view, both centered in a 45dp-high frame. init builds both children
 * once. The refresh layout then drives the footer through onStartAnimator and onFinish, which
 * start and stop the spinner, and through setNoMoreData, which swaps which child is visible. The
 * noMoreData flag is the shared state: while it is set, the start and finish callbacks leave the
 * views alone so the end view stays shown.
 */
package com.app.bfb.base.widget.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.app.bfb.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;

import unnamed.DensityUtils;

public class SimpleFooter extends FrameLayout implements RefreshFooter {

    /**
     * Gates the animation callbacks; only setNoMoreData changes it.
     */
    private boolean noMoreData = false;
    private SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;

    private ImageView iconView;
    private ProgressDrawable progressDrawable;
    private View endView;

    public SimpleFooter(Context context) {
        super(context);
        init(context, null, 0);
    }

    public SimpleFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public SimpleFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        // The icon is a fixed 16dp square centered in the frame, with the progress drawable as its
        // image.
        LayoutParams flp = new LayoutParams(DensityUtils.dpToPx(16f), DensityUtils.dpToPx(16f));
        flp.gravity = Gravity.CENTER;
        iconView = new ImageView(context);
        iconView.animate().setInterpolator(new LinearInterpolator());
        progressDrawable = new ProgressDrawable();
        progressDrawable.setColor(0xFF666666);//加载分布样式颜色
        iconView.setImageDrawable(progressDrawable);
        addView(iconView, flp);

        // Inflated with attachToRoot false so it can be added below with its own centered
        // wrap-content params rather than those from the layout file.
        endView = LayoutInflater.from(getContext()).inflate(R.layout.view_footer_end, this, false);
        LayoutParams endLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        endLp.gravity = Gravity.CENTER;
        addView(endView, endLp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured normally first, then the frame's own height is forced to 45dp
        // whatever the parent asked for, keeping the measured width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), DensityUtils.dpToPx(45f));
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // While no more data is flagged the end view must stay visible, so nothing is started.
        if (!noMoreData) {
            iconView.setVisibility(View.VISIBLE);
            endView.setVisibility(View.GONE);
            // Prefers the progress drawable; without it, an Animatable image is started, and
            // otherwise the view itself is rotated.
            if (progressDrawable != null) {
                progressDrawable.start();
            } else {
                Drawable drawable = iconView.getDrawable();
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                } else {
                    // Rotating 36000 degrees over 100000 ms is 100 turns at one second per turn,
                    // long enough to look endless until onFinish resets it.
                    iconView.animate().rotation(36000).setDuration(100000);
                }
            }
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        if (!noMoreData) {
            if (progressDrawable != null) {
                progressDrawable.stop();
            } else {
                iconView.animate().rotation(0).setDuration(300);
            }
        }
        // Returning 0 asks the refresh layout for no extra delay before it finishes.
        return 0;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Only a real change touches the views, so repeated calls with the same value do nothing;
        // any change also stops the spinner.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            if (noMoreData) {
                iconView.setVisibility(View.GONE);
                endView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.VISIBLE);
                endView.setVisibility(View.GONE);
            }
            if (progressDrawable != null) {
                progressDrawable.stop();
            } else {
                iconView.animate().rotation(0).setDuration(300);
            }
        }
        // Returning true tells the refresh layout that this footer displays the no-more-data state
        // itself.
        return true;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (!noMoreData) {
            switch (newState) {
                case None:
                    break;
                case Loading:
                    break;
            }
        }
    }

    //<editor-fold desc="RefreshFooter">
    @Override
    @NonNull
    public View getView() {
        // The footer is its own view, so the refresh layout adds this frame directly.
        return this;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {

    }
    //</editor-fold>
}
