/*
 * Builds the four sort buttons in a loop from two parallel arrays and keeps one sortType. A tap
 * computes the new code, redraws every button through showState and passes the code to the
 * listener. showState relies on child i being the button for SORT_TYPES[i], with the price button
 * at index 2.
 */
package com.app.bfb.goods.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.bfb.R;

import unnamed.DensityUtils;

/**
 * The sort bar of the Douyin results: 综合 (0), 销量 (2), 价格 (ascending 5, tapped again
 * descending 6) and 佣金 (8). A tap tells the listener the new sort; reset only selects 综合.
 */
public class FilterBarGoodsDouYin extends LinearLayout {

    private static final String[] TITLES = {"综合", "销量", "价格", "佣金"};
    private static final int[] SORT_TYPES = {0, 2, 5, 8};

    private OnFilterChangeListener onFilterChangeListener;
    /**
     * Starts at 0, 综合.
     */
    private int sortType;

    public FilterBarGoodsDouYin(Context context) {
        this(context, null);
    }

    public FilterBarGoodsDouYin(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TITLES.length; i++) {
            // Each button captures its own code from SORT_TYPES.
            final int type = SORT_TYPES[i];
            TextView item = new TextView(context);
            item.setText(TITLES[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, DensityUtils.dpToPx(10f), 0, DensityUtils.dpToPx(10f));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a second price tap flips to descending; a tap made while on 6 falls
                    // back to the button's own code. Example: 0, tap 价格 gives 5, tap again gives
                    // 6, again gives 5; tap 销量 gives 2.
                    sortType = type == 5 && sortType == 5 ? 6 : type;
                    showState();
                    if (onFilterChangeListener != null) {
                        onFilterChangeListener.onFilterChange(sortType);
                    }
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        showState();
    }

    public void reset() {
        // Redraws without calling the listener.
        sortType = 0;
        showState();
    }

    public void setCustomBackground(Drawable drawable) {
        setBackground(drawable);
    }

    public void setOnFilterChangeListener(OnFilterChangeListener onFilterChangeListener) {
        this.onFilterChangeListener = onFilterChangeListener;
    }

    private void showState() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            // Sort 6 lights the price button, whose code in the array is 5.
            boolean on = SORT_TYPES[i] == sortType || (SORT_TYPES[i] == 5 && sortType == 6);
            item.setSelected(on);
            item.setTextColor(ContextCompat.getColor(getContext(), on ? R.color._FF4D4F : R.color._333333));
        }
        ((TextView) getChildAt(2)).setText(sortType == 6 ? "价格↓" : "价格↑");
    }

    public interface OnFilterChangeListener {
        void onFilterChange(int sortType);
    }
}
