/*
 * Shows a load-more footer for a refresh-layout list: a 16 dp progress image and an inflated
 * end-of-list view, both centred in a frame forced to 45 dp high. The noMoreData flag decides
 * which child is shown. setNoMoreData switches the two children and stops the drawable.
 * onStartAnimator shows and starts the spinner only while more data may come, and onFinish stops
 * it again. getView hands the refresh layout this frame itself to place.
 */
package com.app.bfb.message.widget.view;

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

public class SimpleFooter2 extends FrameLayout implements RefreshFooter {

    private ProgressDrawable progressDrawable;
    private View noMoreView;
    private ImageView progressView;
    /**
     * Translate makes the refresh library move the footer along with the content as it is pulled
     * up.
     */
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    /**
     * Changed only through setNoMoreData; while true, onStartAnimator and onFinish leave both
     * children and the drawable untouched.
     */
    private boolean noMoreData;
    public SimpleFooter2(Context context) {
        super(context);
        initView(context, null, 0);
    }
    public SimpleFooter2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public SimpleFooter2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs,defStyleAttr);
    }

    /**
     * Builds both children once; attrs and defStyleAttr are passed in by every constructor but not
     * read here.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        final LayoutParams lpProgress = new LayoutParams(DensityUtils.dpToPx(16), DensityUtils.dpToPx(16));
        lpProgress.gravity = Gravity.CENTER;
        progressView = new ImageView(context);
        // The interpolator is set on the view's property animator, so later rotation() calls turn
        // at constant speed: 36000 degrees over 100000 ms is 100 turns, one per second.
        progressView.animate().setInterpolator(new LinearInterpolator());
        progressDrawable = new ProgressDrawable();
        progressDrawable.setColor(0xff666666);
        progressView.setImageDrawable(progressDrawable);
        addView(progressView, lpProgress);
        // Passing this as parent with attachToRoot false lets the layout's root parameters resolve
        // without adding the view; the addView below then gives it centred wrap-content parameters
        // instead.
        noMoreView = LayoutInflater.from(getContext()).inflate(R.layout.view_footer_end2,this,false);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(noMoreView, layoutParams);
    }


    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width follows the parent's spec, but height is forced to 45 dp whatever the spec asked
        // for, so the refresh layout always sees the footer as that tall.
        setMeasuredDimension(getMeasuredWidth(), DensityUtils.dpToPx(45));
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        // Once all data is loaded, the end view stays as setNoMoreData left it and no animation
        // starts.
        if (!noMoreData) {
            progressView.setVisibility(VISIBLE);
            noMoreView.setVisibility(GONE);
            if (progressDrawable != null) {
                progressDrawable.start();
            } else {
                Drawable drawable = progressView.getDrawable();
                if (drawable instanceof Animatable) {
                    ((Animatable)drawable).start();
                } else {
                    progressView.animate().rotation(36000).setDuration(100000);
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
                progressView.animate().rotation(0).setDuration(300);
            }

        }
        // In the refresh library's contract the returned value is a delay in milliseconds before
        // the footer closes; 0 asks for none, whether success is true or false.
        return 0;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Acts only on a real change, so repeated calls with the same value do nothing; on either
        // transition the drawable is stopped after the visibility swap.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            if (noMoreData) {
                progressView.setVisibility(GONE);
                noMoreView.setVisibility(VISIBLE);
            } else {
                progressView.setVisibility(VISIBLE);
                noMoreView.setVisibility(GONE);
            }
            if (progressDrawable != null) {
                progressDrawable.stop();
            } else {
                progressView.animate().rotation(0).setDuration(300);
            }

        }
        // Returning true tells the refresh layout that the footer shows the no-more-data state
        // itself.
        return true;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (!noMoreData) {
            // Each listed state breaks with no action, so visibility comes only from
            // onStartAnimator and setNoMoreData.
            switch (newState) {
                case None:
                    break;
                case PullUpToLoad:
                    break;
                case Loading:
                    break;
            }
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Reports no horizontal drag support; this and the drag, moving, initialization, release
        // and colour callbacks below leave the footer's look unchanged.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Deprecated
    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }
}
