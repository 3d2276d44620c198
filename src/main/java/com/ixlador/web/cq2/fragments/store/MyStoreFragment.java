/*
 * Shows two MyStoreListFragment pages, created with arguments 0 and 1, in a ViewPager under a
 * two-title tab strip. initWidget builds the page and title lists, installs the pager adapter, and
 * then builds the indicator, which reads the title list and is tied to the pager. refresh forwards
 * to every page and relies on initWidget having run first.
 */
package com.ixlador.web.cq2.fragments.store;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import boby.com.common.mvpbase.BasePresenter;

import butterknife.BindView;

import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.baseImpl.BaseFragment;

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
 * 我的仓库
 */
public class MyStoreFragment  extends BaseFragment {


    @BindView(R.id.my_store_indicator)
    MagicIndicator myStoreIndicator;
    @BindView(R.id.view_pager_my_store)
    ViewPager viewPagerMyStore;
    /**
     * Pages and titles are matched by position: entry i of fragments is shown under entry i of
     * mTitleDatas, so both lists must keep the same length and order.
     */
    private List<Fragment> fragments;
    private List<String> mTitleDatas;
    /**
     * Holds only the last title view built by getTitleView; each call replaces it.
     */
    private SimplePagerTitleView simplePagerTitleView;

    public static MyStoreFragment newInstance() {
        return new MyStoreFragment();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_my_store;
    }


    @Override
    public BasePresenter initPresenter() {
        return null;
    }


    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        fragments = new ArrayList<>();
        fragments.add(MyStoreListFragment.newInstance(0));
        fragments.add(MyStoreListFragment.newInstance(1));
        mTitleDatas = new ArrayList<>();
        mTitleDatas.add("我的产品");
        mTitleDatas.add("我的订单");
        // Pages are added to the activity's fragment manager, not to this fragment's child
        // manager.
        viewPagerMyStore.setAdapter(new ComFragmentAdapter(getActivity().getSupportFragmentManager()));
        initMagicIndicator();
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the two titles across the full width of the strip instead of letting
        // it scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null check lets the navigator report zero tabs if it is asked before
                // initWidget fills the list.
                return mTitleDatas == null ? 0 : mTitleDatas.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView blends from the grey normal color to the blue
                // selected color as the pager scrolls between pages.
                simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#397DEE"));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setText(mTitleDatas.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title, so tapping the second title moves the pager
                        // to page 1.
                        viewPagerMyStore.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#397DEE"));
                return indicator;
            }
        });
        myStoreIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so the underline and
        // title colors follow swipes.
        ViewPagerHelper.bind(myStoreIndicator, viewPagerMyStore);
    }

    public void refresh() {
        for (int i = 0; i < fragments.size(); i++) {
            // The cast holds because initWidget only adds MyStoreListFragment instances; fragments
            // is null until initWidget runs, so calling refresh earlier throws.
            MyStoreListFragment fragment = (MyStoreListFragment) fragments.get(i);
            if (fragment != null) {
                fragment.refresh();
            }
        }
    }


    private class ComFragmentAdapter extends FragmentStatePagerAdapter {

        public ComFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initWidget rather than new ones, so refresh reaches
            // the objects handed to the pager.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }


    }

}
