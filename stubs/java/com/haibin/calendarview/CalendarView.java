// Stand-in for CalendarView (not served): a week bar over a month grid (Sunday first). A tap
// selects a day, a sideways swipe moves a month (a week when folded), an upward swipe folds the
// grid to the selected week and a downward one unfolds it. Days with a scheme in the map given to
// setSchemeDate show its text in its colour.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends View {

    public interface OnCalendarSelectListener {
        /**
         * The stub keeps no date range, so it never calls onCalendarOutOfRange; the library calls
         * it when a day outside its set range is picked.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ACCENT = 0xFF397DEE;

    private final Calendar mToday;
    private Calendar mSelected;
    private int mYear;
    private int mMonth;
    private boolean mWeekMode;
    private final List<Calendar> mCells = new ArrayList<>();
    private Map<String, Calendar> mSchemes = new HashMap<>();
    private OnCalendarSelectListener mSelectListener;
    private OnYearChangeListener mYearListener;
    private OnMonthChangeListener mMonthListener;
    private OnWeekChangeListener mWeekListener;
    private final GestureDetector mGestures;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(15 * mDensity);
        mSchemePaint.setTextAlign(Paint.Align.CENTER);
        mSchemePaint.setTextSize(9 * mDensity);
        mCirclePaint.setColor(ACCENT);
        mToday = of(java.util.Calendar.getInstance());
        mSelected = of(java.util.Calendar.getInstance());
        mYear = mToday.getYear();
        mMonth = mToday.getMonth();
        buildCells();
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                float weekBar = weekBarHeight();
                if (e.getY() < weekBar) {
                    return false;
                }
                int col = Math.min(6, (int) (e.getX() * 7 / getWidth()));
                int row = (int) ((e.getY() - weekBar) / ((getHeight() - weekBar) / rows()));
                int index = Math.min(mCells.size() - 1, row * 7 + col);
                select(mCells.get(index), true);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    int step = velocityX < 0 ? 1 : -1;
                    if (mWeekMode) {
                        select(plusDays(mSelected, 7 * step), false);
                    } else {
                        moveMonth(step);
                    }
                } else if (mWeekMode != velocityY < 0) {
                    mWeekMode = velocityY < 0;
                    buildCells();
                    requestLayout();
                    invalidate();
                }
                return true;
            }
        });
    }

    public int getCurYear() {
        return mToday.getYear();
    }

    public int getCurMonth() {
        return mToday.getMonth();
    }

    public int getCurDay() {
        return mToday.getDay();
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    public void scrollToCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        select(calendar, false);
    }

    public void setSchemeDate(Map<String, Calendar> map) {
        mSchemes = map;
        invalidate();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
        if (listener != null) {
            listener.onCalendarSelect(mSelected, false);
        }
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        mWeekListener = listener;
    }

    private void moveMonth(int step) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1 + step, 1);
        Calendar first = of(c);
        boolean todayMonth = first.getYear() == mToday.getYear() && first.getMonth() == mToday.getMonth();
        select(todayMonth ? mToday : first, false);
    }

    private void select(Calendar day, boolean isClick) {
        int oldYear = mYear;
        int oldMonth = mMonth;
        Calendar oldWeekStart = mCells.get(0);
        mSelected = day;
        mYear = day.getYear();
        mMonth = day.getMonth();
        buildCells();
        invalidate();
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(day, isClick);
        }
        if (mYearListener != null && mYear != oldYear) {
            mYearListener.onYearChange(mYear);
        }
        if (mMonthListener != null && (mYear != oldYear || mMonth != oldMonth)) {
            mMonthListener.onMonthChange(mYear, mMonth);
        }
        if (mWeekListener != null && mWeekMode && !mCells.get(0).sameDay(oldWeekStart)) {
            mWeekListener.onWeekChange(new ArrayList<>(mCells));
        }
    }

    /** Month mode: the 6 weeks from the Sunday on or before the 1st; week mode: the selected week. */
    private void buildCells() {
        mCells.clear();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        if (mWeekMode) {
            c.set(mSelected.getYear(), mSelected.getMonth() - 1, mSelected.getDay());
        } else {
            c.set(mYear, mMonth - 1, 1);
        }
        c.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - c.get(java.util.Calendar.DAY_OF_WEEK));
        for (int i = 0; i < rows() * 7; i++) {
            mCells.add(of(c));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
    }

    private int rows() {
        return mWeekMode ? 1 : 6;
    }

    private float weekBarHeight() {
        return 30 * mDensity;
    }

    private static Calendar plusDays(Calendar day, int days) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(day.getYear(), day.getMonth() - 1, day.getDay() + days);
        return of(c);
    }

    private static Calendar of(java.util.Calendar c) {
        Calendar calendar = new Calendar();
        calendar.setYear(c.get(java.util.Calendar.YEAR));
        calendar.setMonth(c.get(java.util.Calendar.MONTH) + 1);
        calendar.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
        return calendar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (weekBarHeight() + rows() * 46 * mDensity);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float weekBar = weekBarHeight();
        float rowHeight = (getHeight() - weekBar) / rows();
        float textOffset = (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        mTextPaint.setColor(0xFF999999);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], (i + 0.5f) * cellWidth, weekBar / 2 - textOffset, mTextPaint);
        }
        for (int i = 0; i < mCells.size(); i++) {
            Calendar day = mCells.get(i);
            float x = (i % 7 + 0.5f) * cellWidth;
            float y = weekBar + (i / 7 + 0.5f) * rowHeight;
            boolean selected = day.sameDay(mSelected);
            if (selected) {
                canvas.drawCircle(x, y, Math.min(cellWidth, rowHeight) / 2 - 2 * mDensity, mCirclePaint);
                mTextPaint.setColor(0xFFFFFFFF);
            } else if (day.sameDay(mToday)) {
                mTextPaint.setColor(ACCENT);
            } else {
                mTextPaint.setColor(day.getMonth() == mMonth ? 0xFF333333 : 0xFFCCCCCC);
            }
            canvas.drawText(String.valueOf(day.getDay()), x, y - textOffset, mTextPaint);
            Calendar scheme = mSchemes == null ? null : mSchemes.get(day.toString());
            if (scheme != null && scheme.getScheme() != null) {
                mSchemePaint.setColor(selected ? 0xFFFFFFFF : scheme.getSchemeColor() != 0 ? scheme.getSchemeColor() : ACCENT);
                canvas.drawText(scheme.getScheme(), x, y + 14 * mDensity, mSchemePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestures.onTouchEvent(event);
    }
}
