// Stand-in for the zhpan indicator library (not served): a row of slider marks, one per page,
// the checked one in its own width and colour. Orientation 1 stacks them vertically.
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zhpan.indicator.base.IIndicator;

public class IndicatorView extends View implements IIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mPageSize;
    private int mCurrent;
    private int mOrientation;
    private int mNormalWidth;
    private int mCheckedWidth;
    private int mSliderHeight;
    private int mNormalColor = 0xFFCCCCCC;
    private int mCheckedColor = 0xFFFFFFFF;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNormalWidth = mCheckedWidth = mSliderHeight = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
        requestLayout();
    }

    public void setSliderWidth(int normalWidth, int checkedWidth) {
        mNormalWidth = normalWidth;
        mCheckedWidth = checkedWidth;
        requestLayout();
    }

    public void setSliderHeight(int sliderHeight) {
        mSliderHeight = sliderHeight;
        requestLayout();
    }

    public void setSliderColor(int normalColor, int checkedColor) {
        mNormalColor = normalColor;
        mCheckedColor = checkedColor;
        invalidate();
    }

    @Override
    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
        requestLayout();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrent = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int length = mPageSize == 0 ? 0 : mCheckedWidth + (mPageSize - 1) * 2 * mNormalWidth;
        int w = mOrientation == 1 ? mSliderHeight : length;
        int h = mOrientation == 1 ? length : mSliderHeight;
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float start = 0;
        for (int i = 0; i < mPageSize; i++) {
            int width = i == mCurrent ? mCheckedWidth : mNormalWidth;
            if (mOrientation == 1) {
                mRect.set(0, start, mSliderHeight, start + width);
            } else {
                mRect.set(start, 0, start + width, mSliderHeight);
            }
            mPaint.setColor(i == mCurrent ? mCheckedColor : mNormalColor);
            float radius = Math.min(width, mSliderHeight) / 2f;
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
            start += width + mNormalWidth;
        }
    }
}
