/*
 * Builds a right-side drawer PopupWindow that filters file search results by file type, by a
 * picked person and by a time range. The constructor stores the caller's filter values and then
 * calls initPopu, which inflates the layout, marks the preselected type, wires the buttons and
 * creates the popup; show must be called afterwards to display it. The grid and the click handlers
 * share mDatas and file_type, and file_type is the value the confirm button reports. Picking a
 * person or a time opens another activity, and the results can be displayed through setText and
 * setUploadTime.
 */
package com.ixlador.web.cq2.pop;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.utils.ScreenSizeUtils;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.contacts.CreateGroupActivity;
import com.ixlador.web.cq2.activitys.search.RangeActivity;
import com.ixlador.web.cq2.baseImpl.BaseActivity;
import com.ixlador.web.cq2.model.FileTypeBean;
import com.ixlador.web.cq2.weight.SpaceItemDecoration;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SearchFileDrawerPopupView {
    private View rootView;
    private BaseActivity context;
    /**
     * The constructor replaces this list with the caller's list, so the selection flags set here
     * change the caller's ScreenBean objects.
     */
    private List<FileTypeBean.ScreenBean> mDatas =new ArrayList<>();
    private PopupWindow popupWindow;
    private MyAdapter myAdapter;
    private RecyclerView recyclerView;
    private FrameLayout frameLayout;
    private TextView textView,yes_tv,cancel_tv,search_chat_begin_tv,search_chat_end_tv;
    private LinearLayout bottom_ll;
    /**
     * Passed when opening the person picker; requestIdTime is passed to the time range screen
     * instead.
     */
    private int requestId;
    private FrameLayout search_chat_begin_time_fl,search_chat_end_time_fl;
    /**
     * file_type holds the label of the selected type. It starts as the caller's type, becomes ""
     * on cancel, and is what onPositiveClick receives.
     */
    private String file_type,userName,startTime,endTime;
    private int requestIdTime;

    public SearchFileDrawerPopupView(BaseActivity context, View rootView, List<FileTypeBean.ScreenBean> mDatas, int requestId, int requestIdTime, String type, String userName, String startTime, String endTime) {
        this.context = context;
        this.rootView = rootView;
        this.mDatas = mDatas;
        this.requestId = requestId;
        this.requestIdTime = requestIdTime;
        this.file_type = type;
        this.userName = userName;
        this.startTime = startTime;
        this.endTime = endTime;
        initPopu();
    }

    /**
     * Starts from the framework boolean resource config_showNavigationBar, then reads the system
     * property qemu.hw.mainkeys through reflection. "1" forces false and "0" forces true, while
     * any other value, or a failed reflective call, keeps the resource result.
     */
    public boolean checkDeviceHasNavigationBar(Context activity) {
        //判断系统是否有NavigationBar
        boolean hasNavigationBar = false;
        Resources rs = activity.getResources();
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
     * Steps run in order: bind views, adjust for the navigation bar, apply the incoming filter
     * values, set up the grid and listeners, and last create the PopupWindow that the button
     * handlers dismiss.
     */
    private void initPopu() {
        View view = LayoutInflater.from(context).inflate(R.layout.search_file_pop,null);
        recyclerView = view.findViewById(R.id.search_file_pop_rv);
        frameLayout = view.findViewById(R.id.search_file_pop_name_fl);
        textView = view.findViewById(R.id.search_file_pop_name_tv);
        cancel_tv = view.findViewById(R.id.search_file_pop_cancel_tv);
        yes_tv = view.findViewById(R.id.search_file_pop_yes_tv);
        bottom_ll = view.findViewById(R.id.bottom_ll);
        search_chat_begin_time_fl = view.findViewById(R.id.search_chat_begin_time_fl);
        search_chat_end_time_fl = view.findViewById(R.id.search_chat_end_time_fl);
        search_chat_begin_tv = view.findViewById(R.id.search_chat_begin_tv);
        search_chat_end_tv = view.findViewById(R.id.search_chat_end_tv);

        if(checkDeviceHasNavigationBar(context)){
            // The cast requires bottom_ll's parent in search_file_pop to be a RelativeLayout; the
            // button row is lifted by 48dp only when a navigation bar is reported.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottom_ll.getLayoutParams();
            params.bottomMargin = SizeUtils.dp2px(48);
            bottom_ll.setLayoutParams(params);
        }

        // Preselects only the first item whose label equals the incoming type; with no match, for
        // example an empty type, nothing starts selected.
        for(int i=0;i<mDatas.size();i++){
            if(mDatas.get(i).getLabel().equals(file_type)){
                mDatas.get(i).setType(true);
                break;
            }
        }

        // Empty or null values leave the layout's placeholder text and colour; a set value is
        // shown in #333333.
        if(!TextUtils.isEmpty(userName)){
            textView.setText(userName);
            textView.setTextColor(Color.parseColor("#333333"));
        }

        if(!TextUtils.isEmpty(startTime)){
            search_chat_begin_tv.setText(startTime);
            search_chat_begin_tv.setTextColor(Color.parseColor("#333333"));
        }
        if(!TextUtils.isEmpty(endTime)){
            search_chat_end_tv.setText(endTime);
            search_chat_end_tv.setTextColor(Color.parseColor("#333333"));
        }

        myAdapter = new MyAdapter(mDatas);
        // Three columns per row.
        GridLayoutManager manager = new GridLayoutManager(context,3);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(20), SizeUtils.dp2px(20), SizeUtils.dp2px(5), 3));
        recyclerView.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                //点击自己则跳出方法
                if(mDatas.get(position).isType()){
                    return;
                }
                // Selection matches by name, not position: every item whose name equals the tapped
                // one becomes selected and all others are cleared, and file_type ends as the label
                // of the last match. With names A, B, C and B tapped, only B is set and file_type
                // becomes B's label.
                for(int i=0;i<mDatas.size();i++){
                    if(!mDatas.get(i).getName().equals(mDatas.get(position).getName())){
                        mDatas.get(i).setType(false);
                    }else {
                        mDatas.get(i).setType(true);
                        file_type = mDatas.get(i).getLabel();
                    }
                }
                // Full refresh, because both the old and the new selection change and their
                // positions are not tracked.
                myAdapter.notifyDataSetChanged();
            }
        });

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the type selection and resets the person label to its placeholder,
                // but leaves the time labels as they are; the listener receives "" and 0.
                for(int i=0;i<mDatas.size();i++){
                    mDatas.get(i).setType(false);
                }
                file_type = "";
                myAdapter.notifyDataSetChanged();
                textView.setText("请选择");
                textView.setTextColor(Color.parseColor("#FF999999"));
                // The drawer dismisses itself only when a listener is set; without one the reset
                // still happens and the drawer stays open.
                if(onClickBottomListener !=null) {
                    onClickBottomListener.onCancelClick("", 0);
                    popupWindow.dismiss();
                }
            }
        });

        yes_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickBottomListener !=null) {
                    // Reports the current label, which is still the incoming type if the grid was
                    // never tapped.
                    onClickBottomListener.onPositiveClick(file_type);
                    popupWindow.dismiss();
                }
            }
        });

        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked name does not come back through this class; it is displayed by
                // calling setText.
                CreateGroupActivity.show(context, 1, requestId);
            }
        });

        // Both time fields open the same range screen, so one result sets start and end together
        // through setUploadTime.
        search_chat_begin_time_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
        search_chat_end_time_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });

        // Width is 80% of the screen width, for example 1080 px gives 864 px, and height fills the
        // screen.
        popupWindow = new PopupWindow(view,(int)(ScreenSizeUtils.getInstance(context).getScreenWidth()*0.8),ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.anim_menu_choeseDate);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setClippingEnabled(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // However the popup is closed, this listener restores the activity window through
        // backBackGround.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backBackGround();
            }
        });
    }

    /**
     * Dims the activity first, then places the popup against the right edge of rootView's window
     * at offset 0,0.
     */
    public void show() {
        setBackGroundP();
        popupWindow.showAtLocation(rootView, Gravity.RIGHT, 0,0);
    }

    public void setText(String name){
        textView.setText(name);
        textView.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * Both labels change together and switch to the darker colour; startTime and endTime keep the
     * latest values.
     */
    public void setUploadTime(String chat_begin_time, String chat_end_time){
        search_chat_begin_tv.setText(chat_begin_time);
        startTime = chat_begin_time;
        search_chat_end_tv.setText(chat_end_time);
        endTime = chat_end_time;
        search_chat_begin_tv.setTextColor(Color.parseColor("#333333"));
        search_chat_end_tv.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * Sets the activity window alpha to 0.4 with FLAG_DIM_BEHIND while the drawer is open;
     * backBackGround undoes both by setting alpha 1 and clearing the flag.
     */
    private void setBackGroundP(){
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = (float) 0.4;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);

        popupWindow.update();
    }

    private void backBackGround(){
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = (float) 1;
        context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * Binds each ScreenBean to a grid cell, reading isType as its selected flag.
     */
    class MyAdapter extends BaseQuickAdapter<FileTypeBean.ScreenBean, BaseViewHolder> {

        public MyAdapter(@Nullable List<FileTypeBean.ScreenBean> data) {
            super(R.layout.item_document_pop, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FileTypeBean.ScreenBean item) {
            TextView tv = helper.getView(R.id.item_document_pop_tv);
            // setTextSize(float) uses sp units, so the label is 12sp.
            tv.setTextSize(12);
            // Selected cells get search_choose_back with white text, and the others get
            // search_unchoose_back with #FF323233 text.
            if(item.isType()){
                helper.setBackgroundResource(R.id.item_document_pop_ll,R.drawable.search_choose_back);
                helper.setTextColor(R.id.item_document_pop_tv, Color.parseColor("#ffffff"));
            }else {
                helper.setBackgroundResource(R.id.item_document_pop_ll,R.drawable.search_unchoose_back);
                helper.setTextColor(R.id.item_document_pop_tv,Color.parseColor("#FF323233"));
            }
            helper.setText(R.id.item_document_pop_tv,item.getName());
        }
    }

    void showDialog() {
        RangeActivity.show(context,requestIdTime);
    }

    /**
     * From this class, onCancelClick always receives "" and 0.
     */
    public interface OnClickBottomListener {
        void onCancelClick(String data, int pos);

        void onPositiveClick(String file_type);
    }

    public OnClickBottomListener onClickBottomListener;

    /**
     * Returns this, so the listener can be set in the same expression that builds the popup.
     */
    public SearchFileDrawerPopupView setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

}
