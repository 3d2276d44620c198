/*
 * Draws a banner page indicator as a filled circle with the text "current/total" centred in it.
 * The pager side reports the page count through setPageSize and the selected page through
 * onPageSelected, and each call repaints the view. The view's size comes only from radius, so
 * changing the radius needs a new layout, while the other setters only repaint.
 */
package com.ixlador.web.cq2.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.zhpan.indicator.base.IIndicator;

/**
 * Banner indicator that shows "current/total" in a filled circle.
 */
public class FigureIndicatorView extends View implements IIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Half the view's side length; onMeasure makes the view 2 * radius square, so the default
     * gives 40 by 40 pixels.
     */
    private int radius = 20;
    private int backgroundColor = Color.parseColor("#88FF5252");
    private int textColor = Color.WHITE;
    private int textSize = 28;
    private int pageSize;
    private int currentPosition;

    public FigureIndicatorView(Context context) {
        super(context);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        // Unlike the other setters this one changes the measured size, so it asks for a new layout
        // and not just a repaint.
        requestLayout();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // The colour is kept for the circle fill only; the view's own background is not set.
        this.backgroundColor = backgroundColor;
        invalidate();
    }

    @Override
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, so the view is always exactly the circle's
        // diameter.
        setMeasuredDimension(2 * radius, 2 * radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With zero or one page nothing is drawn, though the view still takes its measured space.
        if (pageSize <= 1) return;
        paint.setColor(backgroundColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // Positions are zero based, so position 0 of 5 pages shows "1/5".
        String text = (currentPosition + 1) + "/" + pageSize;
        float textWidth = paint.measureText(text);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The font top is negative and the bottom is positive, so this puts the text box's
        // vertical middle on the view's centre: height 40, top -26, bottom 7 gives (40 - 7 + 26) /
        // 2 = 29.5.
        float baseline = (getHeight() - fm.bottom - fm.top) / 2f;
        canvas.drawText(text, (getWidth() - textWidth) / 2f, baseline, paint);
    }
}
