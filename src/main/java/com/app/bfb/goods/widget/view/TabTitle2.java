/*
 * Builds one equal-width tab for each entry of the parallel TITLES and FORMS arrays and tracks the
 * selected position. select restyles all tabs (color, bold and selected state). A user tap calls
 * select and then the listener with both the position and the form, while setForm and the
 * constructor call select without notifying.
 */
package com.app.bfb.goods.widget.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.bfb.R;

import unnamed.DensityUtils;

/**
 * The platform tabs of the search screens: 淘宝 (form 1), 京东 (2), 拼多多 (3) and 抖音 (9). A tap on
 * another tab selects it and tells the listener; setForm only selects.
 */
public class TabTitle2 extends LinearLayout {

    private static final int[] TITLES = {R.string.platform_tb, R.string.platform_jd, R.string.platform_pdd, R.string.platform_douyin};
    private static final int[] FORMS = {1, 2, 3, 9};

    private OnTabSelectListener onTabSelectListener;
    /**
     * Stays -1 until the constructor selects the first tab.
     */
    private int selected = -1;

    public TabTitle2(Context context) {
        this(context, null);
    }

    public TabTitle2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TITLES.length; i++) {
            final int position = i;
            TextView tab = new TextView(context);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setPadding(0, DensityUtils.dpToPx(10f), 0, DensityUtils.dpToPx(10f));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the tab that is already selected does nothing, so the listener only
                    // hears real changes.
                    if (position != selected) {
                        select(position);
                        if (onTabSelectListener != null) {
                            onTabSelectListener.onTabSelected(position, FORMS[position]);
                        }
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Starts on the first tab, form 1, without a listener call.
        select(0);
    }

    /**
     * A form that is not in FORMS leaves the selection as it was. Example: setForm(9) selects the
     * fourth tab.
     */
    public void setForm(int form) {
        for (int i = 0; i < FORMS.length; i++) {
            if (FORMS[i] == form) {
                select(i);
            }
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    private void select(int position) {
        // Stored before restyling, so later taps compare against it.
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(ContextCompat.getColor(getContext(), i == position ? R.color._FF4D4F : R.color._333333));
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public interface OnTabSelectListener {
        void onTabSelected(int position, int form);
    }
}
