/*
 * Shows a right-side drawer for filtering a chat search by member, chat and date range, pre-filled
 * with the current selections passed to the constructor. initPopu builds an inner PopupWindow and
 * wires its rows. show() dims the host window and opens that inner window, and any dismissal
 * restores the brightness. The member, chat and time rows launch other activities with request
 * codes, and the setText, setTextTwo and setTextThree setters let the host write returned values
 * back into the labels. Cancel and confirm report through OnClickBottomListener.
 */
package com.ixlador.web.cq2.pop;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import boby.com.common.utils.ScreenSizeUtils;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.contacts.CreateGroupActivity;
import com.ixlador.web.cq2.activitys.search.ChooseChatActivity;
import com.ixlador.web.cq2.activitys.search.RangeActivity;
import com.ixlador.web.cq2.baseImpl.BaseActivity;
import com.ixlador.web.cq2.model.FileTypeBean;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;

/**
 * Extends PopupWindow, but the drawer the user sees is the inner popupWindow field; show() and
 * dismissal work on that inner instance.
 */
public class SearchChatDrawerPopupView extends PopupWindow {
    private View rootView;

    /**
     * Filled with today's date by getDate during initPopu.
     */
    private Calendar cal;
    private int year;
    private int month;
    private int day;

    /**
     * Set to 1 for the begin-time row and 2 for the end-time row; onDateSet uses it to pick which
     * label and value to update.
     */
    private int type;
    private String userName;
    private String imlistName;
    private String startTimeShow;
    private String endTimeShow;
    /**
     * Raw range values returned by confirm, separate from the label texts; setTextThree and
     * onDateSet overwrite them.
     */
    private String startTime;
    private String endTime;
    private FrameLayout search_chat_begin_time_fl;
    private FrameLayout search_chat_end_time_fl;
    private TextView search_chat_begin_tv;
    private TextView search_chat_end_tv;

    private FrameLayout frameLayoutTwo;
    private FrameLayout frameLayout;
    private TextView textView;
    private TextView textViewTwo;
    private TextView cancel_tv;
    private TextView yes_tv;
    private LinearLayout bottom_ll;
    /**
     * The window actually shown and dismissed; created in initPopu with its own content view.
     */
    private PopupWindow popupWindow;
    /**
     * Request codes passed to the launched activities so the host can tell which row's result
     * arrived.
     */
    private int requestIdChat;
    private int requestId;
    private int requestIdTime;

    public SearchChatDrawerPopupView(BaseActivity context, View rootView, int requestId,
                                     int requestIdChat, int requestIdTime,
                                     String userName, String imlistName,
                                     String startTimeShow,
                                     String endTimeShow,
                                     String startTime,
                                     String endTime) {
        // context must be assigned before initPopu, which inflates the layout and reads the host
        // window with it.
        this.context = context;
        this.rootView = rootView;
        this.requestId = requestId;
        this.requestIdChat = requestIdChat;
        this.requestIdTime = requestIdTime;
        this.userName = userName;
        this.imlistName = imlistName;
        this.startTimeShow = startTimeShow;
        this.endTimeShow = endTimeShow;
        this.startTime = startTime;
        this.endTime = endTime;
        // Runs last because it reads userName, imlistName and the time strings to pre-fill the
        // labels.
        initPopu();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and above, the height becomes the space below the anchor's visible bottom. For
        // example, a 2000 px screen with the anchor ending at 300 gives 1700.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    /**
     * 判断是否存在导航栏
     */
    public boolean checkDeviceHasNavigationBar(Context context) {
        // Starts from the framework bool config_showNavigationBar when it resolves. The system
        // property qemu.hw.mainkeys, read through reflection, then overrides it: "1" means no bar
        // and "0" means a bar. Any reflection failure keeps the resource value.
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }

    /**
     * 初始化popuwindow布局
     */
    private void initPopu() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.search_chat_pop, null);
        // Width is 80% of the screen, truncated by the cast; for example, 1080 px gives 864.
        // Height fills the parent, and the window is focusable.
        popupWindow = new PopupWindow(contentView, (int) (ScreenSizeUtils.getInstance(context).getScreenWidth() * 0.8)
                , ViewGroup.LayoutParams.MATCH_PARENT, true);
        frameLayoutTwo = contentView.findViewById(R.id.search_chat_pop_fl);
        frameLayout = contentView.findViewById(R.id.search_chat_pop_name_fl);
        search_chat_begin_time_fl = contentView.findViewById(R.id.search_chat_begin_time_fl);
        search_chat_end_time_fl = contentView.findViewById(R.id.search_chat_end_time_fl);
        search_chat_begin_tv = contentView.findViewById(R.id.search_chat_begin_tv);
        search_chat_end_tv = contentView.findViewById(R.id.search_chat_end_tv);
        textView = contentView.findViewById(R.id.search_chat_pop_name_tv);
        textViewTwo = contentView.findViewById(R.id.search_chat_pop_tv);
        cancel_tv = contentView.findViewById(R.id.search_chat_pop_cancel_tv);
        yes_tv = contentView.findViewById(R.id.search_chat_pop_yes_tv);
        bottom_ll = contentView.findViewById(R.id.bottom_ll);

