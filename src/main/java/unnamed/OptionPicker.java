/*
 * show fills the first wheel from the data source, then fills the second with the options for the
 * first wheel's position. Both start on the positions given to setSelectedItems. A wheel's touch
 * handling moves its own position and, only when that changes, calls onWheelSelected, which
 * refills the second wheel after the first has moved. Confirm goes through onSubmit, which reads
 * both wheels' current items; both methods are protected hooks that DatePicker overrides. The
 * style setters only store values that the wheels read when they next measure and draw, and none
 * asks for a new layout or redraw, so calling them before show makes them apply from the first
 * drawing.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.bfb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker at the bottom of the screen with two wheels: a top bar (cancel, a title, confirm) over a
 * divider line, then the wheels side by side, each with its selected option in the middle, on a
 * highlight band between two indicator lines, and visibleItemCount options above and below. A
 * wheel is dragged to another option, or a shown option is tapped. The second wheel's options
 * follow the first wheel's selection when the data source is cascading. Confirm closes the picker
 * and hands the picked options to the listener. Sizes are in dp (text sizes in sp).
 */
public class OptionPicker extends Dialog {

    /**
     * Of these, OptionPicker calls only the cascading flag and the first two lists;
     * getThirdLevelOptions is not called here.
     */
    public interface OptionDataSource {
        boolean isCascading();

        List<String> getFirstLevelOptions();

        List<String> getSecondLevelOptions(int firstIndex);

        List<String> getThirdLevelOptions(int firstIndex, int secondIndex);
    }

    public interface OptionPickListener {
        /**
         * The third argument is null in every call this class makes.
         */
        void onOptionPicked(String first, String second, String third);
    }

    /**
     * Not final, so a subclass can pass null to the constructor and assign its own source before
     * show reads it, as DatePicker does.
     */
    protected OptionDataSource dataSource;
    protected final Wheel firstWheel;
    protected final Wheel secondWheel;
    protected final TextView titleView;
    private final LinearLayout panel;
    private final View topBar;
    private final TextView cancelView;
    private final TextView submitView;
    private final View divider;
    private final View wheelLine;
    private OptionPickListener pickListener;
    /**
     * Start positions, applied only inside show. A reopened picker therefore starts from these
     * values, not from the last pick.
     */
    private int selectedFirst;
    private int selectedSecond;

