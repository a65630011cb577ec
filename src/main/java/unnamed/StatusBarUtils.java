package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.TouchDelegate;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers: a transparent status bar with the content drawn under it, dark or light
 * status bar icons, and the status bar height.
 */
public class StatusBarUtils {

    /** Called before super.onCreate: transparent status bar, content laid out under it. */
    public static void setTranslucent(Activity activity) {
        Window window = activity.getWindow();
        // A translucent-status flag would override the colour set below, so it is cleared.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor has no effect without this flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN draws content under the status bar. LAYOUT_STABLE keeps the insets
        // fixed as the bars show and hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Dark status bar icons when lightMode is true (API 23+; nothing happens below). */
    public static void setLightMode(Activity activity, boolean lightMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // Reads the current flags so that only the light bit changes and the layout flags from
            // setTranslucent stay.
            int flags = decorView.getSystemUiVisibility();
            if (lightMode) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    public static int getStatusBarHeight(Context context) {
        // Looked up by name among the platform's dimens. An id of 0 means it wasn't found, and the
        // height is then 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /** The view that draws the status bar's background in the window, or null. */
    public static View findStatusBarView(View decorView) {
        return decorView.findViewById(android.R.id.statusBarBackground);
    }

    /** Makes the view take taps this far (px) beyond its edges, through its parent, once laid out. */
    public static void expandTouchArea(final View view, final int left, final int top, final int right, final int bottom) {
        // The view must already have a parent; without one, getParent() returns null and post()
        // throws.
        final View parent = (View) view.getParent();
        // Posted so the hit rect is read after layout, since before layout it is empty.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                // For example, a 40×40 hit rect at (0,0) with 10 px on every side becomes
                // (-10,-10)-(50,50).
                rect.set(rect.left - left, rect.top - top, rect.right + right, rect.bottom + bottom);
                // A parent holds only one delegate, so a call for another child replaces the
                // earlier one.
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

    /** Draws a view that is not on screen, laid out at the size it asks for, into a bitmap. */
    public static Bitmap captureView(View view) {
        // UNSPECIFIED lets the view take whatever size it asks for.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // createBitmap throws IllegalArgumentException when the measured width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