        // Lifts the bottom buttons by 48 dp so the navigation bar does not cover them. The cast
        // requires bottom_ll's parent in the layout to be a RelativeLayout.
        if (checkDeviceHasNavigationBar(context)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottom_ll.getLayoutParams();
            params.bottomMargin = SizeUtils.dp2px(48);
            bottom_ll.setLayoutParams(params);
        }
        // A null or empty value leaves the layout's placeholder text and colour; any other value
        // is shown in dark text.
        if (!TextUtils.isEmpty(userName)) {
            textView.setText(userName);
            textView.setTextColor(Color.parseColor("#333333"));
        }
        if (!TextUtils.isEmpty(imlistName)) {
            textViewTwo.setText(imlistName);
            textViewTwo.setTextColor(Color.parseColor("#333333"));
        }
        if (!TextUtils.isEmpty(startTimeShow)) {
            search_chat_begin_tv.setText(startTimeShow);
            search_chat_begin_tv.setTextColor(Color.parseColor("#333333"));
        }
        if (!TextUtils.isEmpty(endTimeShow)) {
            search_chat_end_tv.setText(endTimeShow);
            search_chat_end_tv.setTextColor(Color.parseColor("#333333"));
        }
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Resets only the member and chat labels to the placeholder. The date labels and
                // startTime/endTime keep their values.
                textView.setText("请选择");
                textView.setTextColor(Color.parseColor("#FF999999"));
                textViewTwo.setText("请选择");
                textViewTwo.setTextColor(Color.parseColor("#FF999999"));
                // The callback and the dismissal both happen only when a listener is set; without
                // one, the drawer stays open.
                if (onClickBottomListener != null) {
                    onClickBottomListener.onCancelClick("", 0);
                    popupWindow.dismiss();
                }
            }
        });
        yes_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the stored startTime/endTime together with the current label texts. As
                // with cancel, it dismisses only when a listener exists.
                if (onClickBottomListener != null) {
                    //点击确定按钮回调点击事件
                    onClickBottomListener.onPositiveClick(startTime,
                            search_chat_begin_tv.getText().toString(), endTime, search_chat_end_tv.getText().toString());
                    popupWindow.dismiss();
                }
            }
        });
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens CreateGroupActivity in mode 1 with requestId; the result returns to the
                // host activity, not to this class.
                CreateGroupActivity.show(context, 1, requestId);
            }
        });

        frameLayoutTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ChooseChatActivity.show(context, "search", requestIdChat);
            }
        });

        // Records which row was tapped before opening the time picker, so a later onDateSet writes
        // to the matching label.
        search_chat_begin_time_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                showDialog();
            }
        });
        search_chat_end_time_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                showDialog();
            }
        });
        // Focus plus a non-null background drawable let the window handle back presses on older
        // platform versions. Outside touches do not close it.
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.anim_menu_choeseDate);
        //设置PopupWindow外部区域是否可触摸
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        // Disabling clipping lets the full-height window extend past the screen's decor bounds.
        popupWindow.setClippingEnabled(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Restores the host window however the drawer closes: cancel, confirm or back.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backBackGround();//当消失的时候把背景改正原来的样子
            }
        });

        getDate();
    }

    /**
     * 显示PopupWindow
     */
    public void show() {
        // Dims first so the host is already darkened when the drawer slides in.
        setBackGroundP();
        // Gravity.RIGHT with zero offsets pins the drawer to the right edge of the window holding
        // rootView.
        popupWindow.showAtLocation(rootView, Gravity.RIGHT, 0, 0);

    }

    /**
     * Called by the host with the chosen member name; switches the label to dark text.
     */
    public void setText(String userName) {
        textView.setText(userName);
        textView.setTextColor(Color.parseColor("#333333"));
    }

    public void setTextTwo(String imlistName) {
        textViewTwo.setText(imlistName);
        textViewTwo.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * Stores each value both as label text and as the raw field, so confirm returns exactly these
     * strings.
     */
    public void setTextThree(String startTime, String endTime) {
        search_chat_begin_tv.setText(startTime);
        this.startTime = startTime;
        search_chat_end_tv.setText(endTime);
        this.endTime = endTime;
        search_chat_begin_tv.setTextColor(Color.parseColor("#333333"));
        search_chat_end_tv.setTextColor(Color.parseColor("#333333"));

    }


    /**
     * 设置PopupWindow的背景和下面的Window的一些属性
     */
    private void setBackGroundP() {
        // Lowers the host window's alpha to 0.4 and adds FLAG_DIM_BEHIND; setAttributes applies
        // the change.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.4f;//亮度
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
        popupWindow.update();

    }

    /**
     * 设置PopupWindow关闭后是window回到正常状态
     */
    private void backBackGround() {

        // Reverses setBackGroundP: full alpha and no dim flag.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 1.0f;
        context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    private BaseActivity context;

    /**
     * Returns this so the listener can be set while chaining off the constructor.
     */
    public SearchChatDrawerPopupView setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    //回调接口点击事件
    public interface OnClickBottomListener {
        //click cancel button
        void onCancelClick(String name, int type);

        //click positive button
        void onPositiveClick(String startTime, String startTimeShow, String endTime, String endTimeShow
        );
    }

    /**
     * Public and possibly null; both buttons check it before calling.
     */
    public OnClickBottomListener onClickBottomListener;


    private void getDate() {
        cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);

    }

    /**
     * 时间监听事件
     */
    DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

        // monthOfYear is zero-based. For example, index 2 and day 5 give the label segments "03"
        // and "05", while startTime gets the unpadded "-3-5".
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            String month;
            // The test is below 9 because index 8 is September and becomes "09"; index 9 becomes
            // "10".
            if (monthOfYear < 9) {
                month = "0" + (monthOfYear + 1);
            } else {
                month = "" + (monthOfYear + 1);
            }
            String day = "";
            if (dayOfMonth < 10) {
                day = "0" + dayOfMonth;
            } else {
                day = "" + dayOfMonth;
            }
            if (type == 1) {
                search_chat_begin_tv.setText(year + "年" + month + "月" + day + "日");
                startTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                // Choosing a new begin date blanks the end label. The endTime field is left
                // unchanged.
                search_chat_end_tv.setText("");
                search_chat_begin_tv.setTextColor(Color.parseColor("#333333"));
            } else if (type == 2) {
                search_chat_end_tv.setText(year + "年" + month + "月" + day + "日");
                endTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                search_chat_end_tv.setTextColor(Color.parseColor("#333333"));

            }
        }
    };

    void showDialog() {
        // Launches RangeActivity with requestIdTime instead of a date dialog. The chosen range
        // comes back to the host, which can pass it in through setTextThree.
        RangeActivity.show(context, requestIdTime);
    }

    /**
     * Binds FileTypeBean.ScreenBean items to item_document_pop rows. The text size is forced to 12
     * on every bind.
     */
    class MyAdapter extends BaseQuickAdapter<FileTypeBean.ScreenBean, BaseViewHolder> {

        public MyAdapter(@Nullable List<FileTypeBean.ScreenBean> data) {
            super(R.layout.item_document_pop, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FileTypeBean.ScreenBean item) {

            TextView name = helper.getView(R.id.item_document_pop_tv);
            name.setTextSize(12);
            // A selected item (isType true) gets the chosen background with white text; every
            // other item gets the unchosen background with dark text. Both branches set both
            // values, so recycled rows never keep the old state.
            if (item.isType()) {
                helper.setBackgroundResource(R.id.item_document_pop_ll, R.drawable.search_choose_back);
                helper.setTextColor(R.id.item_document_pop_tv, Color.parseColor("#ffffff"));
            } else {
                helper.setBackgroundResource(R.id.item_document_pop_ll, R.drawable.search_unchoose_back);
                helper.setTextColor(R.id.item_document_pop_tv, Color.parseColor("#FF323233"));
            }

            helper.setText(R.id.item_document_pop_tv, item.getName());


        }
    }

}
