package cn.bingoogolapple.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Replacement for the BGABadgeView library (not served; there the annotation processor makes this
 * class from the BGABadge annotation): an ImageView that, once showCirclePointBadge() is called,
 * draws a red dot on its top-right corner over the image.
 */
public class BGABadgeImageView extends ImageView {

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float badgeRadius;
    private boolean showBadge;

    public BGABadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        badgePaint.setColor(Color.RED);
        badgeRadius = 4 * getResources().getDisplayMetrics().density;
    }

    public void showCirclePointBadge() {
        showBadge = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBadge) {
            canvas.drawCircle(getWidth() - badgeRadius, badgeRadius, badgeRadius, badgePaint);
        }
    }
}
