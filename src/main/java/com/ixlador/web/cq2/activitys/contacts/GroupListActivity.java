/*
 * Shows the user's groups as two swipeable pages, one for groups the user created and one for
 * groups the user joined, with a tab strip and a search box above them. initWidget fills the
 * caption list and the fragment list in the same order, gives the fragments to the ViewPager and
 * then links the tab strip to the pager, so tab i always opens fragment i. Typing is debounced
 * through mHandler, and the query then goes to every page at once. A successful result for request
 * code 10018 makes every page reload.
 */
package com.ixlador.web.cq2.activitys.contacts;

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
import com.ixlador.web.cq2.fragments.group.GroupListFragment;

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

/**
 * 群组
 */
public class GroupListActivity extends ToolbarActivity {
    @BindView(R.id.magic_indicator_group)
    MagicIndicator magicIndicatorGroup;
    @BindView(R.id.view_pager_group)
    ViewPager viewPagerGroup;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.search_group)
    EditText searchET;

    /**
     * Holds the title view the navigator adapter created most recently; each getTitleView call
     * replaces it.
     */
    private SimplePagerTitleView simplePagerTitleView;
    /**
     * Tab captions, whose order must match fragments, since tapping a tab selects the page with
     * the same index.
     */
    private List<String> mTitleDatas;
    private List<Fragment> fragments;

    /**
     * Message code used both to schedule and to cancel a pending search.
     */
    private final int RC_SEARCH = 1;
    /**
     * The activity is built on the UI thread, so this handler runs the search there and may read
     * searchET directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // The query is read when the message fires, not when it was posted, so the search uses
            // the final text; each fragment must be a GroupListFragment or the cast fails.
            if (msg.what == RC_SEARCH) {
                for (Fragment fragment : fragments) {
                    ((GroupListFragment)fragment).searchGroup(searchET.getText().toString());
                }
            }
        }
    };
    /**
     * Delay in milliseconds between the last edit and the search.
     */
    private final int INTERVAL = 2000;

    /**
     * Starts this screen without any extras.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context,GroupListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initRansulcent() {
        // The status bar is made translucent and tinted white for this screen.
        TranslucentUtils.setWihiteTranslucentStatus(this);
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        return -100;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mTitleDatas = new ArrayList<>();
        mTitleDatas.add("我创建的群组");
        mTitleDatas.add("我加入的群组");

        // Created first, joined second, matching mTitleDatas; each page gets its own mode string.
        fragments = new ArrayList<>();
        fragments.add(GroupListFragment.newInstance("create"));
        fragments.add(GroupListFragment.newInstance("join"));
        viewPagerGroup.setAdapter(new ComFragmentAdapter(getSupportFragmentManager(),fragments));

        // The tab strip reads mTitleDatas, so the captions must be filled before this call.
        initMagicIndicator();
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 输入停止一段时间后再搜索
                if (mHandler.hasMessages(RC_SEARCH)) {
                    // Dropping the pending search restarts the 2-second wait on every edit: edits
                    // at 0 s, 0.5 s and 1 s produce a single search at 3 s.
                    mHandler.removeMessages(RC_SEARCH);
                }
                mHandler.sendEmptyMessageDelayed(RC_SEARCH, INTERVAL);
            }
        });
    }

    /**
     * Configures a CommonNavigator whose adapter builds one title per caption plus a line
     * indicator, then binds it to the pager so swiping and tapping stay in sync.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs evenly across the strip instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null caption list yields zero tabs instead of an exception.
                return mTitleDatas == null ? 0 : mTitleDatas.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // The title blends between the normal and selected colours while a page is being
                // swiped.
                simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#397dee"));
                simplePagerTitleView.setTextSize(15f);
                simplePagerTitleView.setText(mTitleDatas.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPagerGroup.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(4f);
                indicator.setMode(1);
                indicator.setColors(Color.parseColor("#1572fc"));
                return indicator;
            }
        });
        magicIndicatorGroup.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so the line follows
        // swipes.
        ViewPagerHelper.bind(magicIndicatorGroup, viewPagerGroup);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 10018 triggers a reload; any other result is
        // left to the base class.
        if (resultCode == RESULT_OK && requestCode == 10018) {
            for (int i = 0; i < fragments.size(); i++) {
                GroupListFragment fragment = (GroupListFragment) fragments.get(i);
                // Both pages reload, not only the visible one, so each list is current whichever
                // tab is shown.
                if (fragment != null) {
                    fragment.onRefresh();
                }
            }
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_group;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used by this screen.
        return null;
    }
}
