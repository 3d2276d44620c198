/*
 * Binds the calendar fragment's view fields and releases them again. The constructor looks up each
 * view by id inside the source view and casts it to the field's type. A missing view or one of
 * another type fails, and the error message quotes the field name. unbind nulls every field and
 * can succeed only once per binding.
 */
package com.ixlador.web.cq2.fragments.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.ixlador.web.cq2.R;

public class CalendarFragment_ViewBinding implements Unbinder {
  private CalendarFragment target;

  @UiThread
  public CalendarFragment_ViewBinding(CalendarFragment target, View source) {
    this.target = target;

    // All ten lookups are required, so the inflated layout must contain every one of these ids
    // with a matching view type.
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.calendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'calendarLayout'", CalendarLayout.class);
    target.calendarFloatButton = Utils.findRequiredViewAsType(source, R.id.calendar_float_button, "field 'calendarFloatButton'", ImageButton.class);
    target.calendarFl = Utils.findRequiredViewAsType(source, R.id.calendar_fl, "field 'calendarFl'", FrameLayout.class);
    target.differTv = Utils.findRequiredViewAsType(source, R.id.differ_tv, "field 'differTv'", TextView.class);
    target.lunarTv = Utils.findRequiredViewAsType(source, R.id.lunar_tv, "field 'lunarTv'", TextView.class);
    target.lunarLl = Utils.findRequiredViewAsType(source, R.id.lunar_ll, "field 'lunarLl'", LinearLayout.class);
    target.calendarLl = Utils.findRequiredViewAsType(source, R.id.calendar_ll, "field 'calendarLl'", RelativeLayout.class);
    target.month_word = Utils.findRequiredViewAsType(source, R.id.month_word, "field 'month_word'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarFragment target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, then clears each view field, so neither the
    // binding nor the fragment keeps holding the views.
    this.target = null;

    target.mCalendarView = null;
    target.recyclerView = null;
    target.calendarLayout = null;
    target.calendarFloatButton = null;
    target.calendarFl = null;
    target.differTv = null;
    target.lunarTv = null;
    target.lunarLl = null;
    target.calendarLl = null;
    target.month_word = null;
  }
}
