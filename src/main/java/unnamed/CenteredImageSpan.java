/*
 * Draws a drawable inside a line of text centered on the text's vertical middle rather than on its
 * baseline, optionally followed by extra horizontal space. getSize enlarges the line metrics so
 * the image fits around that middle. draw repeats the same centering arithmetic to place the
 * drawable, which it reuses through a weak reference.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, int drawableRes, int verticalAlignment) {
        super(context, drawableRes, verticalAlignment);
    }

    /**
     * 传过来的第4个参数
     * 图片和字体的间距，用于调整距离
     */
    private int mExpenseSpace;

    /**
     * The three-argument constructor leaves mExpenseSpace at 0.
     */
    public CenteredImageSpan(Context context, int drawableRes, int verticalAlignment, int expenseSpace) {
        super(context, drawableRes, verticalAlignment);
        mExpenseSpace = expenseSpace;
    }

    /**
     * 让行高以文字中线为中心容纳图片，返回宽度加上间距
     *
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            // Example: ascent -30 and descent 8 give fontHeight 38 and centerY -11. A 40-pixel
            // drawable then sets ascent and top to -31 and bottom and descent to 9.
            int centerY = fmPaint.ascent + fontHeight / 2;

            fm.ascent = centerY - drHeight / 2;

            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }
        // rect.right is the drawable's width when its bounds start at 0. The extra space is only
        // added to the advance, and draw never paints it.
        return rect.right + mExpenseSpace;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getCachedDrawable();
        canvas.save();

        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        int fontHeight = fmPaint.descent - fmPaint.ascent;
        // y is the baseline. With y 100, descent 8 and fontHeight 38, the text middle is 89, and a
        // 40-pixel drawable gets its top at 69.
        int fontCenterY = y + fmPaint.descent - fontHeight / 2;
        int drCenterY = fontCenterY - (d.getBounds().bottom - d.getBounds().top) / 2;
        canvas.translate(x, drCenterY);
        d.draw(canvas);
        canvas.restore();
    }

    /**
     * Holds the drawable for draw so it is not fetched again on each frame. If it has been
     * collected, getCachedDrawable fetches a fresh one.
     */
    private WeakReference<Drawable> drawableRef;

    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = drawableRef;
        Drawable d = null;
        if (wr != null) {
            d = wr.get();
        }
        if (d == null) {
            d = getDrawable();
            drawableRef = new WeakReference<>(d);
        }
        return d;
    }
}
