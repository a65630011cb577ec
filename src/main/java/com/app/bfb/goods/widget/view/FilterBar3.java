/*
 * Builds a four-button filter bar in code and keeps the whole filter in fields: sortType, the
 * coupon flag, the price range and the JD-self flag. Sales and price taps change sortType
 * directly. The sort and filter buttons open a panel in a PopupWindow under the bar, and their
 * choices are written back on a row tap or on confirm. Every user change goes through
 * notifyChange, which redraws the buttons with showState and then hands all five values to the
 * listener; setForm resets them and redraws without notifying.
 */
package com.app.bfb.goods.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.bfb.R;

import unnamed.DensityUtils;

/**
 * The filter bar of the Taobao, JD and Pinduoduo results: 综合 (a list of sorts: none 0, coupon 4,
 * commission 8, commission rate 10), 销量 (descending 2, tapped again ascending 1), 价格 (ascending
 * 5, tapped again descending 6) and 筛选 (coupon only, price range and, for JD, JD's own shop).
 * The lists open in a popup below the bar, as high as setPopupWindowHeight says. Each change is
 * told to the listener with the whole filter.
 */
public class FilterBar3 extends LinearLayout {

    /**
     * Parallel arrays: SORT_TITLES[i] is the label of sort code SORT_TYPES[i], in the order the
     * sort list shows them.
     */
    private static final String[] SORT_TITLES = {"综合", "券额最高", "佣金最高", "佣金比例最高"};
    private static final int[] SORT_TYPES = {0, 4, 8, 10};

    private final TextView tvSort;
    private final TextView tvSales;
    private final TextView tvPrice;
    private final TextView tvFilter;
    private OnFilterChangeListener onFilterChangeListener;
    private PopupWindow popupWindow;
    /**
     * Height of the popup; with WRAP_CONTENT the dimmed area is only as tall as the panel.
     */
    private int popupWindowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Platform code; only form 2 shows and keeps the JD-self option.
     */
    private int form = 1;
    private int sortType;
    private boolean coupon;
    /**
     * Empty means no bound; the values are passed on as typed and trimmed, with no number check.
     */
    private String priceLow = "";
    private String priceHigh = "";
    private boolean onlyJdSelf;

    public FilterBar3(Context context) {
        this(context, null);
    }

