package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.bfb.R;

/**
 * A one-item menu ("删除") shown under a long-pressed view; tapping the item hands index 0 and the
 * menu to the callback, which closes it. A tap outside closes it too.
 */
public class PopupMenu extends PopupWindow {

    /**
     * Nothing here dismisses the menu on a tap of the item, so the callback must close it.
     */
    public PopupMenu(Activity activity, final IndexedCallback<PopupMenu> callback) {
        super(activity);
        TextView delete = new TextView(activity);
        delete.setText("删除");
        delete.setTextColor(ContextCompat.getColor(activity, R.color._ffffff));
        delete.setBackgroundColor(ContextCompat.getColor(activity, R.color._3F3F40));
        delete.setGravity(Gravity.CENTER);
        // 10 dp above and below and 20 dp at the sides, converted to pixels for this screen.
        int padding = DensityUtils.dpToPx(10f);
        delete.setPadding(padding * 2, padding, padding * 2, padding);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 stands for the only item, 删除.
                callback.onResult(0, PopupMenu.this);
            }
        });
        setContentView(delete);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so that a tap outside or Back closes the window.
        setFocusable(true);
        // On older Android a PopupWindow without a background ignores outside taps. It is
        // transparent so only the item's own colour shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Shows the menu below the anchor, moved by x and y pixels. */
    public void showAt(View anchor, int x, int y) {
        showAsDropDown(anchor, x, y);
    }
}