    /**
     * In dp. With the default 40, no line spacing and 2 visible items, a wheel is 5 rows, 200dp,
     * tall.
     */
    private int itemHeight = 40;
    /**
     * 0 means the height comes from the rows; any positive value in dp replaces it.
     */
    private int wheelHeight;
    private int visibleItemCount = 2;
    private float lineSpacing;
    private int offsetX;
    private int offsetY;
    private int centerTextSize = 16;
    private int outerTextSize = 16;
    private int selectedTextColor = Color.BLACK;
    private int outerTextColor = Color.GRAY;
    /**
     * Transparent by default, so the band behind the selected option is invisible until a colour
     * is set.
     */
    private int highlightColor = Color.TRANSPARENT;
    private float highlightAlpha = 1f;
    private int indicatorColor = Color.LTGRAY;
    /**
     * Shared by both wheels. Each drawing step sets the colour, alpha or text size it needs before
     * it draws.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OptionPicker(Activity activity, OptionDataSource dataSource) {
        super(activity);
        this.dataSource = dataSource;
        // A window feature must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        cancelView = barText(activity, activity.getString(R.string.cancel));
        titleView = barText(activity, "");
        submitView = barText(activity, activity.getString(R.string.ok));
        submitView.setTextColor(ContextCompat.getColor(activity, R.color._FF4D4F));
        bar.addView(cancelView);
        // Weight 1 gives the title all the width left over, which pushes cancel to the left edge
        // and confirm to the right.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submitView);
        topBar = bar;
        panel.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(44f)));
        divider = new View(activity);
        divider.setBackgroundColor(Color.LTGRAY);
        // One pixel high; setDividerThickness changes this height.
        panel.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LinearLayout wheels = new LinearLayout(activity);
        firstWheel = new Wheel(activity);
        secondWheel = new Wheel(activity);
        wheelLine = new View(activity);
        // The wheels split the width equally around a 1 px line. Their height comes from
        // Wheel.onMeasure, and the line stretches to match it.
        wheels.addView(firstWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(wheelLine, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        wheels.addView(secondWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        panel.addView(wheels);
        setContentView(panel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Routed through onSubmit so that a subclass can replace what confirm does.
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });
        Window window = getWindow();
        // A transparent window background removes the dialog's own frame, leaving only the panel.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Bottom gravity plus full width and wrap height pin the panel to the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Builds a 16sp centred label with 15dp side padding for each of the three bar items.
     */
    private static TextView barText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        view.setPadding(DensityUtils.dpToPx(15f), 0, DensityUtils.dpToPx(15f), 0);
        return view;
    }

    /** Fills the wheels with the data source's options and the selected items, then shows them. */
    @Override
    public void show() {
        // The first wheel must be filled first, because secondOptions reads its clamped position.
        // For example, setSelectedItems(2, 5) puts the first wheel on 2, loads the second-level
        // options for 2, and clamps 5 to that list's last index.
        firstWheel.setItems(dataSource.getFirstLevelOptions(), selectedFirst);
        secondWheel.setItems(secondOptions(), selectedSecond);
        super.show();
    }

    private List<String> secondOptions() {
        // A source that is not cascading always gets 0, so the second list stays the same whatever
        // the first wheel shows.
        return dataSource.getSecondLevelOptions(dataSource.isCascading() ? firstWheel.getSelected() : 0);
    }

    /** A wheel stopped on another option: the second wheel follows the first. */
    protected void onWheelSelected(Wheel wheel) {
        if (wheel == firstWheel) {
            // The second wheel keeps its position if the new list is long enough. Otherwise
            // setItems clamps it: position 11 in a new list of 3 becomes 2.
            secondWheel.setItems(secondOptions(), secondWheel.getSelected());
        }
    }

    protected void onSubmit() {
        dismiss();
        if (pickListener != null) {
            // getSelectedItem returns an empty string for a wheel with no options, so the listener
            // never gets null for these two.
            pickListener.onOptionPicked(firstWheel.getSelectedItem(), secondWheel.getSelectedItem(), null);
        }
    }

    public void setOnStringPickListener(OptionPickListener pickListener) {
        this.pickListener = pickListener;
    }

    /** The positions that the wheels start on. */
    public void setSelectedItems(int first, int second) {
        // Not checked here; Wheel.setItems clamps both values into range when show runs.
        selectedFirst = first;
        selectedSecond = second;
    }

    public int getSelectedFirst() {
        // Reads the wheel's live position, which changes as the user drags, unlike the start value
        // stored by setSelectedItems.
        return firstWheel.getSelected();
    }

    public int getSelectedSecond() {
        return secondWheel.getSelected();
    }

    /** The size of every option; setCenterTextSize and setOuterTextSize size the two kinds apart. */
    public void setTextSize(int textSize) {
        centerTextSize = textSize;
        outerTextSize = textSize;
    }

    public void setCenterTextSize(int textSize) {
        centerTextSize = textSize;
    }

    public void setOuterTextSize(int textSize) {
        outerTextSize = textSize;
    }

    /** The colours of the selected option and of the others. */
    public void setTextColors(int selectedColor, int outerColor) {
        selectedTextColor = selectedColor;
        outerTextColor = outerColor;
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
    }

    public void setOuterTextColor(int color) {
        outerTextColor = color;
    }

    /** The height of an option's row; setLineSpacing adds to it. */
    public void setItemHeight(int itemHeight) {
        // In dp. The row height is dpToPx(itemHeight + lineSpacing), so 40 plus 4 gives 44dp rows.
        this.itemHeight = itemHeight;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    /** How many options show above and below the selected one. */
    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
    }

    /** The height of the wheels, instead of the rows that they show. */
    public void setWheelHeight(int wheelHeight) {
        // In dp; 0, the default, lets the visible item count decide the height.
        this.wheelHeight = wheelHeight;
    }

    /** Moves the options' text within their rows. */
    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    /** The band behind the selected option, drawn with the given alpha (0 to 1). */
    public void setHighlightColor(int color) {
        // The band's alpha is the colour's own alpha times the alpha set below. A fully opaque
        // colour with 0.5 draws at (int) (255 * 0.5) = 127.
        highlightColor = color;
    }

    public void setAlpha(float alpha) {
        highlightAlpha = alpha;
    }

    /** The lines above and below the selected option. */
    public void setIndicatorColor(int color) {
        indicatorColor = color;
    }

    public void setBackgroundColor(int color) {
        panel.setBackgroundColor(color);
    }

    public void setTopBarHeight(int height) {
        // Converted from dp. This edits the existing layout params in place, so the new height
        // shows at the next layout.
        topBar.getLayoutParams().height = DensityUtils.dpToPx(height);
    }

    public void setTitleTextSize(int textSize) {
        titleView.setTextSize(textSize);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setCancelTextSize(int textSize) {
        cancelView.setTextSize(textSize);
    }

    public void setCancelTextColor(int color) {
        cancelView.setTextColor(color);
    }

    public void setSubmitColor(int color) {
        submitView.setTextColor(color);
    }

    /** The line under the top bar: its colour, its thickness (px), and type 0 hides it. */
    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    public void setDividerThickness(int thickness) {
        // In pixels, unlike the other sizes here.
        divider.getLayoutParams().height = thickness;
    }

    public void setDividerType(int type) {
        // Type 0 hides the line and frees its space; any other type shows it.
        divider.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
    }

    /** The line between the two wheels. */
    public void setLineColor(int color) {
        wheelLine.setBackgroundColor(color);
    }

    public void setAnimationStyle(int styleRes) {
        getWindow().setWindowAnimations(styleRes);
    }

    /** One wheel of options. */
    protected class Wheel extends View {

        /**
         * A release that moved less than this many pixels from its down point counts as a tap, not
         * a drag.
         */
        private final int touchSlop;
        private List<String> items = new ArrayList<>();
        /**
         * The index of the option in the middle, always within the list, or 0 when the list is
         * empty.
         */
        private int selected;
        private float downY;
        /**
         * The finger's vertical distance from its down point, positive downward. It shifts every
         * option while dragging and is 0 otherwise.
         */
        private float dragOffset;

        Wheel(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        void setItems(List<String> items, int selected) {
            this.items = items;
            // Clamped into the list. An empty list gives min(selected, -1), which max turns into
            // 0.
            this.selected = Math.max(0, Math.min(selected, items.size() - 1));
            invalidate();
        }

        int getSelected() {
            return selected;
        }

        String getSelectedItem() {
            return items.isEmpty() ? "" : items.get(selected);
        }

        private int rowHeight() {
            // The sum is converted from dp to pixels in one step, so fractional spacing still
            // counts.
            return DensityUtils.dpToPx(itemHeight + lineSpacing);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width follows the parent's measure spec. The height is either the fixed
            // wheelHeight or enough rows for the centre option plus visibleItemCount on each side.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), wheelHeight > 0
                    ? DensityUtils.dpToPx(wheelHeight) : rowHeight() * (visibleItemCount * 2 + 1));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int row = rowHeight();
            // The top of the centre row. For a 600 px wheel with 120 px rows that is 240, leaving
            // two rows above and two below.
            float top = (getHeight() - row) / 2f;
            paint.setColor(highlightColor);
            // setColor sets the colour's own alpha; this line then scales it by highlightAlpha.
            paint.setAlpha((int) (Color.alpha(highlightColor) * highlightAlpha));
            canvas.drawRect(0, top, getWidth(), top + row, paint);
            paint.setColor(indicatorColor);
            float line = DensityUtils.dpToPx(1f);
            // Two 1dp indicator lines, drawn inside the top and bottom edges of the band.
            canvas.drawRect(0, top, getWidth(), top + line, paint);
            canvas.drawRect(0, top + row - line, getWidth(), top + row, paint);
            paint.setTextAlign(Paint.Align.CENTER);
            // The option that the drag has brought to the centre. Dragging down by one full row
            // gives selected - 1, because the earlier option has moved into the band.
            int middle = selected - Math.round(dragOffset / row);
            for (int i = 0; i < items.size(); i++) {
                // Each option sits a whole number of rows from the centre, by its distance from
                // selected, plus the current drag.
                float y = top + (i - selected) * row + dragOffset;
                // Options lying wholly above or below the view are skipped.
                if (y + row >= 0 && y <= getHeight()) {
                    paint.setColor(i == middle ? selectedTextColor : outerTextColor);
                    paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                            i == middle ? centerTextSize : outerTextSize, getResources().getDisplayMetrics()));
                    Paint.FontMetrics metrics = paint.getFontMetrics();
                    // The ascent is negative, so (row - ascent - descent) / 2 puts the baseline
                    // where the text sits centred vertically in its row.
                    canvas.drawText(items.get(i), getWidth() / 2f + DensityUtils.dpToPx(offsetX),
                            y + (row - metrics.ascent - metrics.descent) / 2f + DensityUtils.dpToPx(offsetY), paint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    // Claiming the down event makes the view receive the move and up events that
                    // follow.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Not bounded, so a drag past either end shows empty rows; the index is
                    // clamped on release.
                    dragOffset = event.getY() - downY;
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                    // Tap example: a 600 px wheel with 120 px rows, tapped at y 520, gives
                    // round((520 - 300) / 120) = 2, so selected + 2. Drag example: an offset of
                    // -250 gives -round(-2.08) = +2, the same option.
                    int row = rowHeight();
                    // A tap picks the option under the finger, a drag the one it left in the middle.
                    int index = Math.abs(dragOffset) < touchSlop
                            ? selected + Math.round((event.getY() - getHeight() / 2f) / row)
                            : selected - Math.round(dragOffset / row);
                    // Cleared before the index check, so the next draw shows the options at rest.
                    dragOffset = 0;
                    index = Math.max(0, Math.min(index, items.size() - 1));
                    // Only a real change calls onWheelSelected; landing on the same option just
                    // redraws.
                    if (index != selected) {
                        selected = index;
                        onWheelSelected(this);
                    }
                    invalidate();
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture drops the drag without changing the selection.
                    dragOffset = 0;
                    invalidate();
                    return true;
                default:
                    // Other actions, such as a second finger, are left unhandled.
                    return false;
            }
        }
    }
}
