/*
 * The constructor builds a padded text bubble inside a focusable popup and wires its tap. show
 * measures the bubble and places it relative to whichever anchor it is given, so one menu can be
 * shown again for each long press.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.bfb.R;

/**
 * A "复制" bubble shown above an anchor view; tapping it runs the copy listener and closes it.
 */
public class LongPressMenu {

    private final PopupWindow popupWindow;

    public LongPressMenu(Context context, final View.OnClickListener onCopy) {
        TextView copyView = new TextView(context);
        copyView.setText(R.string.long_press_menu_copy);
        copyView.setTextColor(context.getResources().getColor(R.color.long_press_menu_text));
        copyView.setTextSize(14);
        copyView.setBackgroundColor(context.getResources().getColor(R.color.long_press_menu_bg));
        copyView.setPadding(DensityUtils.dpToPx(14), DensityUtils.dpToPx(8), DensityUtils.dpToPx(14), DensityUtils.dpToPx(8));

        // The last argument makes the popup focusable, so it takes touches and Back while it is
        // open.
        popupWindow = new PopupWindow(copyView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a tap outside close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy action runs first, then the bubble closes.
                onCopy.onClick(v);
                popupWindow.dismiss();
            }
        });
    }

    /** Shows the bubble centred above the anchor. */
    public void show(View anchor) {
        View content = popupWindow.getContentView();
        // The bubble is not laid out before its first showing, so it is measured without bounds to
        // get its natural size.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int xOff = (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        // showAsDropDown puts the popup below the anchor's left edge. These offsets centre it and
        // lift it by the anchor's height plus its own. For an anchor 200 by 60 px and a bubble 80
        // by 40, xOff is (200 - 80) / 2 = 60 and yOff is -(60 + 40) = -100.
        int yOff = -(anchor.getHeight() + content.getMeasuredHeight());
        popupWindow.showAsDropDown(anchor, xOff, yOff);
    }
}
