/*
 * Builds a two-line tab title for a MagicIndicator navigator: a 14sp title stacked over an 11sp
 * count, centred in a vertical layout. Callers set the texts through setTvTitle and setTvNumber.
 * onSelected and onDeselected only recolour the two texts and never change what they show.
 */
package com.app.bfb.order.widget.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.bfb.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A status tab of the order list: the status over its order count, red while its page is shown.
 */
public class MyIndentPagerTitleView extends LinearLayout implements IPagerTitleView {

    private final TextView tvTitle;
    private final TextView tvNumber;

    public MyIndentPagerTitleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(14);
        tvNumber = new TextView(context);
        tvNumber.setTextSize(11);
        // The order of addView sets the stacking, with the title above the count.
        addView(tvTitle);
        addView(tvNumber);
    }

    public void setTvTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * The count is shown as plain decimal digits, so 12 shows as "12" and 0 as "0".
     */
    public void setTvNumber(int number) {
        tvNumber.setText(String.valueOf(number));
    }

    @Override
    public void onSelected(int index, int totalCount) {
        tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color._FF4D4F));
        tvNumber.setTextColor(ContextCompat.getColor(getContext(), R.color._FF4D4F));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        // Once deselected, the title and the count take two different colours, while selection
        // gives both the same colour.
        tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color._333333));
        tvNumber.setTextColor(ContextCompat.getColor(getContext(), R.color._999999));
    }
}
