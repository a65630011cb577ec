/*
 * A two-line tab title for a magicindicator pager: an 18sp line over a 12sp line, both white and
 * centred in a vertical layout. As pages change, the indicator calls onSelected and onDeselected,
 * which switch both lines between bold and normal type. The caller sets the text through
 * setTvTitle for the upper line and setText for the lower one.
 */
package com.app.bfb.wallet.widget.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.bfb.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A period tab of My income: its estimate over the period's name, in white on the header, bold
 * while its page is shown.
 */
public class MyIncomePagerTitleView extends LinearLayout implements IPagerTitleView {

    private final TextView tvTitle;
    private final TextView tvText;

    /**
     * Children are added in this order, so tvTitle sits above tvText. No typeface is set here, so
     * a tab stays plain until onSelected is first called.
     */
    public MyIncomePagerTitleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(18);
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color._ffffff));
        tvText = new TextView(context);
        tvText.setTextSize(12);
        tvText.setTextColor(ContextCompat.getColor(context, R.color._ffffff));
        addView(tvTitle);
        addView(tvText);
    }

    /** The period's name. */
    public void setText(String text) {
        tvText.setText(text);
    }

    /** The period's estimate. */
    public void setTvTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvText.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        tvTitle.setTypeface(Typeface.DEFAULT);
        tvText.setTypeface(Typeface.DEFAULT);
    }
}
