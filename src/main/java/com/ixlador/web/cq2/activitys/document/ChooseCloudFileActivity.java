/*
 * Lets the user pick cloud documents from three tabs and hands the picks back to the screen that
 * started it. initWidget builds three DocumentListFragment pages (indices 0 to 2, each with
 * "chat") in a ViewPager and ties a MagicIndicator tab strip to it. The current picks live in
 * listBeans, which updateTv changes; updateTv also shows the update_tv button only while something
 * is picked. Tapping that button, or getting a result for request code 10024, puts the picks into
 * the result Intent as "files" plus a comma-joined "ids" string, then finishes.
 */
package com.ixlador.web.cq2.activitys.document;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.L;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.adapter.ComFragmentAdapter;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.fragments.document.DocumentListFragment;
import com.ixlador.web.cq2.model.DocumentListBean;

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

public class ChooseCloudFileActivity extends ToolbarActivity {

    /**
     * Tab titles; entry i labels pager page i, so this list and fragments must stay the same
     * length and order.
     */
    private List<String> mTitleDatas;
    /**
     * Holds only the last title view built by getTitleView, not one per tab.
     */
    private SimplePagerTitleView simplePagerTitleView;
    private List<Fragment> fragments;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.update_tv)
    TextView updateTv;
    @BindView(R.id.magic_indicator_choose_cloud_file)
    MagicIndicator magicIndicatorChooseCloudFile;
    @BindView(R.id.view_pager_choose_cloud_file)
    ViewPager viewPagerChooseCloudFile;
    /**
     * Current picks in the order they were checked; nothing stops the same bean being added twice.
     */
    private List<DocumentListBean.ListBean> listBeans = new ArrayList<>();

    /**
     * resultcode is used as the request code, so the picks come back to the caller's
     * onActivityResult under that code.
     */
    public static void show(Activity context,int resultcode) {
        context.startActivityForResult(new Intent(context,
                ChooseCloudFileActivity.class), resultcode);
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_choose_cloud_file;
    }

    @Override
    protected int initRansulcent() {
        TranslucentUtils.setWihiteTranslucentStatus(this);
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        return -100;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Titles and fragments are added in matching order so that tab i opens page i; a new tab
        // needs an entry in both lists.
        mTitleDatas = new ArrayList<>();
        mTitleDatas.add("最近");
        mTitleDatas.add("企业盘");
        mTitleDatas.add("私人盘");
        fragments = new ArrayList<>();
        fragments.add(DocumentListFragment.newInstance(0,"chat"));
        fragments.add(DocumentListFragment.newInstance(1,"chat"));
        fragments.add(DocumentListFragment.newInstance(2,"chat"));
        viewPagerChooseCloudFile.setAdapter(new ComFragmentAdapter(getSupportFragmentManager(),fragments));
        initMagicIndicator();
    }


    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode shares the strip's width equally among the three titles instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows mTitleDatas, and is zero when it is null.
                return mTitleDatas == null ? 0 : mTitleDatas.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // A new view is made for each index; index is captured so a tap on this title
                // jumps the pager to its own page.
                simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#5a5b5b"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#1572fc"));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setText(mTitleDatas.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPagerChooseCloudFile.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Wrap-content mode makes the underline as wide as the title text rather than the
                // whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#1572fc"));
                return indicator;
            }
        });
        magicIndicatorChooseCloudFile.setNavigator(commonNavigator);
        // Forwards pager scrolls and page changes to the indicator so the underline follows
        // swipes; taps reach the pager through the title click listeners.
        ViewPagerHelper.bind(magicIndicatorChooseCloudFile, viewPagerChooseCloudFile);
    }
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the @OnClick handler; those fields stay null until
        // this runs.
        ButterKnife.bind(this);
    }
    @OnClick(R.id.update_tv)
    void onClick(){
        Intent intent = new Intent();
        intent.putExtra("ids",ListToString(listBeans));
        intent.putParcelableArrayListExtra("files", (ArrayList<? extends Parcelable>) listBeans);
        setResult(RESULT_OK,intent);
        finish();
    }
    /**
     * A checked bean is appended and an unchecked one removed, then the button is shown only while
     * at least one pick remains.
     */
    public void updateTv(DocumentListBean.ListBean listBean,boolean ischecked ){
        if (ischecked){
            listBeans.add(listBean);
        }else {
            // Removes the first element equal to listBean, and does nothing when none is found.
            listBeans.remove(listBean) ;
        }
        if (listBeans.size()>0){
            updateTv.setVisibility(View.VISIBLE);
        }else {
            updateTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.e("requestCode===="+requestCode);
        // A result for request code 10024 is passed straight back to this screen's caller. Its
        // "files" are merged into the current selection, "ids" is rebuilt from the merged
        // selection, and this screen then finishes. A null data leaves the selection unchanged and
        // the screen open.
        if (requestCode==10024){
            if (data == null)return;
            listBeans.addAll(data.getParcelableArrayListExtra("files"));
            Intent intent = new Intent();
            intent.putExtra("ids",ListToString(listBeans));
            intent.putParcelableArrayListExtra("files", (ArrayList<? extends Parcelable>) listBeans);
            setResult(RESULT_OK,intent);
            finish();
        }
    }
    /**
     * Joins the non-null beans' ids, each followed by a comma: ids 5 and 9 give "5,9,", and a null
     * or empty list gives "".
     */
    private String ListToString(List<DocumentListBean.ListBean> list) {
        StringBuffer sb = new StringBuffer();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null){
                    sb.append(list.get(i).getId());
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

}
