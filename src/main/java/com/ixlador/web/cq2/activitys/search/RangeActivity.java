/*
 * Lets the user pick a start and an end date with two date pickers and returns them to the caller.
 * Each picker writes its date into start or end and into the matching label. confirm checks that
 * both dates are set and in order before returning them with RESULT_OK. Leaving the screen without
 * confirming returns no dates.
 */
package com.ixlador.web.cq2.activitys.search;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.TranslucentUtils;

import com.ixlador.web.cq2.MyApplication;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date range. The result carries "start" and "end" as "yyyy-MM-dd".
 */
public class RangeActivity extends ToolbarActivity {
    private TextView startTv;
    private TextView endTv;
    /**
     * An empty value means the date has not been picked yet, and confirm will not finish until
     * both are set.
     */
    private String start = "";
    private String end = "";

    public static void show(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RangeActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int initRansulcent() {
        TranslucentUtils.setWihiteTranslucentStatus(this);
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        return -100;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_range;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        startTv = findViewById(R.id.range_start_tv);
        endTv = findViewById(R.id.range_end_tv);
        startTv.setOnClickListener(v -> pickDate(true));
        endTv.setOnClickListener(v -> pickDate(false));
        findViewById(R.id.range_confirm_tv).setOnClickListener(v -> confirm());
    }

    private void pickDate(final boolean isStart) {
        // Each picker opens on today's date, not on a date picked earlier.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            // DatePickerDialog months count from 0, hence month + 1: month 0 and day 5 become
            // "-01-05". The fixed locale keeps ASCII digits in the string.
            String date = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
            if (isStart) {
                start = date;
                startTv.setText(date);
            } else {
                end = date;
                endTv.setText(date);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void confirm() {
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            MyApplication.showToastNew("请选择开始和结束日期");
            return;
        }
        // Zero-padded yyyy-MM-dd strings sort in the same order as the dates, so plain string
        // comparison works; equal dates pass, which gives a one-day range.
        if (start.compareTo(end) > 0) {
            MyApplication.showToastNew("结束日期不能早于开始日期");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("start", start);
        intent.putExtra("end", end);
        setResult(RESULT_OK, intent);
        finish();
    }
}
