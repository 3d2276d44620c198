/*
 * Shows a month/week calendar that marks days with scheduled events, rest days and working days,
 * and lists the events of the selected day. Selecting a day fetches that day's schedule into
 * MyAdapter; changing the shown month fetches that month's event dates and the year's rest and
 * repair dates, and turns them into scheme markers. The three date lists and the scheme map are
 * shared by those callbacks, so whichever response arrives later writes a combined label for a day
 * both responses mention. The isToday field is computed on selection and read again while rows are
 * bound, so it drives both the list styling and the avatar colours.
 */
package com.ixlador.web.cq2.fragments.main;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.L;
import boby.com.common.utils.TimeUtils;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.MainActivity;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.web.ChatWebviewActivity;
import com.ixlador.web.cq2.baseImpl.BaseFragment;
import com.ixlador.web.cq2.model.CalendarBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.model.ScheduleBean;
import com.ixlador.web.cq2.model.ScheduleListBean;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Annotated as needing API 23 (M) or higher; the fragment is its own listener for calendar
 * selection, year, month and week changes, and for clicks.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class CalendarFragment extends BaseFragment implements
    CalendarView.OnCalendarSelectListener,
    CalendarView.OnYearChangeListener,
    View.OnClickListener,
        CalendarView.OnMonthChangeListener,
        CalendarView.OnWeekChangeListener{

    private int mYear;
    @BindView(R.id.calendarView)
    CalendarView mCalendarView;
    @BindView(R.id.differ_tv)
    TextView differTv;
    @BindView(R.id.lunar_tv)
    TextView lunarTv;
    @BindView(R.id.month_word)
    TextView month_word;
    @BindView(R.id.lunar_ll)
    LinearLayout lunarLl;
    /**
     * Bound by ButterKnife from the fragment layout, so these views are only usable once the view
     * has been bound in BaseFragment.
     */
    @BindView(R.id.calendar_fl)
    FrameLayout calendarFl;//日程内容
    @BindView(R.id.calendar_ll)
    RelativeLayout calendarLl;//头部日期
    @BindView(R.id.calendarLayout)
    CalendarLayout calendarLayout;//整体容器
    @BindView(R.id.calendar_float_button)
    ImageButton calendarFloatButton;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private MainActivity mainActivity;

    /**
     * yearMonth holds the year and month last fetched, joined by "-" without zero padding, and
     * guards against refetching the same month; yearMonthDay holds the last selected day for
     * upload().
     */
    private String yearMonthDay,yearMonth;
    private String today;
    /**
     * Compared against the newly selected day in onCalendarSelect to build the "days before/after"
     * text.
     */
    private Calendar calendarToday;// 记录下来的天
    /**
     * The list given to MyAdapter at construction; it is cleared before each fetch so the old rows
     * disappear while the request runs.
     */
    private List<ScheduleBean.ListBean> mDatas;
    private MyAdapter myAdapter;
    /**
     * Scheme markers for every fetched month, keyed by Calendar.toString(), and handed whole to
     * the calendar view after each response, so a later put for the same day replaces the earlier
     * marker.
     */
    private Map<String, Calendar> map = new HashMap<>();
    /**
     * Dates in "year-MM-dd" form that have events (eventList), rest (restList) or repair
     * (repairList); this class only ever adds to them, deduplicating with contains(), so they
     * build up across months and are used to combine labels.
     */
    private ArrayList<String> eventList = new ArrayList<>();
    private ArrayList<String> restList = new ArrayList<>();
    private ArrayList<String> repairList = new ArrayList<>();

    public static CalendarFragment newInstance() {
        return new CalendarFragment();
    }


    /**
     * Wires the calendar listeners, the schedule list and its adapter, and the two buttons that
     * open the schedule web page.
     */
    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnWeekChangeListener(this);
        // Kept so the month callbacks can push the "year 年 month 月" title into the activity; the
        // cast requires this fragment to be hosted by MainActivity.
        mainActivity = (MainActivity)getActivity();

        mDatas = new ArrayList<>();
        myAdapter = new MyAdapter(mDatas);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(myAdapter);

        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Opens the schedule page for the tapped row, appending that row's id and the
                // current Account.userId as query parameters; mDatas must hold the row at this
                // position.
                ChatWebviewActivity.show(getActivity(), "https://app.example/public/schedule/index?id=" + mDatas.get(position).getId() + "&uid=" + Account.userId, 10027,"",1);
            }
        });

        calendarFloatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the same schedule page without an id, with the title text passed as the
                // fourth argument.
                ChatWebviewActivity.show(getActivity(), "https://app.example/public/schedule/index", 10027,"添加日程");
            }
        });
    }


    /**
     * Sets up the first screen: the month label, the today comparison, the event and rest markers
     * for the current month, then scrolls the calendar to today's date.
     */
    @Override
    protected void initData() {
        super.initData();
        mCalendarView.getCurYear();
        int mousth = mCalendarView.getCurMonth();
        month_word.setText((mousth < 10 ? "" + mousth :  mousth) + "");
        // Builds unpadded "year-month-day" strings for the selected day and the current day and
        // stores TimeUtils' comparison code; MyAdapter reads this code when styling rows, and the
        // existing comment at the selection callback treats 2 as today.
        isToday = TimeUtils.getTimeCompareDay(mCalendarView.getSelectedCalendar().getYear()+"-"+mCalendarView.getSelectedCalendar().getMonth()+"-"+mCalendarView .getSelectedCalendar().getDay(),
                mCalendarView.getCurYear()+"-"+mCalendarView.getCurMonth()+"-"+mCalendarView.getCurDay());
        getScheduleNew(TimeUtils.getYear() + "-" + TimeUtils.getMonth());
        getCalenderRest(TimeUtils.getYear()+"",TimeUtils.getMonth()+"");
        // Recording the fetched month lets onMonthChange and onWeekChange skip a second fetch when
        // the calendar reports this same month.
        yearMonth = TimeUtils.getYear() + "-" + TimeUtils.getMonth();

        mCalendarView.scrollToCalendar(TimeUtils.getYear(), TimeUtils.getMonth(), TimeUtils.getDay());
    }

    @Override
    public void onClick(View v) {
    }
    /**
     * Refetches the markers for the stored yearMonth and the row list for the stored yearMonthDay;
     * yearMonthDay is only set in onCalendarSelect, so a day must have been selected first.
     */
    public void upload(String yearMonth){
        if (!TextUtils.isEmpty(yearMonth)){
            int l = yearMonth.lastIndexOf("-");
            String substring = yearMonth.substring(0, l - 1);

        }
        getScheduleNew(this.yearMonth);
        getSchedule("days", yearMonthDay);
    }

    /**
     * Builds a marker for one day; the scheme text is the short label the calendar draws and the
     * colour overrides the view's default scheme colour.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    /**
     * On each selection, recomputes isToday, fetches the day's schedule, and updates the
     * relative-day and date labels.
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {

        isToday = TimeUtils.getTimeCompareDay(mCalendarView.getSelectedCalendar().getYear()+"-"+mCalendarView.getSelectedCalendar().getMonth()+"-"+mCalendarView .getSelectedCalendar().getDay(),
                    mCalendarView.getCurYear()+"-"+mCalendarView.getCurMonth()+"-"+mCalendarView.getCurDay());

        // calendarToday is only assigned here, and differ() below reads it, so a day comparing as
        // 2 must have been selected before any other day.
        if (isToday == 2){
            // 今天的时间
            this.calendarToday = calendar;
        }

        // Only the month is zero-padded for the request: month 3, day 7 is sent as "year-03-7";
        // the same string is kept in yearMonthDay for upload().
        String month = mCalendarView.getSelectedCalendar().getMonth() + "";
        if (month.length() == 1){
            month = "0" + month;
        }
        getSchedule("days",mCalendarView.getSelectedCalendar().getYear() + "-" + month + "-" + mCalendarView .getSelectedCalendar().getDay());
        yearMonthDay = mCalendarView.getSelectedCalendar().getYear() + "-" + month + "-" + mCalendarView .getSelectedCalendar().getDay();

        // A negative difference is shown as days after today and a positive one as days before;
        // for example differ -3 gives "3天后", 0 gives "今天", and 2 gives "2天前".
        int differ = this.calendarToday.differ(calendar);
        if (differ < 0){
            differTv.setText(Math.abs(differ) + "天后");
        }else if (differ == 0){
            differTv.setText("今天");
        }else {
            differTv.setText(differ + "天前");
        }

        lunarTv.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        // Stores only the day number of the selected date as a string.
        today = (calendar.getDay()) + "";
    }

    @Override
    public void onYearChange(int year) {
    }

    /**
     * The first argument is written before 年 and the second before 月, and the pair is joined with
     * "-" in the same form as yearMonth so the comparison below matches a month that was already
     * fetched.
     */
    @Override
    public void onMonthChange(int month, int d) {

        L.e("CalendarView=====onMonthChange====" + d);
        mainActivity.setDate("" + month + "年" + d + "月");

        // Only a month different from the last fetched one triggers the event and rest requests,
        // so paging within a month does not repeat them.
        if (!(month + "-" + d).equals(yearMonth)){
            yearMonth = month + "-" + d;
            getScheduleNew(yearMonth);
            getCalenderRest("" + month,"" + d);
        }

        month_word.setText(d + "");
    }

    /**
     * In week mode the selected calendar's year and month stand in for the shown month, using the
     * same yearMonth guard as onMonthChange.
     */
    @Override
    public void onWeekChange(List<Calendar> weekCalendars) {
        mainActivity.setDate(mCalendarView.getSelectedCalendar().getYear() + "年" + mCalendarView.getSelectedCalendar().getMonth() + "月");

        if (!(mCalendarView.getSelectedCalendar().getYear() + "-" + mCalendarView.getSelectedCalendar().getMonth()).equals(yearMonth)){
            yearMonth = mCalendarView.getSelectedCalendar().getYear() + "-" + mCalendarView.getSelectedCalendar().getMonth();
            getScheduleNew(yearMonth);
            getCalenderRest(mCalendarView.getSelectedCalendar().getYear() + "",mCalendarView.getSelectedCalendar().getMonth() + "");
        }

        month_word.setText(mCalendarView.getSelectedCalendar().getMonth() + "");

        L.e("CalendarView=====onWeekChange====" + weekCalendars);
    }

    /**
     * Fetches the dates that have events in one month and adds a marker for each; the date
     * argument is "year-month" as built by the callers.
     */
    private void getScheduleNew(String date){
        if (mDatas != null){
            mDatas.clear();
            myAdapter.notifyDataSetChanged();
        }
        addDisposable(Api2.getCalendar(date)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        JSONObject jsonObject = new JSONObject(response);
                        // A "code" of 1 means success; any other code shows the response's "info"
                        // text in an error dialog.
                        if (jsonObject.getInt("code") == 1){
                            Gson gson = new Gson();
                            CalendarBean calendarBean = gson.fromJson(jsonObject.getString("data"), CalendarBean.class);
                            // Each list entry must have the year in chars 0-3, the month in chars
                            // 5-6 and the day in chars 8-9; otherwise substring or parseInt throws
                            // inside the consumer.
                            if (calendarBean.getList().size() > 0){
                                for (int i = 0;i < calendarBean.getList().size();i++) {
                                    int year = Integer.parseInt(calendarBean.getList().get(i).substring(0,4));
                                    int month = Integer.parseInt(calendarBean.getList().get(i).substring(5,7));
                                    int day = Integer.parseInt(calendarBean.getList().get(i).substring(8,10));

                                    // Normalises to "year-MM-dd", e.g. month 5, day 7 gives
                                    // "...-05-07", so it matches entries stored by the rest and
                                    // repair fetches.
                                    String format = String.format("%d-%02d-%02d", year, month, day);

                                    if(!eventList.contains(format)){
                                        eventList.add(format);
                                    }

                                    // An event day that is also a rest day is labelled "休事" and
                                    // one that is also a repair day "班事"; the repair check runs
                                    // last, so it wins if a date is in both lists.
                                    String word = "事";
                                    if (restList.contains(format)){
                                        word = "休事";
                                    }
                                    if (repairList.contains(format)){
                                        word = "班事";
                                    }

                                    // Event markers are red; a later rest or repair response for
                                    // the same day replaces this entry through the shared map.
                                    Calendar scheme = getSchemeCalendar (year, month,day, 0xFFFF0000, word);
                                    map.put(scheme.toString(),scheme);
                                }
                            }
                            mCalendarView.setSchemeDate(map);
                        }else {
                            showErrorDialog(0,jsonObject.getString("info"));
                        }
                    }
                }, new Consumer<Throwable>(){

                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {
                        showErrorDialog(0,ExceptionHandle.handleException(e));
                    }
                }));
    }

    /**
     * Fetches the rest and repair dates for year y and marks only those in the given month; y and
     * month are strings holding plain numbers.
     */
    private void getCalenderRest(String y,String month) {
        addDisposable(Api2.getCalendarRestDates(y)
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result response) throws Exception {
                        if (response.getCode() == 1){
                            // The success payload is read as a map whose "rest" and "repair"
                            // entries are lists of date strings.
                            Map<String,Object> hashMap = (Map<String, Object>) response.getData();
                            ArrayList<String> rest = (ArrayList)hashMap.get("rest");
                            ArrayList<String> repair = (ArrayList)hashMap.get("repair");
                                // Pads the month to two digits, e.g. "3" becomes "03", so the
                                // "y-MM" prefix matches the returned date strings.
                                String dm = String.format("%02d",Integer.parseInt(month));
                                String ymd = y + "-" + dm;
                                for (int i = 0;i < rest.size();i++) {
                                    String date = rest.get(i);
                                    // Dates whose text does not contain "y-MM" are skipped; only
                                    // matching ones are parsed and marked.
                                    if (!date.contains(ymd)){

                                    }else {
                                        int year = Integer.parseInt(date.substring(0,4));
                                        int vmonth = Integer.parseInt(date.substring(5,7));
                                        int day = Integer.parseInt(date.substring(8,10));
                                            String ymdd = String.format("%d-%02d-%02d", year, vmonth, day);
                                            // Recorded so later event responses can add "休" to
                                            // their label for this date.
                                            if(!restList.contains(ymdd)){
                                                restList.add(ymdd);
                                            }
                                           String word = "休";
                                            // If events for this date arrived first, the label
                                            // becomes "休事" instead of "休".
                                            if (eventList.contains(ymdd)){
                                                word = "休事";
                                            }
                                        // Rest markers are green.
                                        Calendar scheme = getSchemeCalendar(year, vmonth, day, 0xFF34C724, word);
                                        map.put(scheme.toString(), scheme);
                                    }
                                }

                                for (int i = 0;i < repair.size();i++) {
                                    String date = repair.get(i);
                                    if (!date.contains(ymd)){

                                    }else {
                                        int year = Integer.parseInt(date.substring(0,4));
                                        int vmonth = Integer.parseInt(date.substring(5,7));
                                        int day = Integer.parseInt(date.substring(8,10));

                                            String ymdd = String.format("%d-%02d-%02d", year, vmonth, day);
                                            // Recorded so later event responses can label this
                                            // date "班事".
                                            if (!repairList.contains(ymdd)){
                                                repairList.add(ymdd);
                                            }
                                            String word = "班";
                                            if (eventList.contains(ymdd)){
                                                word = "班事";
                                            }
                                            // Repair markers are red, like event markers.
                                            Calendar scheme = getSchemeCalendar(year, vmonth, day, 0xFFFF0000, word);
                                            map.put(scheme.toString(), scheme);
                                    }
                                }

                            // Pushes the whole shared map, so markers from earlier months and
                            // earlier responses stay on the calendar.
                            mCalendarView.setSchemeDate(map);
                        }else {
                            showErrorDialog(0,response.getInfo());
                        }
                    }
                }, new Consumer<Throwable>(){

                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {
                        showErrorDialog(0,ExceptionHandle.handleException(e));
                    }
                }));
    }

    /**
     * Comparison code of the selected day against today, written by initData, onCalendarSelect and
     * refresh and read by MyAdapter.convert, so rows bound later use the latest value.
     */
    private int isToday;
    /**
     * For type "days" fills the list with that day's events; for any other type it parses grouped
     * data and only marks dates that fall in the selected year and month.
     */
    private void getSchedule(String type,String date){
        if (mDatas != null){
            mDatas.clear();
            myAdapter.notifyDataSetChanged();
        }
        addDisposable(Api2.getSchedule(type,date)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("code") == 1){
                            Gson gson = new Gson();
                            String data = jsonObject.getString("data");
                            if (type.equals("days")){
                                ScheduleBean scheduleBean = gson.fromJson(data, ScheduleBean.class);
                                // An empty day shows the empty layout; mDatas was already cleared
                                // above, so the list is empty by then.
                                if (scheduleBean.getList().size() > 0){
                                    myAdapter.setList(scheduleBean.getList());
                                }else {
                                    myAdapter.setEmptyView(R.layout.view_empty_calendar);
                                }
                            }else {
                                ScheduleListBean scheduleListBean = gson.fromJson(data, ScheduleListBean.class);
                                for (int i = 0;i < scheduleListBean.getList().size();i++) {
                                    // Each inner entry's getMonth() string is parsed at the same
                                    // fixed positions as in getScheduleNew.
                                    if (scheduleListBean.getList().get(i).getList().size() > 0){
                                        for (int j= 0;j < scheduleListBean.getList().get(i).getList().size();j++){
                                            int year = Integer.parseInt(scheduleListBean.getList().get(i).getList().get(j).getMonth().substring(0,4));
                                            int month = Integer.parseInt(scheduleListBean.getList().get(i).getList().get(j).getMonth().substring(5,7));
                                            int day = Integer.parseInt(scheduleListBean.getList().get(i).getList().get(j).getMonth().substring(8,10));

                                            // Entries outside the selected calendar's year and
                                            // month are skipped, so only the visible month gets
                                            // markers.
                                            if (year == mCalendarView.getSelectedCalendar().getYear() && month == mCalendarView.getSelectedCalendar().getMonth()){
                                                String format = String.format("%d-%02d-%02d", year, month, day);

                                                if(!eventList.contains(format)){
                                                    eventList.add(format);
                                                }

                                                // Same label rule as getScheduleNew: "事", or "休事" /
                                                // "班事" when the date is also a rest or repair day.
                                                String word = "事";
                                                if (restList.contains(format)){
                                                    word = "休事";
                                                }
                                                if (repairList.contains(format)){
                                                    word = "班事";
                                                }
                                                Calendar scheme = getSchemeCalendar (year, month,day, 0xFFFF0000, word);
                                                map.put(scheme.toString(),scheme);
                                            }
                                        }
                                    }
                                }
                                mCalendarView.setSchemeDate(map);
                            }

                        }else {
                            showErrorDialog(0,jsonObject.getString("info"));
                        }
                    }
                }, new Consumer<Throwable>(){

                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {
                        showErrorDialog(0,ExceptionHandle.handleException(e));
                    }
                }));
    }

    /**
     * Repeats the initData sequence only while the marker map is empty, so a refresh after markers
     * exist does nothing.
     */
    public void refresh() {
        if (map.size() == 0) {
            mCalendarView.getCurYear();
            mCalendarView.getCurMonth();
            isToday = TimeUtils.getTimeCompareDay(mCalendarView.getSelectedCalendar().getYear() + "-" + mCalendarView.getSelectedCalendar().getMonth() + "-" + mCalendarView.getSelectedCalendar().getDay(),
                    mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth() + "-" + mCalendarView.getCurDay());
            getScheduleNew(TimeUtils.getYear() + "-" + TimeUtils.getMonth());
            // yearMonth is set here so the month and week callbacks fired by the scroll below do
            // not fetch the same month again.
            yearMonth = TimeUtils.getYear() + "-" + TimeUtils.getMonth();
            getCalenderRest(TimeUtils.getYear() + "", TimeUtils.getMonth() + "");

            mCalendarView.scrollToCalendar(TimeUtils.getYear(), TimeUtils.getMonth(), TimeUtils.getDay());
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_calendar;
    }

    /**
     * Returns null; this fragment makes its requests itself through Api2 instead of through a
     * presenter.
     */
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Binds one schedule row: its time range, title, address and participant count, colours chosen
     * from isToday and the event times, and an overlapping row of up to six initials.
     */
    private class MyAdapter extends BaseQuickAdapter<ScheduleBean.ListBean, BaseViewHolder> {

        public MyAdapter(List<ScheduleBean.ListBean> data) {
            super(R.layout.iem_calendar_meet, data);
        }
        @SuppressLint("ResourceType")
        @Override
        protected void convert(@NotNull BaseViewHolder helper, ScheduleBean.ListBean item) {
            new PhotoAdapter(item.getUser_data(),1);

            // An all-day event shows 00:00 to 24:00; otherwise the start and end text are cut from
            // getTime() at chars 0-5 and 6-10, so that string must be at least 11 chars long.
            if (item.getAll_day() == 1){
                helper.setText(R.id.item_meet_start_time,"00:00");
                helper.setText(R.id.item_meet_end_time,"24:00");
            }else {
                String substring = TimeUtils.yyyyMMddHHmm(item.getEnd_time());

                helper.setText(R.id.item_meet_start_time, item.getTime().substring(0,6));
                helper.setText(R.id.item_meet_end_time, item.getTime().substring(6,11));
            }

            helper.setText(R.id.item_meet_name_tv,item.getTitle());
            helper.setText(R.id.item_meet_location_tv,item.getAddress());
            helper.setText(R.id.item_meet_number_tv,item.getUser_num() + "人参与");
            // i records the style picked below: 1 uses sex-based avatar colours, 2 uses gray
            // avatars, and 0 (no branch matched) also falls to gray in the avatar loop.
            int i =0;
            // When the selected day compares as 2, all-day rows use the second line style; timed
            // rows compare their start time with the current time.
            if (isToday == 2){
                if (item.getAll_day() == 1){
                    i = 1;
                    helper.setBackgroundResource(R.id.item_meet_line, R.drawable.the_rounded_calendar_meet_line_two);
                    helper.setTextColor(R.id.item_meet_start_time,Color.parseColor("#333333"));
                    helper.setTextColor(R.id.item_meet_end_time,Color.parseColor("#666666"));
                    helper.setTextColor(R.id.item_meet_name_tv,Color.parseColor("#333333"));
                    helper.setTextColor(R.id.item_meet_location_tv,Color.parseColor("#333333"));

                }else {

                int status = TimeUtils.getTimeCompareSize(TimeUtils.yyyyMMddHHmmss(item.getStart_time_temp()), TimeUtils.yyyyMMddHHmmss(TimeUtils.getSecondTimestampTwo()));
                if (status==1){
                    i = 1;
                    helper.setBackgroundResource(R.id.item_meet_line, R.drawable.the_rounded_calendar_meet_line);
                    helper.setTextColor(R.id.item_meet_start_time,Color.parseColor("#333333"));
                    helper.setTextColor(R.id.item_meet_end_time,Color.parseColor("#666666"));
                    helper.setTextColor(R.id.item_meet_name_tv,Color.parseColor("#333333"));
                    helper.setTextColor(R.id.item_meet_location_tv,Color.parseColor("#333333"));
                }else if (status == 2){
                    i = 1;

                    helper.setBackgroundResource(R.id.item_meet_line, R.drawable.the_rounded_calendar_meet_line_two);
                    helper.setTextColor(R.id.item_meet_start_time,Color.parseColor("#333333"));
                    helper.setTextColor(R.id.item_meet_end_time,Color.parseColor("#666666"));
                    helper.setTextColor(R.id.item_meet_name_tv,Color.parseColor("#333333"));
                    helper.setTextColor(R.id.item_meet_location_tv,Color.parseColor("#333333"));

                }else if (status == 3){
                    // When the start comparison returns 3, the end time is compared too; a 3 there
                    // gives the gray style with i = 2, and any other result gives the second line
                    // style.
                    if (TimeUtils.getTimeCompareSize(TimeUtils.yyyyMMddHHmmss(item.getEnd_time()),
                            TimeUtils.yyyyMMddHHmmss(TimeUtils.getSecondTimestampTwo())) == 3){
                        new PhotoAdapter(item.getUser_data(),2);
                        i = 2;
                        helper.setBackgroundResource(R.id.item_meet_line, R.drawable.the_rounded_calendar_meet_line_three);
                        helper.setTextColor(R.id.item_meet_start_time,Color.parseColor("#CCCCCC"));
                        helper.setTextColor(R.id.item_meet_end_time,Color.parseColor("#CCCCCC"));
                        helper.setTextColor(R.id.item_meet_name_tv,Color.parseColor("#CCCCCC"));
                        helper.setTextColor(R.id.item_meet_location_tv,Color.parseColor("#CCCCCC"));
                    }else {
                        i = 1;
                        helper.setBackgroundResource(R.id.item_meet_line, R.drawable.the_rounded_calendar_meet_line_two);
                        helper.setTextColor(R.id.item_meet_start_time,Color.parseColor("#333333"));
                        helper.setTextColor(R.id.item_meet_end_time,Color.parseColor("#666666"));
                        helper.setTextColor(R.id.item_meet_name_tv,Color.parseColor("#333333"));
                        helper.setTextColor(R.id.item_meet_location_tv,Color.parseColor("#333333"));
                    }
                }
                }
            }else if (isToday == 3){
                new PhotoAdapter(item.getUser_data(),2);
                i = 2;
                helper.setBackgroundResource(R.id.item_meet_line, R.drawable.the_rounded_calendar_meet_line_three);
                helper.setTextColor(R.id.item_meet_start_time,Color.parseColor("#CCCCCC"));
                helper.setTextColor(R.id.item_meet_end_time,Color.parseColor("#CCCCCC"));
                helper.setTextColor(R.id.item_meet_name_tv,Color.parseColor("#CCCCCC"));
                helper.setTextColor(R.id.item_meet_location_tv,Color.parseColor("#CCCCCC"));
            }else if (isToday == 1){
                i = 1;
                helper.setBackgroundResource(R.id.item_meet_line, R.drawable.the_rounded_calendar_meet_line);
                helper.setTextColor(R.id.item_meet_start_time,Color.parseColor("#333333"));
                helper.setTextColor(R.id.item_meet_end_time,Color.parseColor("#666666"));
                helper.setTextColor(R.id.item_meet_name_tv,Color.parseColor("#333333"));
                helper.setTextColor(R.id.item_meet_location_tv,Color.parseColor("#333333"));
            }

            RelativeLayout relativeLayout = helper.getView(R.id.item_meet_rl);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();

            // With more than five participants a placeholder user named "..." with sex "3" is
            // appended; it is removed again at the end of this method, so the add and remove must
            // stay paired or placeholders would pile up on each rebind.
            if (item.getUser_num() > 5){
                ScheduleBean.ListBean.UserDataBean userDataBean = new ScheduleBean.ListBean.UserDataBean("","...","3");
                item.getUser_data().add(
                        userDataBean
                );
            }

            // Each avatar is 22dp wide and each extra one adds 17dp, so n avatars need 22 +
            // 17·(n−1) dp: 3 gives 56dp, 5 gives 90dp, and six or more get 107dp.
            if (item.getUser_data().size() > 5){
                layoutParams.width = SizeUtils.dp2px(107);
            }else {
                int width = 0;
                switch (item.getUser_data().size()) {
                    case 0:
                        width = 0;
                        break;
                    case 1:
                        width = SizeUtils.dp2px(22);
                        break;
                    case 2:
                        width = SizeUtils.dp2px(39);
                        break;
                    case 3:
                        width = SizeUtils.dp2px(56);
                        break;
                    case 4:
                        width = SizeUtils.dp2px(73);
                        break;
                    case 5:
                        width = SizeUtils.dp2px(90);
                        break;
                }
                layoutParams.width = width;
            }

            relativeLayout.setLayoutParams(layoutParams);

            // Reversed so the last entry, the placeholder when one was added, is drawn first at j
            // = 0 and pinned to the right edge; the list is reversed back after the loop.
            Collections.reverse(item.getUser_data());

            // Old avatar views are removed first because the row view is recycled between items.
            relativeLayout.removeAllViews();
            for (int j=0; j < item.getUser_data().size();j++){
                TextView textView = new TextView(getActivity());

                textView.setWidth(SizeUtils.dp2px(22));
                textView.setHeight(SizeUtils.dp2px(22));
                textView.setTextSize(7);
                textView.setGravity(Gravity.CENTER);
                textView.setAlpha(100);
                String username = item.getUser_data().get(j).getUsername();
                // Names of three or more chars show chars 1 and 2, e.g. "ABC" shows "BC"; shorter
                // names are shown whole.
                if (username.length() >= 3) {
                    username = username.substring(1, 3);
                }
                textView.setText(username);
                // Only style 1 colours avatars by sex ("1", "2", else other); every other style
                // uses the neutral background with white text.
                if (i == 1) {
                    if (item.getUser_data().get(j).getSex().equals("1")) {
                        textView.setBackgroundResource(R.drawable.meet_people_man_draw);
                        textView.setTextColor(Color.parseColor("#397DEE"));
                    } else if (item.getUser_data().get(j).getSex().equals("2")) {
                        textView.setBackgroundResource(R.drawable.meet_people_woman_draw);
                        textView.setTextColor(Color.parseColor("#F16C69"));
                    } else {
                        textView.setBackgroundResource(R.drawable.meet_people_other_draw);
                        textView.setTextColor(Color.parseColor("#ffffff"));
                    }
                }else {
                    textView.setBackgroundResource(R.drawable.meet_people_other_draw);
                    textView.setTextColor(Color.parseColor("#ffffff"));
                }

                relativeLayout.addView(textView);

                // The view must be added to the RelativeLayout first so getLayoutParams() returns
                // RelativeLayout params that accept rules.
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);

                // When exactly five entries are shown, the first (rightmost) avatar is replaced by
                // a neutral "•••" badge.
                if (j == 0){//第一
                    if (item.getUser_data().size() == 5){
                        textView.setBackgroundResource(R.drawable.meet_people_other_draw);
                        textView.setText("•••");
                    }
                    layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }else if (j == 1){//2
                    int size = item.getUser_data().size();
                    int marginleft = 0;
                    switch (size){
                        case 2:
                            marginleft = 0;
                            break;
                        case 3:
                            marginleft = 17;
                            break;
                        case 4:
                            marginleft = 34;
                            break;
                        case 5:
                            marginleft = 51;
                            break;
                        case 6:
                            marginleft = 68;
                            break;
                    }
                    layoutParams1.setMargins(SizeUtils.dp2px(marginleft),0,0,0);
                }else if (j == 2){
                    int size = item.getUser_data().size();
                    int marginleft = 0;
                    switch (size){
                        case 3:
                            marginleft = 0;
                            break;
                        case 4:
                            marginleft = 17;
                            break;
                        case 5:
                            marginleft = 34;
                            break;
                        case 6:
                            marginleft = 51;
                            break;
                    }
                    layoutParams1.setMargins(SizeUtils.dp2px(marginleft),0,0,0);
                }else if (j == 3){
                    int size = item.getUser_data().size();
                    int marginleft = 0;
                    switch (size){
                        case 4:
                            marginleft = 0;
                            break;
                        case 5:
                            marginleft = 17;
                            break;
                        case 6:
                            marginleft = 34;
                            break;
                    }
                    layoutParams1.setMargins(SizeUtils.dp2px(marginleft),0,0,0);
                }else if (j == 4){
                    int size = item.getUser_data().size();
                    int marginleft = 0;
                    switch (size){
                        case 5:
                            marginleft = 0;
                            break;
                        case 6:
                            marginleft = 17;
                            break;
                    }
                    layoutParams1.setMargins(SizeUtils.dp2px(marginleft),0,0,0);
                }
                else if (j == 5){
                    int size = item.getUser_data().size();
                    int marginleft = 0;
                    switch (size){
                        case 6:
                            marginleft = 0;
                            break;
                    }
                    layoutParams1.setMargins(SizeUtils.dp2px(marginleft),0,0,0);
                }
                textView.setLayoutParams(layoutParams1);
            }
            // Restores the list's original order before the placeholder is dropped from the end.
            Collections.reverse(item.getUser_data());
            if (item.getUser_num() > 5){
                item.getUser_data().remove(item.getUser_data().size() - 1);
            }
        }
    }

    /**
     * Binds one participant bubble with the same two-char name rule; type 2 gives a gray circle,
     * any other type picks the circle by sex "1", "2" or other.
     */
    private class PhotoAdapter  extends BaseQuickAdapter<ScheduleBean.ListBean.UserDataBean, BaseViewHolder>{

        private int type;

        public PhotoAdapter(List<ScheduleBean.ListBean.UserDataBean> data,int type) {
            super(R.layout.iem_calendar_meet_photo, data);
            this.type = type;
        }
        @SuppressLint("ResourceType")
        @Override
        protected void convert(@NotNull BaseViewHolder helper, ScheduleBean.ListBean.UserDataBean item) {
            String username = item.getUsername();
            if (username.length() >= 3){
                username = username.substring(1,3);
            }
            helper.setText(R.id.item_meet_photo_tv, username);
            // Type 2 overrides the sex colours, giving a gray circle whatever the participant's
            // sex.
            if (type == 2){
                helper.setBackgroundResource(R.id.item_meet_photo_tv, R.drawable.circle_photo_gray);
            }else {
                if (item.getSex().equals("1")){
                    helper.setBackgroundResource(R.id.item_meet_photo_tv, R.drawable.circle_photo_man);
                }else if (item.getSex().equals("2")){
                    helper.setBackgroundResource(R.id.item_meet_photo_tv, R.drawable.circle_photo_wman);
                }else {
                    helper.setBackgroundResource(R.id.item_meet_photo_tv, R.drawable.circle_photo_gray);

                }
            }
        }
    }
}
