// Stand-in for CalendarView (not served): the vertical container holding the CalendarView
// above its content; the CalendarView itself folds to one week on an upward swipe.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
