/*
 * Lays out a list of strings as a grid of fixed-height text cells with single selection, capped at
 * MAX_ROWS rows. Each setter stores its value and rebuilds every cell through populate, which
 * sizes the cells from the current width and resets the selection to the first cell. onSizeChanged
 * rebuilds again when the width changes and restores the previous selection. selectedIndex is
 * shared by populate, the click handler and selectItem, and the listener is called only when a tap
 * moves the selection to a different cell.
 */
package com.app.bfb.base.widget.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.app.bfb.R;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.IndexedCallback;

public class SpaceGrid extends androidx.gridlayout.widget.GridLayout {

    private static final int MAX_ROWS = 3;
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    private IndexedCallback<String> listener;

    /**
     * Kept by reference, not copied; populate reads it again whenever spacing or width changes.
     */
    private List<String> items = new ArrayList<>();
    /**
     * Child index of the selected cell, equal to the item index because cells are added in
     * row-major order.
     */
    private int selectedIndex;

    public SpaceGrid(Context context) {
        super(context);
    }

    public SpaceGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpaceGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SpaceGrid setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        populate(items);
        return this;
    }

    public SpaceGrid setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        populate(items);
        return this;
    }

    public SpaceGrid setItems(List<String> items) {
        this.items = items;
        populate(items);
        return this;
    }

    /**
     * Does not rebuild: the click handler reads the field at tap time, so this can be called
     * before or after setItems.
     */
    public SpaceGrid setOnItemSelectListener(IndexedCallback<String> listener) {
        this.listener = listener;
        return this;
    }

    private void populate(List<String> items) {
        //先移除所有子View
        removeAllViews();

        final int columnCount = getColumnCount();
        // Ceiling division: 7 items in 3 columns gives 6/3+1 = 3 rows, and an empty list gives
        // -1/3+1 = 1 row of blank cells. A column count of zero would throw ArithmeticException.
        int rows = (items.size() - 1) / columnCount + 1;
        // Items past MAX_ROWS times columnCount get no cell, so 10 items in 3 columns show only 9.
        int rowCount = Math.min(rows, MAX_ROWS);
        // Uses the current width: cells made before the view is laid out are made again once its
        // width is known (onSizeChanged).
        int gridWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Gaps come out of the width before dividing: 330 px, spacing 15 and 3 columns give
        // (330-30)/3 = 100 px per cell.
        int itemWidth = (gridWidth - horizontalSpacing * (columnCount - 1)) / columnCount;
        int itemHeight = SizeUtils.dp2px(28);

        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            for (int colIndex = 0; colIndex < columnCount; colIndex++) {
                int index = rowIndex * columnCount + colIndex;
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                lp.width = itemWidth;
                lp.height = itemHeight;
                // Each gap is split in half between its two neighbours, so the outer edges get
                // none; with an odd spacing such as 15 each side gets 7 and one pixel per gap is
                // lost.
                if (colIndex == 0) {
                    lp.rightMargin = horizontalSpacing / 2;
                } else if (colIndex == columnCount - 1) {
                    lp.leftMargin = horizontalSpacing / 2;
                } else {
                    lp.leftMargin = horizontalSpacing / 2;
                    lp.rightMargin = horizontalSpacing / 2;
                }
                // Only rows below the first get a top margin, so the grid starts flush with its
                // top padding.
                if (rowIndex > 0) {
                    lp.topMargin = verticalSpacing;
                }
                TextView tvItem = new TextView(getContext());
                tvItem.setTextSize(14);
                tvItem.setTextColor(getContext().getResources().getColorStateList(R.color.selector_text_color_ffffff_333333));
                tvItem.setGravity(Gravity.CENTER);
                // Labels are cut to 4 characters, since TextView applies its filters to setText as
                // well.
                InputFilter filters[] = {new InputFilter.LengthFilter(4)};
                tvItem.setFilters(filters);
                // Cells past the end of the list stay blank, with no background, tag or click
                // handler, so the last row keeps its full column layout.
                if (index < items.size()) {
                    tvItem.setBackgroundResource(R.drawable.selector_solid_f83145_stroke_f0f0f0_corners_14);
                    tvItem.setText(items.get(index));
                    tvItem.setTag(index);
                    tvItem.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag holds the item index; tapping the already selected cell does
                            // nothing and fires no callback.
                            int position = (int) v.getTag();
                            if (selectedIndex != position) {
                                selectItem(position);
                                if (listener != null) {
                                    listener.onResult(position, items.get(position));
                                }
                            }
                        }
                    });
                }
                tvItem.setLayoutParams(lp);
                addView(tvItem);
            }
        }
        // Every rebuild selects the first cell, so changing items or spacing resets the selection;
        // selectedIndex may still point at a cell from the old list, which selectItem tolerates.
        selectItem(0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width changes matter, since cell width depends on it and height is fixed; posting
        // defers the rebuild until after the current layout pass.
        if (w != oldw) {
            post(new Runnable() {
                @Override
                public void run() {
                    // The cells take the new width; the selected cell stays selected.
                    int selected = selectedIndex;
                    populate(items);
                    selectItem(selected);
                }
            });
        }
    }

    public SpaceGrid selectItem(int position) {
        // Cells may be missing when the list is empty or was replaced by a shorter one
        TextView previous = (TextView) getChildAt(selectedIndex);
        if (previous != null) {
            previous.setSelected(false);
        }
        // An out-of-range position selects nothing but is still stored.
        TextView current = (TextView) getChildAt(position);
        if (current != null) {
            current.setSelected(true);
        }
        selectedIndex = position;

        return this;
    }

}
