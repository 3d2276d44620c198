/*
 * Shows the product store's solution categories as swipeable tabs, one list page per category.
 * When the widget is set up, it fetches the categories and fills two index-aligned lists: the
 * category entries and their names. It then installs a pager adapter that creates one
 * SolutionListFragment per category id, and a MagicIndicator tab strip whose titles come from the
 * name list. The strip and the pager are bound so taps and swipes keep them in step. The search
 * view opens SearchActivity for products.
 */
package com.ixlador.web.cq2.fragments.store;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import boby.com.common.mvpbase.BasePresenter;

import butterknife.BindView;

import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.search.SearchActivity;
import com.ixlador.web.cq2.baseImpl.BaseFragment;
import com.ixlador.web.cq2.model.ProductCateBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;

import io.reactivex.functions.Consumer;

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

public class SolutionFragment extends BaseFragment {

    /**
     * Map from page position to its list fragment; the code shown here never fills or reads it.
     */
    private Map<Integer, SolutionListFragment> mPageReferenceMap = new HashMap<>();

    @BindView(R.id.solution_indicator)
    MagicIndicator solutionIndicator;
    @BindView(R.id.view_pager_solution)
    ViewPager viewPagerSolution;
    @BindView(R.id.colleagues_search_view)
    View colleaguesSearchView;
    @BindView(R.id.colleagues_search_view_ll)
    LinearLayout colleaguesSearchViewLl;

    /**
     * Category entries from the last successful fetch; null until then, and entry i backs both tab
     * i and page i.
     */
    private List<ProductCateBean.ListBean> mDatas;
    //标题集合
    private List<String> mTitleDatas;
    private SimplePagerTitleView simplePagerTitleView;
    private String keywords;

    private int positionss;
    private int size;

    public static SolutionFragment newInstance() {
        return new SolutionFragment();
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        // Starts the category request; the pager and tab strip stay empty until its response
        // arrives.
        getData();
        colleaguesSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.show(getActivity(), "product");
            }
        });
    }

    /**
     * The subscription is handed to addDisposable. On a result code of 1, the category lists are
     * rebuilt and the pager and tabs are installed. Any other code, or a thrown error, shows an
     * error dialog instead.
     */
    private void getData() {
        addDisposable(Api2.getProductCate().subscribe(new Consumer<Result<ProductCateBean>>() {
            @Override
            public void accept(Result<ProductCateBean> productCateBeanResult) throws Exception {
                if (productCateBeanResult.getCode() == 1) {
                    // Fresh lists on each success, so a repeated fetch replaces the old categories
                    // instead of appending to them.
                    mDatas = new ArrayList<>();
                    mTitleDatas = new ArrayList<>();
                    mDatas.addAll(productCateBeanResult.getData().getList());
                    size = mDatas.size();
                    // Titles are copied in the same order as mDatas, so tab index and page index
                    // name the same category. For example, categories A (id 3) and B (id 7) give
                    // titles ["A", "B"], and page 1 is built for id 7.
                    for (int i = 0; i < mDatas.size(); i++) {
                        mTitleDatas.add(mDatas.get(i).getName());
                    }
                    // The adapter is created only after mDatas is filled, because its getCount
                    // reads mDatas with no null check. Child fragments are used because the pages
                    // live inside this fragment.
                    viewPagerSolution.setAdapter(new ComFragmentAdapter(getChildFragmentManager()));
                    initMagicIndicator();
                } else {
                    showErrorDialog(0, productCateBeanResult.getInfo());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                showErrorDialog(0, ExceptionHandle.handleException(throwable));
            }
        }));
    }


    /**
     * Builds the tab strip from mTitleDatas and binds it to viewPagerSolution. It is called only
     * after both lists and the pager adapter are in place.
     */
    private void initMagicIndicator() {
        //实例化标题栏导航器
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        //自我调整模式
        commonNavigator.setAdjustMode(false);
        //设置导航器的适配器
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 while the titles are not loaded, so the strip shows no tabs instead of
                // failing.
                return mTitleDatas == null ? 0 : mTitleDatas.size();
            }

            // Each title fades from grey to the accent blue as its page becomes selected. The
            // simplePagerTitleView field is overwritten on every call, so it only holds the most
            // recently built title.
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                //获得自定义色彩的文字View
                simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                //设置正常颜色(没选中状态)
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                //设置选中颜色(选中状态)
                simplePagerTitleView.setSelectedColor(Color.parseColor("#397DEE"));
                //设置TextView的文字大小 sp
                simplePagerTitleView.setTextSize(14);
                //设置显示的文字
                simplePagerTitleView.setText(mTitleDatas.get(index));//获得 Title 的下标
                //点击事件
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab jumps the pager to the same index. The pager's page
                        // changes in turn move the strip through ViewPagerHelper.bind.
                        viewPagerSolution.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            // The underline uses the same blue as the selected title text, and its width follows
            // the title's text width.
            @Override
            public IPagerIndicator getIndicator(Context context) {//获取底部指示器View
                //锚点指示器
                //快速实例化直线指示器类
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                //设置宽度随文字度分布
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                //设置指示器颜色
                indicator.setColors(Color.parseColor("#397DEE"));
                indicator.setLineHeight(4f);
                indicator.setYOffset(5f);
                return indicator;
            }
        });
        //solutionIndicator绑定标题栏
        solutionIndicator.setNavigator(commonNavigator);
        //solutionIndicator和ViewPager绑定
        ViewPagerHelper.bind(solutionIndicator, viewPagerSolution);
    }


    /**
     * A state pager adapter: pages that leave the retained range are destroyed and later rebuilt
     * through getItem. Each rebuild creates a new list fragment from the category id at that
     * position.
     */
    private class ComFragmentAdapter extends FragmentStatePagerAdapter {

        public ComFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return SolutionListFragment.newInstance(mDatas.get(i).getId());
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_solution;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