    public FilterBar3(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        tvSort = addItem("综合");
        tvSales = addItem("销量");
        tvPrice = addItem("价格");
        tvFilter = addItem("筛选");
        tvSort.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortList();
            }
        });
        tvSales.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // From any other sort, sales starts descending (2); a second tap gives ascending
                // (1) and a third gives descending again.
                sortType = sortType == 2 ? 1 : 2;
                notifyChange();
            }
        });
        tvPrice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // From any other sort, price starts ascending (5), then toggles between 6 and 5.
                sortType = sortType == 5 ? 6 : 5;
                notifyChange();
            }
        });
        tvFilter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilter();
            }
        });
        // Draws the initial state, sort 0, without calling a listener.
        showState();
    }

    private TextView addItem(String title) {
        TextView item = new TextView(getContext());
        item.setText(title);
        item.setGravity(Gravity.CENTER);
        item.setPadding(0, DensityUtils.dpToPx(10f), 0, DensityUtils.dpToPx(10f));
        // Zero width with weight 1 gives the four buttons equal shares of the bar.
        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return item;
    }

    /**
     * Shows the filter of this platform, from no filter.
     */
    public void setForm(int form) {
        this.form = form;
        // Clears every filter, so a new platform starts without the previous platform's values,
        // such as the JD-self flag.
        sortType = 0;
        coupon = false;
        priceLow = "";
        priceHigh = "";
        onlyJdSelf = false;
        // Redraws only; the listener is not called.
        showState();
    }

    public void setCustomBackground(Drawable drawable) {
        setBackground(drawable);
    }

    public void setPopupWindowHeight(int popupWindowHeight) {
        this.popupWindowHeight = popupWindowHeight;
    }

    public void setOnFilterChangeListener(OnFilterChangeListener onFilterChangeListener) {
        this.onFilterChangeListener = onFilterChangeListener;
    }

    private void notifyChange() {
        showState();
        if (onFilterChangeListener != null) {
            onFilterChangeListener.onFilterChange(sortType, coupon, priceLow, priceHigh, onlyJdSelf);
        }
    }

    private void showState() {
        // A code that is not in SORT_TYPES, such as 2 for sales, leaves the title 综合. Example:
        // sortType 2 gives 综合 unhighlighted, 销量↓ highlighted and 价格↑ plain.
        String sortTitle = SORT_TITLES[0];
        for (int i = 0; i < SORT_TYPES.length; i++) {
            if (SORT_TYPES[i] == sortType) {
                sortTitle = SORT_TITLES[i];
            }
        }
        tvSort.setText(sortTitle);
        highlight(tvSort, sortType == 0 || sortType == 4 || sortType == 8 || sortType == 10);
        tvSales.setText(sortType == 1 ? "销量↑" : "销量↓");
        highlight(tvSales, sortType == 1 || sortType == 2);
        tvPrice.setText(sortType == 6 ? "价格↓" : "价格↑");
        highlight(tvPrice, sortType == 5 || sortType == 6);
        // The filter button lights up when any of the four filter values differs from its reset
        // value.
        highlight(tvFilter, coupon || onlyJdSelf || !priceLow.isEmpty() || !priceHigh.isEmpty());
    }

    private void highlight(TextView item, boolean on) {
        item.setSelected(on);
        item.setTextColor(ContextCompat.getColor(getContext(), on ? R.color._FF4D4F : R.color._333333));
    }

    private void showSortList() {
        LinearLayout list = panel();
        for (int i = 0; i < SORT_TYPES.length; i++) {
            final int type = SORT_TYPES[i];
            TextView item = new TextView(getContext());
            item.setText(SORT_TITLES[i]);
            item.setPadding(DensityUtils.dpToPx(15f), DensityUtils.dpToPx(12f), 0, DensityUtils.dpToPx(12f));
            // The list marks the current sort; with a sales or price sort, none of the four rows
            // is marked.
            highlight(item, type == sortType);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // popupWindow is the popup most recently shown, which is the one holding this
                    // list.
                    popupWindow.dismiss();
                    // type is captured per row, so each row sets its own code.
                    sortType = type;
                    notifyChange();
                }
            });
            list.addView(item);
        }
        showPopup(list);
    }

    private void showFilter() {
        LinearLayout panel = panel();
        final CheckBox cbCoupon = new CheckBox(getContext());
        cbCoupon.setText("仅看有券");
        // The panel starts from the current filter and changes nothing until confirm; closing it
        // any other way drops the edits.
        cbCoupon.setChecked(coupon);
        panel.addView(cbCoupon);
        final EditText etLow = priceInput("最低价", priceLow);
        final EditText etHigh = priceInput("最高价", priceHigh);
        panel.addView(etLow);
        panel.addView(etHigh);
        final CheckBox cbJdSelf = new CheckBox(getContext());
        cbJdSelf.setText("京东自营");
        cbJdSelf.setChecked(onlyJdSelf);
        // The JD-self box is built on every platform but is only visible for form 2.
        cbJdSelf.setVisibility(form == 2 ? VISIBLE : GONE);
        panel.addView(cbJdSelf);
        TextView confirm = new TextView(getContext());
        confirm.setText(R.string.ok);
        confirm.setGravity(Gravity.CENTER);
        confirm.setTextColor(ContextCompat.getColor(getContext(), R.color._ffffff));
        confirm.setBackgroundColor(ContextCompat.getColor(getContext(), R.color._FF4D4F));
        confirm.setPadding(0, DensityUtils.dpToPx(10f), 0, DensityUtils.dpToPx(10f));
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                coupon = cbCoupon.isChecked();
                priceLow = etLow.getText().toString().trim();
                priceHigh = etHigh.getText().toString().trim();
                // Outside form 2, the flag is always stored as false.
                onlyJdSelf = form == 2 && cbJdSelf.isChecked();
                notifyChange();
            }
        });
        panel.addView(confirm);
        showPopup(panel);
    }

    private EditText priceInput(String hint, String value) {
        EditText editText = new EditText(getContext());
        editText.setHint(hint);
        editText.setText(value);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        return editText;
    }

    private LinearLayout panel() {
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(VERTICAL);
        panel.setBackgroundColor(ContextCompat.getColor(getContext(), R.color._ffffff));
        // There is no top padding, so the panel sits right under the bar.
        panel.setPadding(DensityUtils.dpToPx(12f), 0, DensityUtils.dpToPx(12f), DensityUtils.dpToPx(12f));
        return panel;
    }

    /**
     * The panel on top of a dimmed area that fills the popup; a tap on that area closes it.
     */
    private void showPopup(View panel) {
        FrameLayout content = new FrameLayout(getContext());
        content.setBackgroundColor(0x80000000);
        content.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Makes the panel take its own taps, so taps inside it do not reach the dimmed area's
        // dismiss listener.
        panel.setClickable(true);
        // Focusable, so the popup takes input focus, which the price fields need for typing and
        // which lets the back key close it.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, popupWindowHeight, true);
        // A set background lets the popup close on a touch outside it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Opens below this bar at full width.
        popupWindow.showAsDropDown(this);
    }

    public interface OnFilterChangeListener {
        /**
         * Receives the whole filter at once, not only the field that changed.
         */
        void onFilterChange(int sortType, boolean coupon, String priceLow, String priceHigh, boolean onlyJdSelf);
    }
}
