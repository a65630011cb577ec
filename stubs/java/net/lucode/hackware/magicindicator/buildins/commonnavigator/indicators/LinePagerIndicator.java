package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * Replacement for the MagicIndicator library's line indicator (not served): a line along the
 * bottom edge under the current title, moving (linearly) to the next title as the pager scrolls.
 * Its width is the whole title (the default), the title's text (MODE_WRAP_CONTENT) or the set line
 * width centred under the title (MODE_EXACTLY). With several colours, page n uses colour n (mod
 * their count), blended while scrolling.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;
    private static final int MODE_MATCH_EDGE = 0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    private final RectF line = new RectF();
    private int mode = MODE_MATCH_EDGE;
    private float lineWidth;
    private float lineHeight;
    private float roundRadius;
    private Integer[] colors;
    private LinearLayout titleContainer;
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = UIUtil.dip2px(context, 3);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    /** Used by MODE_EXACTLY. */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    public void setColors(Integer... colors) {
        this.colors = colors;
        invalidate();
    }

    @Override
    public void onPageScrolled(LinearLayout titleContainer, int position, float positionOffset) {
        this.titleContainer = titleContainer;
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        View title = titleContainer == null ? null : titleContainer.getChildAt(position);
        // With no colours set nothing is drawn; the library still draws the line in the paint's
        // colour.
        if (title == null || colors == null || colors.length == 0) {
            return;
        }
        View next = titleContainer.getChildAt(position + 1);
        if (next == null) {
            next = title;
        }
        float halfWidth = halfWidth(title);
        float nextHalfWidth = halfWidth(next);
        float centre = centre(title);
        float nextCentre = centre(next);
        float left = centre - halfWidth + (nextCentre - nextHalfWidth - centre + halfWidth) * positionOffset;
        float right = centre + halfWidth + (nextCentre + nextHalfWidth - centre - halfWidth) * positionOffset;
        int color = colors[position % colors.length];
        int nextColor = colors[(position + 1) % colors.length];
        paint.setColor((Integer) colorEvaluator.evaluate(positionOffset, color, nextColor));
        line.set(left, getHeight() - lineHeight, right, getHeight());
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }

    /** Middle of the title's content (inside its padding); the titles share this view's origin. */
    private float centre(View title) {
        return (title.getLeft() + title.getPaddingLeft() + title.getRight() - title.getPaddingRight()) / 2f;
    }

    private float halfWidth(View title) {
        if (mode == MODE_EXACTLY) {
            return lineWidth / 2f;
        }
        if (mode == MODE_WRAP_CONTENT) {
            if (title instanceof TextView) {
                TextView text = (TextView) title;
                return text.getPaint().measureText(text.getText().toString()) / 2f;
            }
            return (title.getWidth() - title.getPaddingLeft() - title.getPaddingRight()) / 2f;
        }
        return title.getWidth() / 2f;
    }
}
