/*
 * Searches one chat's history in two tabs, messages ("消息") and files ("文件"). Each tab is a
 * ChatRecordListFragment built with the same chat id, group flag and chat name. Keystrokes in the
 * search field are debounced through a Handler: each change cancels the pending search message and
 * schedules a new one 2000 ms later. When that message fires, every fragment receives the field's
 * current text. A RESULT_OK returned for request code 10018 makes every fragment refresh.
 */
package com.ixlador.web.cq2.activitys.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;

import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.adapter.ComFragmentAdapter;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.fragments.contact.ChatRecordListFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class SearchChatRecordActivity extends ToolbarActivity {

    @BindView(R.id.magic_indicator_group)
    MagicIndicator magicIndicatorGroup;
    @BindView(R.id.view_pager_group)
    ViewPager viewPagerGroup;
    @BindView(R.id.search_group)
    EditText searchET;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private List<String> mTitleDatas;
    //用于放置fragment的ArrayList
    private List<Fragment> fragments;
    private long cid;
    private boolean isGroup;
    private String chatName;
    /**
     * RC_SEARCH is the Handler message code for a pending search, and INTERVAL is the debounce
     * delay in milliseconds.
     */
    private final int RC_SEARCH = 1;
    private final int INTERVAL = 2000;
    private SimplePagerTitleView simplePagerTitleView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.search_chat_record_activity;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * The group flag travels under the extra key "type", which initWidget reads back with a false
     * default.
     */
    public static void show(Context context,long cid,boolean isGroup,String chatName){
        Intent intent=new Intent(context,SearchChatRecordActivity.class);
        intent.putExtra("cid",cid);
        intent.putExtra("type",isGroup);
        intent.putExtra("chatName",chatName);
        context.startActivity(intent);
    }

    @Override
    protected int initRansulcent() {
        TranslucentUtils.setWihiteTranslucentStatus(this);
        TranslucentUtils.setTranslucentColor(this,  Color.parseColor("#ffffff"));
        // Sets a white translucent status bar before returning the value the base class expects
        // from this hook.
        return -100;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        cid=getIntent().getLongExtra("cid",0);
        isGroup=getIntent().getBooleanExtra("type",false);
        chatName=getIntent().getStringExtra("chatName");
        mTitleDatas=new ArrayList<>();
        mTitleDatas.add("消息");
        mTitleDatas.add("文件");
        fragments = new ArrayList<>();
        // The initial query is the field's text at setup time. The fragment order must match the
        // title order, text first and files second.
        fragments.add(ChatRecordListFragment.newInstance("text",searchET.getText().toString(),cid,isGroup,chatName));
        fragments.add(ChatRecordListFragment.newInstance("file",searchET.getText().toString(),cid,isGroup,chatName));
        viewPagerGroup.setAdapter(new ComFragmentAdapter(getSupportFragmentManager(),fragments));
        initMagicIndicator();
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing "a" at 0 ms and "ab" at 1500 ms removes the first message. The search
                // then runs once, at 3500 ms, with "ab".
                if(mHandler.hasMessages(RC_SEARCH)){
                    mHandler.removeMessages(RC_SEARCH);
                }
                //发送2s延迟，在时间内如果连续由事件传递过来，则销毁之前的
                mHandler.sendEmptyMessageDelayed(RC_SEARCH,INTERVAL);
            }
        });
    }

    /**
     * Built with no Looper argument during construction, so messages are handled on the thread
     * that creates the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RC_SEARCH:
                    // Each entry in fragments is cast to ChatRecordListFragment, so only that type
                    // may be added to the list. The text is read when the message fires, not when
                    // it was queued.
                    for (Fragment fragment:fragments){
                        ((ChatRecordListFragment) fragment).searchMessage(searchET.getText().toString());
                    }
                    break;
            }
        }
    };

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles across the full indicator width instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list yields zero tabs instead of a crash if the navigator asks before
                // initWidget fills the titles.
                return mTitleDatas == null ? 0 : mTitleDatas.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The field is overwritten for each tab, so afterwards it refers only to the last
                // title view created.
                simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#397dee"));
                simplePagerTitleView.setTextSize(15f);
                simplePagerTitleView.setText(mTitleDatas.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title jumps the pager to that index. The captured final index
                        // ties each title to its page.
                        viewPagerGroup.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(4f);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#1572fc"));
                return indicator;
            }
        });
        magicIndicatorGroup.setNavigator(commonNavigator);
        // Links page scroll and selection events to the indicator so the title colours and
        // underline follow swipes.
        ViewPagerHelper.bind(magicIndicatorGroup, viewPagerGroup);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 10018 and RESULT_OK trigger a refresh; other results are
        // ignored.
        if (resultCode==RESULT_OK&&requestCode==10018){
            //更新聊天消息列表
            for (int i=0;i<fragments.size();i++){
                ChatRecordListFragment fragment=(ChatRecordListFragment) fragments.get(i);
                // Null entries are skipped, so refreshing depends only on the fragments present in
                // the list.
                if (fragment!=null){
                    fragment.onRefresh();
                }
            }
        }
    }
}
