/*
 * Hosts a ViewPager of four pages, each a FileUploadChatListFragment built from its page index,
 * under a tab strip whose titles come from mTitleDatas. initWidget fills the titles, attaches the
 * pager adapter, then builds the indicator and binds it to the pager, so swipes and tab taps stay
 * in step. The pager adapter keeps mPageReferenceMap matched to the pages that exist, and
 * setFileType uses that map to pass the call on to each live page.
 */
package com.ixlador.web.cq2.fragments.document;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import boby.com.common.mvpbase.BasePresenter;

import butterknife.BindView;

import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.baseImpl.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class FileUploadChatFragment extends BaseFragment {
    @BindView(R.id.file_upload_chat_indicator)
    MagicIndicator fileUploadChatIndicator;
    @BindView(R.id.view_pager_file_upload_chat)
    ViewPager viewPagerFileUploadChat;

    private SimplePagerTitleView simplePagerTitleView;
    private ComFragmentAdapter comFragmentAdapter;
    /**
     * Tab titles: their count is the page count for both the pager and the indicator, and position
     * i gets title i.
     */
    private List<String> mTitleDatas;
    /**
     * Holds only the pages currently alive: instantiateItem adds a page and destroyItem removes it.
     * Lookups may therefore return null for pages that aren't live.
     */
    private Map<Integer, FileUploadChatListFragment> mPageReferenceMap = new HashMap<>();

    public FileUploadChatFragment() {
        // Required empty public constructor
    }

    public static FileUploadChatFragment newInstance() {
        FileUploadChatFragment fragment = new FileUploadChatFragment();
        return fragment;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // The titles must be filled before setAdapter, because the pager adapter's getCount reads
        // mTitleDatas.size() with no null check.
        mTitleDatas = new ArrayList<>();
        mTitleDatas.add("所有");
        mTitleDatas.add("长勤");
        mTitleDatas.add("微信");
        mTitleDatas.add("QQ");
        comFragmentAdapter = new ComFragmentAdapter(getChildFragmentManager());
        viewPagerFileUploadChat.setAdapter(comFragmentAdapter);
        // Runs after the pager has its adapter, because ViewPagerHelper.bind links the indicator
        // to this pager.
        initMagicIndicator();
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null title list gives a count of 0, so no tabs are shown.
                return mTitleDatas == null ? 0 : mTitleDatas.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // A new title view is built for each tab and the field keeps only the last one;
                // index is final, so each click listener selects its own tab's page.
                simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#5a5b5b"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#1572fc"));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setText(mTitleDatas.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPagerFileUploadChat.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(Color.parseColor("#1572fc"));
                return indicator;
            }
        });
        fileUploadChatIndicator.setNavigator(commonNavigator);
        // Passes the pager's scroll and selection events to the indicator, so it follows swipes.
        ViewPagerHelper.bind(fileUploadChatIndicator, viewPagerFileUploadChat);
    }

    /**
     * Pages the pager has destroyed have no map entry, so they are skipped and don't get this
     * call.
     */
    public void setFileType() {
        for (int i = 0; i < mTitleDatas.size(); i++) {
            FileUploadChatListFragment reference = mPageReferenceMap.get(i);
            if (reference != null) {
                reference.setFileType();
            }
        }
    }

    private class ComFragmentAdapter extends FragmentStatePagerAdapter {

        public ComFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is built from its position alone; getItem records it in the map, and
            // instantiateItem records it again.
            FileUploadChatListFragment fragment = FileUploadChatListFragment.newInstance(position);
            FileUploadChatFragment.this.mPageReferenceMap.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return mTitleDatas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // This also sees fragments that the FragmentManager restored from saved state without
            // calling getItem, so recording them here keeps the map complete after re-creation.
            Object item = super.instantiateItem(container, position);
            if (item instanceof FileUploadChatListFragment) {
                FileUploadChatFragment.this.mPageReferenceMap.put(position, (FileUploadChatListFragment) item);
            }
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the entry stops setFileType from calling a page whose fragment the pager
            // has destroyed.
            super.destroyItem(container, position, object);
            FileUploadChatFragment.this.mPageReferenceMap.remove(Integer.valueOf(position));
        }
    }

    @Override
    protected int getContentLayoutId() {
        // The layout must contain file_upload_chat_indicator and view_pager_file_upload_chat.
        return R.layout.fragment_file_upload_chat;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
