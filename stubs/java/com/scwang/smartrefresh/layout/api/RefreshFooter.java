package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Replacement for the SmartRefreshLayout 1.x library (not served): the load-more footer of a
 * SmartRefreshLayout. The layout shows its view at the bottom while loading and, once there is no
 * more data, when the content is scrolled to its end. The callbacks of dragging gestures, which
 * this replacement does not have, do nothing unless a footer overrides them.
 */
public interface RefreshFooter {

    @NonNull
    View getView();

    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Returns how long (ms) the footer still needs before it is hidden. */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);

    boolean setNoMoreData(boolean noMoreData);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /**
     * These have default bodies here. In the library a footer must implement each one itself.
     */
    @NonNull
    default SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    default void setPrimaryColors(int... colors) {
    }

    default void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    default void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    default void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    default void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    default boolean isSupportHorizontalDrag() {
        return false;
    }
}
