/*
 * setCategories rebuilds one 44dp row per category in a white block at the top and marks the
 * first, setSelectedIndex recolours the rows by position, and setOnItemSelectedListener stores the
 * callback that a row tap reads when it happens. The setters return the popup, so calls can be
 * chained. The popup is full width and as tall as the height given to the constructor. The shade
 * takes whatever that height leaves below the rows.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.bfb.R;
import com.app.bfb.order.entities.OrderCategoryBean;

import java.util.List;

/**
 * The order categories dropped down under the title: one row each, the selected one in red, over a
 * shade that fills the rest of the given height. Tapping a row closes the popup and hands the
 * category to the listener; tapping the shade only closes it.
 */
public class CategoryPopup extends PopupWindow {

    private final Activity activity;
    private final LinearLayout rows;
    private List<OrderCategoryBean.CategoryBean> categories;
    /**
     * May stay null; a row tap still closes the popup, it just reports nothing.
     */
    private IndexedCallback<OrderCategoryBean.CategoryBean> listener;

    public CategoryPopup(Activity activity, int height) {
        super(activity);
        this.activity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundColor(ContextCompat.getColor(activity, R.color._ffffff));
        root.addView(rows, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View shade = new View(activity);
        // Half-transparent black, so the screen behind stays visible under the shade.
        shade.setBackgroundColor(0x80000000);
        shade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Height 0 with weight 1 makes the shade fill the space left under the rows, so more rows
        // mean a shorter shade.
        root.addView(shade, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height);
        // A focusable popup receives key events while shown, so Back closes it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public CategoryPopup setCategories(List<OrderCategoryBean.CategoryBean> categories) {
        this.categories = categories;
        // The old rows are removed first, so calling this again replaces the list rather than
        // appending to it.
        rows.removeAllViews();
        for (int i = 0; i < categories.size(); i++) {
            // Each row's listener keeps its own copy of the loop position.
            final int index = i;
            TextView row = new TextView(activity);
            row.setText(categories.get(i).category_name);
            row.setTextSize(15);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(DensityUtils.dpToPx(15f), 0, DensityUtils.dpToPx(15f), 0);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        // The popup closes before the listener runs. The category is looked up by
                        // the row's position in the field at tap time.
                        listener.onResult(index, CategoryPopup.this.categories.get(index));
                    }
                }
            });
            rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(44f)));
        }
        // Every refill starts with the first row marked; call setSelectedIndex afterwards to mark
        // another.
        return setSelectedIndex(0);
    }

    public CategoryPopup setOnItemSelectedListener(IndexedCallback<OrderCategoryBean.CategoryBean> listener) {
        this.listener = listener;
        return this;
    }

    public CategoryPopup setSelectedIndex(int selectedIndex) {
        // Each row gets the selected colour or the plain one by position, so an index with no row
        // leaves every row plain. The cast holds because setCategories adds only TextViews.
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((TextView) rows.getChildAt(i)).setTextColor(ContextCompat.getColor(activity,
                    i == selectedIndex ? R.color._FF4D4F : R.color._333333));
        }
        return this;
    }
}
