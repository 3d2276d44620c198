/*
 * Drives a workbench screen hosted by MainActivity: a banner carousel, a draggable grid of the
 * user's frequently used plugins, a row of category tabs with a pinned copy, and below them either
 * a grouped list of every category or a grid for one category. initData requests banners,
 * categories and the approval badge. The category callback selects the first tab and loads the all
 * view, and each later tab click swaps which lower list is visible through handler messages 1 and
 * 2. Every plugin load also rebuilds mDatas and appends an add-app item with id 0, which the drag
 * rules keep in last place. A Timer posts message 3 every 300 seconds, and onResume,
 * onHiddenChanged, refresh and refreshMain reload the same data according to chooseId.
 */
package com.ixlador.web.cq2.fragments.main;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.L;
import boby.com.common.utils.QMUIDisplayHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.dragswipe.DragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlador.web.cq2.MainActivity;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.web.ChatWebviewActivity;
import com.ixlador.web.cq2.adapter.WorkTabLayoutAdapter;
import com.ixlador.web.cq2.baseImpl.BaseFragment;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.model.AllOtherCategoryPlugBean;
import com.ixlador.web.cq2.model.AllPlugContainBean;
import com.ixlador.web.cq2.model.BannerBean;
import com.ixlador.web.cq2.model.NewPlugsBean;
import com.ixlador.web.cq2.model.PlugBean;
import com.ixlador.web.cq2.model.PlugsCateBean;
import com.ixlador.web.cq2.model.PlugsListBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;
import com.ixlador.web.cq2.weight.FigureIndicatorView;
import com.ixlador.web.cq2.weight.JudgeNestedScrollView;
import com.ixlador.web.cq2.weight.SpaceItemDecoration;
import com.ixlador.web.cq2.weight.SpaceItemDecorationTwo;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.indicator.IndicatorView;
import com.zhpan.indicator.base.IIndicator;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Has no presenter (initPresenter returns null). Every network call goes straight through Api2 and
 * its subscription is registered with addDisposable, and results are written into the list fields
 * that the adapters below share.
 */
public class WorkBenchFragment extends BaseFragment {

    @BindView(R.id.status_bar)
    View statusBar;
    @BindView(R.id.main_tool_search_iv)
    ImageView tool_search_iv;
    @BindView(R.id.main_tool_title_tv)
    TextView title_tv;
    @BindView(R.id.main_tool_app_iv)
    ImageView tool_app_iv;
    @BindView(R.id.main_tool)
    RelativeLayout main_tool;
    @BindView(R.id.main_tool_photo_iv)
    ImageView photoIv;
    @BindView(R.id.banner_view)
    BannerViewPager bannerView;
    @BindView(R.id.work_bench_rv)
    RecyclerView workBenchRv;
    @BindView(R.id.work_bench_rv_two)
    RecyclerView workBenchRvTwo;
    @BindView(R.id.work_bench_tab_rv)
    RecyclerView workBenchTabRv;
    @BindView(R.id.scrollview)
    JudgeNestedScrollView scrollview;
    @BindView(R.id.work_bench_tab_rv_top)
    RecyclerView workBenchTabRvTop;
    @BindView(R.id.top_rl)
    RelativeLayout top_rl;
    @BindView(R.id.banner_view_rl)
    RelativeLayout banner_view_rl;
    @BindView(R.id.indicator_view)
    IndicatorView indicatorView;

    @BindView(R.id.work_me_ll)
    LinearLayout workMeLl;
    @BindView(R.id.work_bench_rv_new)
    RecyclerView workBenchRvNew;

    @BindView(R.id.work_bench_tab_rv_top_ll)
    LinearLayout work_bench_tab_rv_top_ll;


    /**
     * Avatar URL. It is kept here so initWidget can load it when setHeadImg runs before the views
     * are bound.
     */
    public String headImg;
    /**
     * 我常用的插件
     */
    private List<PlugBean.ListBean> mDatas;
    /**
     * Items of the selected non-all category, backing plugListAdapter and workBenchRvTwo.
     * getPlugsList clears and refills it on every load.
     */
    private List<PlugsListBean.ListBean> plugListDatas;
    /**
     * Category groups for the all view, backing allAdapter. Each group renders its own nested grid
     * through ThreeAdapter.
     */
    private List<NewPlugsBean.ListBean> mAlldatas;
    private MyAdapter myAdapter;
    private TwoAdapter plugListAdapter;
    private AllAdapter allAdapter;
    /**
     * Reassigned for the second tab bar, so after initWidget this field refers to the pinned bar's
     * layout manager. Each RecyclerView still keeps its own instance.
     */
    private LinearLayoutManager manager;

    /**
     * 顶部tab名称
     */
    private List<PlugsCateBean.ListBean> mTitleDatas;
    /**
     * Both tab adapters display the same category list and its selection flags, so every selection
     * change has to notify both of them.
     */
    private WorkTabLayoutAdapter tabLayoutAdapter;
    private WorkTabLayoutAdapter tabLayoutAdapterTop;

    /**
     * 轮播图
     */
    private BannerAdapter bannerAdapter;
    /**
     * 定时刷新的timer
     */
    private final Timer timer = new Timer();
    /**
     * Runs on the Timer's background thread, so it only posts message 3 to handler and never
     * touches views directly.
     */
    private TimerTask task;

    /**
     * Latest approval badge item from getApprovalCountItem. It is null until the first successful
     * response, and until then every grid shows each item's own count.
     */
    private PlugBean.ListBean approvalCountItem;
    /**
     * Approval visibility flag taken from the latest list response. When it is 0, TwoAdapter and
     * ThreeAdapter force the badge of the matching approval plugin to zero.
     */
    private int isShowApproval;

    private boolean isRecyclerScroll;
    private int itemPosition;
    private int lastPos;
    int toolBarPositionY = 0;

    public static WorkBenchFragment newInstance() {
        return new WorkBenchFragment();
    }

    /**
     * Stores the URL and, if the view is already bound, loads it now with a center crop and 8 px
     * rounded corners. Otherwise initWidget applies it later. The background drawable is cleared
     * first so it cannot show behind the loaded image.
     */
    public void setHeadImg(String headImg) {
        this.headImg = headImg;
        if (photoIv != null) {
            photoIv.setBackgroundDrawable(null);
            GlideApp.with(getActivity())
                    .load(headImg)
                    .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(8)))
                    .into(photoIv);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_work_bench;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scheduled in onCreate rather than initWidget, so refreshing covers the whole fragment
        // lifetime and only onDestroy stops it.
        task = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
            }
        };
        timer.schedule(task, 300000, 300000);//300秒钟后每隔300秒刷新
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer along with its scheduled task. The Timer field is final, so a
        // destroyed instance cannot restart periodic refreshing.
        timer.cancel();
    }

    @OnClick({R.id.main_tool_search_iv, R.id.main_tool_photo_iv, R.id.main_tool_app_iv, R.id.work_me_ll})
    void onClick(View view) {
        // Assumes the host is MainActivity, and the cast fails under any other host. Search,
        // avatar and market taps are delegated to the activity. The empty-state entry opens the
        // add-app web page with the same request code that the grid items use.
        MainActivity mainActivity = (MainActivity) getActivity();
        switch (view.getId()) {
            case R.id.main_tool_search_iv:
                mainActivity.golbalSearch();
                break;
            case R.id.main_tool_photo_iv:
                mainActivity.openDrawerFunction();
                break;
            case R.id.main_tool_app_iv:
                mainActivity.operteWorkBenchMarket();
                break;
            case R.id.work_me_ll:
                ChatWebviewActivity.show(getActivity(), "https://workbench.example/public/application/save_application", 10020, "添加应用");
                break;
        }
    }

    private int[] location;//记录顶部tab的location
    /**
     * screenH is the full screen height. lasth is the height given to the category grid once the
     * pinned tab row's screen position is known.
     */
    private int screenH, lasth;

    /**
     * Builds a figure-style indicator with a dp_15 corner radius, font_12 text and a translucent
     * background color (alpha 0xaa).
     */
    private IIndicator setupIndicatorView() {
        FigureIndicatorView indicatorView = new FigureIndicatorView(getContext());
        indicatorView.setRadius(getResources().getDimensionPixelOffset(R.dimen.dp_15));
        indicatorView.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_12));
        indicatorView.setBackgroundColor(Color.parseColor("#aa118EEA"));
        return indicatorView;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // Stays at {0,0} until the first scroll measures the pinned tab row. A y value of zero is
        // what marks it as not yet measured.
        location = new int[2];
        screenH = ScreenUtils.getScreenHeight();

        ViewGroup.LayoutParams statusBarLayoutParams = top_rl.getLayoutParams();
        // Header height equals the status bar plus 212 dp, so the banner and tools keep their size
        // below status bars of any height.
        statusBarLayoutParams.height = QMUIDisplayHelper.getStatusBarHeight(getActivity()) + SizeUtils.dp2px(212);
        top_rl.setLayoutParams(statusBarLayoutParams);

        RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) banner_view_rl.getLayoutParams();
        // Pushes the banner below the status bar and the 60 dp toolbar area.
        bannerParams.topMargin = QMUIDisplayHelper.getStatusBarHeight(getActivity()) + SizeUtils.dp2px(60);
        banner_view_rl.setLayoutParams(bannerParams);

        bannerAdapter = new BannerAdapter();
        // Ties the carousel to the fragment lifecycle. Pages arrive later through refreshData in
        // getBanner.
        bannerView.setLifecycleRegistry(getLifecycle())
                .setAdapter(bannerAdapter)
                .create();
        // Applies an avatar that setHeadImg stored before the views existed.
        if (headImg != null) {
            photoIv.setBackgroundDrawable(null);
            GlideApp.with(getActivity())
                    .load(headImg)
                    .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(8)))
                    .into(photoIv);
        }
        bannerView.setIndicatorSliderWidth(8, 8);
        bannerView.setIndicatorHeight(8);
        bannerView.setIndicatorSliderColor(Color.parseColor("#CCCCCC"), Color.parseColor("#FFFFFF"));
        // A page click only moves the separate indicatorView to the clicked position. It opens
        // nothing.
        bannerView.setOnPageClickListener((clickedView, position) -> {
            indicatorView.onPageSelected(position);
        });

        mDatas = new ArrayList<>();
        // The adapter is built on mDatas itself, and the network callbacks fill this same list
        // before calling setList.
        myAdapter = new MyAdapter(mDatas);
        GridLayoutManager plugManager = new GridLayoutManager(getActivity(), 5);
        workBenchRv.setLayoutManager(plugManager);
        workBenchRv.addItemDecoration(new SpaceItemDecorationTwo(20, 20, 20, 5));
        workBenchRv.setAdapter(myAdapter);

        // Drag is on and swipe is off, so items can be reordered but never removed by a gesture.
        BaseDraggableModule draggableModule =  new BaseDraggableModule(myAdapter);
        draggableModule.setDragEnabled(true);
        draggableModule.setSwipeEnabled(false);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new DragAndSwipeCallback(draggableModule) {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // The add-app item is always appended after the user's plugins, so the last
                // adapter position identifies it. Returning no flags there stops it from being
                // picked up, while every other item gets the callback's default flags.
                Log.e("TAG", "getMovementFlags: ");
                // 最后一项“添加应用”不可拖动
                if (viewHolder.getAdapterPosition() == mDatas.size() - 1) {
                    return makeMovementFlags(0, 0);
                }
                return super.getMovementFlags(recyclerView, viewHolder);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
                Log.e("TAG", "onMove: ");
                // Refusing the last position as a drop target means no item can land below the
                // add-app item. For example, with four plugins plus the add-app item, dragging
                // item 0 onto position 4 returns false and nothing moves.
                if (target.getAdapterPosition() == mDatas.size() -1){
                    return false;
                }
                return super.onMove(recyclerView, source, target);
            }
        });
        // attach拖拽控制器
        mItemTouchHelper.attachToRecyclerView(workBenchRv);
        // This listener returns false and so declines platform drag-and-drop events. Reordering
        // comes only from the ItemTouchHelper attached above.
        workBenchRv.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return false;
            }
        });

        // The add-app item is recognised here by its title, not its id, and opens the add-app
        // page. Any other item opens its own path, with its title as the page title.
        myAdapter.setOnItemClickListener((adapter, view, position) -> {
            //我常用
            if (mDatas.get(position).getTitle().equals("添加应用")) {
                ChatWebviewActivity.show(getActivity(), "https://workbench.example/public/application/save_application", 10020, "添加应用");
            } else {
                ChatWebviewActivity.show(getActivity(), mDatas.get(position).getPath(), 10020, mDatas.get(position).getTitle());
            }
        });
        draggableModule.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                //开始拖动
                Log.e("TAG", "pos: " + pos);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                //拖动
                Log.e("TAG", "from: " + from + "to:" + to);
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                //结束拖动
                Log.e("TAG", "pos: " + pos);
                // The order is saved only once the drag ends, not on every move, so each drag
                // sends a single request.
                sortMyPlugsList();
            }
        });


        /**
         * 分类下的插件列表
         */
        plugListDatas = new ArrayList<>();
        plugListAdapter = new TwoAdapter(plugListDatas);
        // Same five-column layout as the favourites grid, but it uses SpaceItemDecoration instead
        // of SpaceItemDecorationTwo.
        GridLayoutManager plugManager2 = new GridLayoutManager(getActivity(), 5);
        workBenchRvTwo.setLayoutManager(plugManager2);
        workBenchRvTwo.addItemDecoration(new SpaceItemDecoration(20, 20, 20, 5));
        workBenchRvTwo.setAdapter(plugListAdapter);
        // Opens the tapped category plugin's path, with its title as the page title.
        plugListAdapter.setOnItemClickListener((adapter, view, position) -> {
            ChatWebviewActivity.show(getActivity(), plugListDatas.get(position).getPath(), 10020, plugListDatas.get(position).getTitle());
        });

        /**
         * 菜单栏
         *  分类
         */
        mTitleDatas = new ArrayList<>();
        tabLayoutAdapter = new WorkTabLayoutAdapter(mTitleDatas);
        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        workBenchTabRv.setLayoutManager(manager);
        workBenchTabRv.setAdapter(tabLayoutAdapter);
        tabLayoutAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the tab that is already selected returns early, which avoids a reload and a
            // second loading dialog.
            if (chooseId.equals(mTitleDatas.get(position).getId())) {
                return;
            }
            // Flags every entry whose id equals the clicked one as selected and clears the rest.
            // chooseId is assigned inside the loop, so it ends up holding the clicked id.
            for (int i = 0; i < mTitleDatas.size(); i++) {
                if (mTitleDatas.get(position).getId().equals(mTitleDatas.get(i).getId())) {
                    mTitleDatas.get(i).setType(true);
                    chooseId = mTitleDatas.get(i).getId();
                } else {
                    mTitleDatas.get(i).setType(false);
                }
            }

            // The all id shows the grouped list through message 1. Any other id loads that
            // category with a loading dialog (type 0) and shows its grid through message 2.
            if (chooseId.equals("all")) {
                getNewPlugs();
                handler.sendEmptyMessage(1);
            } else {
                getPlugsList(mTitleDatas.get(position).getId(), 0);
                handler.sendEmptyMessage(2);
            }
            // Both bars read mTitleDatas, so both are redrawn to move the highlight.
            tabLayoutAdapterTop.notifyDataSetChanged();
            tabLayoutAdapter.notifyDataSetChanged();
        });
        // The pinned bar is given the same list object as the inline bar, so their selection flags
        // cannot drift apart.
        tabLayoutAdapterTop = new WorkTabLayoutAdapter(mTitleDatas);
        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        workBenchTabRvTop.setLayoutManager(manager);
        workBenchTabRvTop.setAdapter(tabLayoutAdapterTop);

        /**
         * 监听滚动
         * <p>
         * 如果滚动到中下部，置顶的条状将出现
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // View.setOnScrollChangeListener exists only from API 23. Below that level the toolbar
            // never fades and the pinned tab row never appears.
            scrollview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    L.e("scrolly" + scrollY);
                    // Once scrollY passes the status bar plus 76 dp, the toolbar and status bar
                    // are opaque white and the text and icons turn dark.
                    if (scrollY > QMUIDisplayHelper.getStatusBarHeight(getActivity()) + SizeUtils.dp2px(76)) {
                        title_tv.setTextColor(Color.parseColor("#000000"));
                        main_tool.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                        statusBar.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                        tool_search_iv.setImageResource(R.mipmap.main_tool_search_icon);
                        tool_app_iv.setImageResource(R.mipmap.work_bench_app_icon);
                    } else {
                        title_tv.setTextColor(Color.parseColor("#FFFFFF"));
                        tool_search_iv.setImageResource(R.mipmap.main_tool_search_white_icon);
                        tool_app_iv.setImageResource(R.mipmap.work_bench_app_white_icon);
                        if (scrollY > SizeUtils.dp2px(30)) {
                            // Alpha grows linearly from 0 at 30 dp to 255 at status bar plus 76
                            // dp, because 30 dp plus the 46 dp in the divisor equals 76 dp.
                            // Example at density 3 with a 72 px status bar: 30 dp is 90 px and the
                            // divisor is 72 + 138 = 210. A scrollY of 195 gives 105 / 210 × 255 =
                            // 127.5.
                            double per = ((float) (scrollY - SizeUtils.dp2px(30)) * 1.0) / ((float) (QMUIDisplayHelper.getStatusBarHeight(getActivity()) + SizeUtils.dp2px(46))) * 255;
                            int color = Color.argb((int) per, 255, 255, 255);
                            main_tool.setBackgroundColor(color);
                            statusBar.setBackgroundColor(color);
                            // Past half opacity the title and icons switch to their dark versions
                            // so they stay readable on the lightening background. In the example,
                            // 127.5 already crosses this threshold.
                            if (per > 127) {
                                title_tv.setTextColor(Color.parseColor("#000000"));
                                tool_search_iv.setImageResource(R.mipmap.main_tool_search_icon);
                                tool_app_iv.setImageResource(R.mipmap.work_bench_app_icon);
                            }
                        } else {
                            // For the first 30 dp of scroll the toolbar and status bar stay fully
                            // transparent over the header.
                            main_tool.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                            statusBar.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                        }
                    }
                    // Measures the pinned tab row once, on the first scroll, and sizes the
                    // category grid to fill the screen below it. Example: a 2000 px screen, the
                    // row at y 300 and 48 dp = 144 px gives a grid height of 2000 − 444 = 1556 px.
                    if (location[1] == 0) {
                        workBenchTabRvTop.getLocationOnScreen(location);
                        lasth = screenH - (location[1] + SizeUtils.dp2px(48));
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) workBenchRvTwo.getLayoutParams();
                        params.height = lasth;
                        workBenchRvTwo.setLayoutParams(params);
                    }
                    int yPosition[] = new int[2];
                    // Checked only while the inline tab row is visible. Once its top passes above
                    // the status bar plus 48 dp, meaning it slides under the toolbar, the pinned
                    // copy is shown, and scrolling back hides it again.
                    if (workBenchTabRv.getVisibility() == View.VISIBLE) {
                        workBenchTabRv.getLocationOnScreen(yPosition);
                        int py = yPosition[1];
                        L.e("yPosition==" + py + "==getStatusBarHeight==" + QMUIDisplayHelper.getStatusBarHeight(getActivity()) + SizeUtils.dp2px(48));
                        if (py < QMUIDisplayHelper.getStatusBarHeight(getActivity()) + SizeUtils.dp2px(48)) {
                            work_bench_tab_rv_top_ll.setVisibility(View.VISIBLE);
                        } else {
                            work_bench_tab_rv_top_ll.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }

        // Same selection logic as the inline bar's listener. Both must stay identical, because
        // either bar can change chooseId and both views read it.
        tabLayoutAdapterTop.setOnItemClickListener((adapter, view, position) -> {
            if (chooseId.equals(mTitleDatas.get(position).getId())) {
                return;
            }
            for (int i = 0; i < mTitleDatas.size(); i++) {
                if (mTitleDatas.get(position).getId().equals(mTitleDatas.get(i).getId())) {
                    mTitleDatas.get(i).setType(true);
                    chooseId = mTitleDatas.get(i).getId();
                } else {
                    mTitleDatas.get(i).setType(false);
                }
            }

            if (chooseId.equals("all")) {
                getNewPlugs();
                handler.sendEmptyMessage(1);
            } else {
                getPlugsList(mTitleDatas.get(position).getId(), 0);
                handler.sendEmptyMessage(2);
            }
            tabLayoutAdapterTop.notifyDataSetChanged();
            tabLayoutAdapter.notifyDataSetChanged();
        });

        mAlldatas = new ArrayList<>();
        // The all view is a vertical list of category groups, each laid out by AllAdapter.
        allAdapter = new AllAdapter(mAlldatas);
        LinearLayoutManager allManager = new LinearLayoutManager(getActivity());
        workBenchRvNew.setLayoutManager(allManager);
        workBenchRvNew.setAdapter(allAdapter);


    }


    @Override
    protected void initData() {
        super.initData();
        // Plugin lists are not requested here, because getPlugsCate calls getNewPlugs once the
        // tabs are known. The three requests run independently.
        getBanner();
        getPlugsCate();
        getApprovalCountItem();
    }

    private void sortMyPlugsList() {
        // Builds a comma-separated list of ids in the current display order, skipping the add-app
        // item (id 0). For example, ids 7, 3, 0 give "7,3". A successful response changes nothing
        // on screen, and an error shows the error dialog.
        StringBuilder stringBuilder = new StringBuilder();
        for (PlugBean.ListBean listBean : mDatas) {
            if (listBean.getId() == 0) {
                continue;
            }
            // A comma is written only when something is already in the builder, so the output
            // never has a leading comma, even when skipped items come first.
            if (stringBuilder.toString().length() > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(listBean.getId());
        }
        addDisposable(Api2.sortMinePlug(stringBuilder.toString()).subscribe(new Consumer<Result>() {
            @Override
            public void accept(Result result) throws Exception {
                result.isSuccssed();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                showErrorDialog(0, ExceptionHandle.handleException(throwable));
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the current view silently (type 1, no dialog) and refreshes the badge. chooseId
        // starts as "all", so a resume before the categories arrive loads the all view.
        if (chooseId != null && !TextUtils.isEmpty(chooseId)) {
            if (chooseId.equals("all")) {
                getNewPlugs();
            } else {
                getPlugsList(chooseId, 1);
            }
        }
        getApprovalCountItem();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only when the fragment becomes visible again, for example on a show/hide tab switch,
        // does it run the same silent reload and badge refresh as onResume.
        if (!hidden) {
            if (chooseId.equals("all")) {
                getNewPlugs();
            } else {
                getPlugsList(chooseId, 1);
            }
            getApprovalCountItem();
        }
    }

    private void getBanner() {
        // On success, replaces every banner page with the returned list. A failed result or a
        // network error shows the error dialog and leaves the current pages as they are.
        addDisposable(Api2.getBanner()
                .subscribe(new Consumer<Result<BannerBean>>() {
                    @Override
                    public void accept(Result<BannerBean> response) throws Exception {
                        if (response.isSuccssed()) {
                            bannerView.refreshData(response.getData().getList());
                        } else {
                            showErrorDialog(0, response.getInfo());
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
     * 获取所有的插件的分类及我常用的插件
     */
    private void getNewPlugs() {
        addDisposable(Api2.getAllPlugs("all")
                .subscribe(new Consumer<Result<AllPlugContainBean>>() {
                    @Override
                    public void accept(Result<AllPlugContainBean> response) throws Exception {
                        if (response.isSuccssed()) {

                            // Clears and redraws first, so stale groups disappear even when the
                            // new list is empty and only the empty view gets set.
                            if (mAlldatas.size() > 0) {
                                mAlldatas.clear();
                                allAdapter.notifyDataSetChanged();
                            }
                            // Updated before setList, so rows bound from the new data read the new
                            // flag.
                            isShowApproval = response.getData().getIs_approve_show();
                            if (response.getData().getList().size() > 0) {
                                allAdapter.setList(response.getData().getList());
                            } else {
                                allAdapter.setEmptyView(R.layout.view_empty);
                            }

                            if (mDatas.size() > 0) {
                                mDatas.clear();
                                myAdapter.notifyDataSetChanged();
                            }
                            // The response also carries the user's favourites, so the top grid is
                            // rebuilt on every all-view load.
                            if (response.getData().getMy_list().size() > 0) {
                                workBenchRv.setVisibility(View.VISIBLE);
                                mDatas.addAll(response.getData().getMy_list());
                                // The add-app item, with id 0 and empty icon and path, goes after
                                // the user's plugins. MyAdapter and sortMyPlugsList recognise it
                                // by that id.
                                mDatas.add(new PlugBean.ListBean(0, "", "", "添加应用"));
                                myAdapter.setList(mDatas);
                                if (workMeLl.getVisibility() == View.VISIBLE) {
                                    workMeLl.setVisibility(View.GONE);
                                }
                            } else {
                                // With no favourites the grid is hidden and workMeLl, which opens
                                // the add-app page, is shown instead of a grid holding only the
                                // add-app item.
                                workBenchRv.setVisibility(View.GONE);
                                if (workMeLl.getVisibility() == View.GONE) {
                                    workMeLl.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            showErrorDialog(0, response.getInfo());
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
     * 我常用的插件
     */
    private void getPlug() {
        addDisposable(Api2.getPlug()
                .subscribe(new Consumer<Result<PlugBean>>() {
                    @Override
                    public void accept(Result<PlugBean> response) throws Exception {
                        // Fills only the favourites grid, using the same clear, fill and
                        // append-add-app steps as getNewPlugs.
                        if (response.isSuccssed()) {
                            if (mDatas.size() > 0) {
                                mDatas.clear();
                                myAdapter.notifyDataSetChanged();
                            }
                            if (response.getData().getList().size() > 0) {
                                workBenchRv.setVisibility(View.VISIBLE);
                                mDatas.addAll(response.getData().getList());
                                mDatas.add(new PlugBean.ListBean(0, "", "", "添加应用"));
                                myAdapter.setList(mDatas);
                                if (workMeLl.getVisibility() == View.VISIBLE) {
                                    workMeLl.setVisibility(View.GONE);
                                }
                            } else {
                                workBenchRv.setVisibility(View.GONE);
                                if (workMeLl.getVisibility() == View.GONE) {
                                    workMeLl.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            showErrorDialog(0, response.getInfo());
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
     * 获取顶部的分类名称
     */
    private void getPlugsCate() {
        addDisposable(Api2.getPlugsCate()
                .subscribe(new Consumer<Result<PlugsCateBean>>() {
                    @Override
                    public void accept(Result<PlugsCateBean> response) throws Exception {
                        if (response.isSuccssed()) {
                            // Replaces mTitleDatas with a fresh list, then hands that same list to
                            // both tab adapters so they keep sharing selection flags.
                            mTitleDatas = new ArrayList<>();
                            mTitleDatas.addAll(response.getData().getList());
                            if (mTitleDatas.size() > 0) {
                                // Preselects the first category and records its id. If the list is
                                // empty, chooseId keeps its previous value.
                                mTitleDatas.get(0).setType(true);
                                chooseId = mTitleDatas.get(0).getId();
                            }
                            // Called whatever the first id is, so the first load after categories
                            // arrive always fills the all list.
                            getNewPlugs();
                            tabLayoutAdapter.setList(mTitleDatas);
                            tabLayoutAdapterTop.setList(mTitleDatas);
                            for (int i = 0; i < mTitleDatas.size(); i++) {

                            }
                        } else {
                            showErrorDialog(0, response.getInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        showErrorDialog(0, ExceptionHandle.handleException(throwable));
                    }
                }));
    }

    private void getApprovalCountItem() {
        // Called from initData, onResume, onHiddenChanged and the timer handler, so badges update
        // whenever the screen returns and on each timer tick.
        addDisposable(Api2.getApprovalCountItem()
                .subscribe(new Consumer<Result<PlugBean.ListBean>>() {
                    @Override
                    public void accept(Result<PlugBean.ListBean> response) throws Exception {
                        // The approval item only overrides badge counts. All grids are redrawn so
                        // matching cells pick up the new count.
                        if (response.isSuccssed()) {
                            PlugBean.ListBean listBean = response.getData();
                            approvalCountItem = listBean;
                            myAdapter.notifyDataSetChanged();
                            plugListAdapter.notifyDataSetChanged();
                            allAdapter.notifyDataSetChanged();
                        } else {
                            showErrorDialog(0, response.getInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showErrorDialog(0, ExceptionHandle.handleException(throwable));
                    }
                }));
    }

    /**
     * Id of the selected category, "all" until categories arrive. onResume, onHiddenChanged, the
     * timer and both refresh methods use it to choose between getNewPlugs and getPlugsList.
     */
    private String chooseId = "all";

    //获取插件列表
    private void getPlugsList(String cateId, int type) {
        // Type 0 is a user tab switch and shows a loading dialog that the success callback
        // dismisses. Type 1 is a background refresh with no dialog. The response also carries the
        // user's favourites, so mDatas is rebuilt here as well.
        if (type == 0) {
            showLoadingDialog("加载中");
        }
        addDisposable(Api2.getAllOtherPlugs(cateId)
                .subscribe(new Consumer<Result<AllOtherCategoryPlugBean>>() {
                    @Override
                    public void accept(Result<AllOtherCategoryPlugBean> response) throws Exception {
                        if (response.isSuccssed()) {
                            // Cleared before the new data is set, so a category with no plugins
                            // shows only the empty view rather than the previous category's items.
                            if (plugListDatas.size() > 0) {
                                plugListDatas.clear();
                                plugListAdapter.notifyDataSetChanged();
                            }
                            isShowApproval = response.getData().getIs_approve_show();
                            if (type == 0) {
                                dismissLoadingDialog();
                            }
                            if (response.getData().getList().size() > 0) {
                                plugListAdapter.setList(response.getData().getList());
                            } else {
                                plugListAdapter.setEmptyView(R.layout.view_empty);
                            }

                            if (mDatas.size() > 0) {
                                mDatas.clear();
                                myAdapter.notifyDataSetChanged();
                            }
                            if (response.getData().getMy_list().size() > 0) {
                                workBenchRv.setVisibility(View.VISIBLE);
                                mDatas.addAll(response.getData().getMy_list());
                                mDatas.add(new PlugBean.ListBean(0, "", "", "添加应用"));
                                myAdapter.setList(mDatas);
                                if (workMeLl.getVisibility() == View.VISIBLE) {
                                    workMeLl.setVisibility(View.GONE);
                                }
                            } else {
                                workBenchRv.setVisibility(View.GONE);
                                if (workMeLl.getVisibility() == View.GONE) {
                                    workMeLl.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            showErrorDialog(0, response.getInfo());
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
     * 轮播图
     */
    private class BannerAdapter extends BaseBannerAdapter<BannerBean.ListBean> {

        /**
         * Loads each page's image into the banner_item layout with a center crop and 12 px rounded
         * corners.
         */
        @Override
        protected void bindData(com.zhpan.bannerview.BaseViewHolder<BannerBean.ListBean> holder, BannerBean.ListBean data, int position, int pageSize) {
            ImageView imageView = holder.findViewById(R.id.banner_image);
            GlideApp.with(getActivity())
                    .load(data.getImg())
                    .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(12)))
                    .into(imageView);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.banner_item;
        }
    }

    /**
     * 我的常用
     */
    private class MyAdapter extends BaseQuickAdapter<PlugBean.ListBean, BaseViewHolder> implements DraggableModule {

        public MyAdapter(@Nullable List<PlugBean.ListBean> data) {
            super(R.layout.item_plug, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, PlugBean.ListBean item) {
            holder.setText(R.id.item_plug_tv, item.getTitle());
            ImageView imageView = holder.getView(R.id.item_plug_iv);
            // Id 0 marks the add-app item. Its badge is hidden and it shows the local add icon
            // instead of a network image.
            if (item.getId() == 0) {
                  holder.setGone(R.id.unread_ll,true);
                GlideApp.with(getActivity())
                        .load(R.mipmap.work_bench_add_app)
                        .into(imageView);
            } else {
                int count = item.getCount();
                // The approval item replaces the count of the entry with the same plug_id. This
                // grid does not read isShowApproval.
                if (approvalCountItem != null) {
                    if (approvalCountItem.getPlug_id() == item.getPlug_id()) {
                        count = approvalCountItem.getCount();
                    }
                }
                String strCount = String.valueOf(count);
                // Counts above 99 show as "99+", so 150 displays "99+". A count of 0 or less hides
                // the badge.
                holder.setText(R.id.unread_tv, count > 99 ? "99+" : strCount);
                if (count > 0) {
                    holder.setGone(R.id.unread_ll, false);
                } else {
                    holder.setGone(R.id.unread_ll, true);
                }
                GlideApp.with(getActivity())
                        .load(item.getIcon())
                        .into(imageView);
            }
        }
    }

    /**
     * 其他插件列表
     */
    private class TwoAdapter extends BaseQuickAdapter<PlugsListBean.ListBean, BaseViewHolder> {
        public TwoAdapter(@Nullable List<PlugsListBean.ListBean> data) {
            super(R.layout.item_plug, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, PlugsListBean.ListBean item) {
            holder.setText(R.id.item_plug_tv, item.getTitle());
            ImageView imageView = holder.getView(R.id.item_plug_iv);
            GlideApp.with(getActivity())
                    .load(item.getIcon())
                    .into(imageView);
            int count = item.getCount();
            if (approvalCountItem != null) {
                // Here the approval item's plug_id is matched against the item's id. With
                // isShowApproval 0 the matching badge is forced to 0 and hidden. Otherwise the
                // approval count replaces the item's own count.
                if (approvalCountItem.getPlug_id() == item.getId()) {
                    if (isShowApproval == 0) {
                        count = 0;
                    } else {
                        count = approvalCountItem.getCount();
                    }
                }
            }
            String strCount = String.valueOf(count);
            holder.setText(R.id.unread_tv, count > 99 ? "99+" : strCount);
            if (count > 0) {
                holder.setGone(R.id.unread_ll, false);
            } else {
                holder.setGone(R.id.unread_ll, true);
            }
        }
    }

    /**
     * 所有插件
     */
    private class AllAdapter extends BaseQuickAdapter<NewPlugsBean.ListBean, BaseViewHolder> {
        public AllAdapter(@Nullable List<NewPlugsBean.ListBean> data) {
            super(R.layout.item_all_plug, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, NewPlugsBean.ListBean item) {
            holder.setText(R.id.item_plug_all_tv, item.getName());
            RecyclerView recyclerView = holder.getView(R.id.item_plug_all_rv);
            // Every bind sets a fresh layout manager and adapter, because a recycled row may have
            // been showing a different group.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
            // Removing the first decoration before adding one keeps exactly one per nested grid.
            // Without it, each rebind of a recycled row would stack more spacing.
            if (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0);
            }
            recyclerView.addItemDecoration(new SpaceItemDecorationTwo(20, 20, 20, 5));
            ThreeAdapter threeAdapter = new ThreeAdapter(item.getPlugs_list());
            recyclerView.setAdapter(threeAdapter);
            // The listener captures this bind's item, so the position indexes that group's
            // plugs_list.
            threeAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    ChatWebviewActivity.show(getActivity(), item.getPlugs_list().get(position).getPath(), 10020, item.getPlugs_list().get(position).getTitle());
                }
            });

        }


    }

    /**
     * Cells of the nested grids in the all view. Badge rules match TwoAdapter: isShowApproval 0
     * hides the matching approval count.
     */
    private class ThreeAdapter extends BaseQuickAdapter<NewPlugsBean.ListBean.PlugsListBean, BaseViewHolder> {

        public ThreeAdapter(@Nullable List<NewPlugsBean.ListBean.PlugsListBean> data) {
            super(R.layout.item_plug, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder,
                               @NonNull NewPlugsBean.ListBean.PlugsListBean item) {
            holder.setText(R.id.item_plug_tv, item.getTitle());
            ImageView imageView = holder.getView(R.id.item_plug_iv);
            GlideApp.with(getActivity())
                    .load(item.getIcon())
                    .into(imageView);
            int count = item.getCount();
            if (approvalCountItem != null) {
                if (approvalCountItem.getPlug_id() == item.getId()) {
                    if (isShowApproval == 0) {
                        count = 0;
                    } else {
                        count = approvalCountItem.getCount();
                    }
                }

            }
            String strCount = String.valueOf(count);
            holder.setText(R.id.unread_tv, count > 99 ? "99+" : strCount);
            if (count > 0) {
                holder.setGone(R.id.unread_ll, false);
            } else {
                holder.setGone(R.id.unread_ll, true);
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment, which lets the timer task reach the views. Message 1 shows the all list, 2
     * shows the category grid, and 3 reloads the current view and badge.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    workBenchRvTwo.setVisibility(View.GONE);
                    workBenchRvNew.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // Switches only when the grid is hidden, so moving between categories leaves
                    // visibility alone.
                    if (workBenchRvTwo.getVisibility() == View.GONE) {
                        workBenchRvTwo.setVisibility(View.VISIBLE);
                        workBenchRvNew.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    //定时更新列表，每隔300秒更新一次
                    Log.e("timertimer", "handleMessage: 执行");
                    if (chooseId.equals("all")) {
                        getNewPlugs();
                    } else {
                        getPlugsList(chooseId, 1);
                    }
                    getApprovalCountItem();
                    break;
            }
        }
    };

    /**
     * Acts only when mTitleDatas exists and is empty, that is, when categories loaded as an empty
     * list. It then reloads banner, current list and categories. Once any category exists it does
     * nothing.
     */
    public void refresh() {
        if (mTitleDatas != null && mTitleDatas.size() == 0) {
            getBanner();
            if (chooseId.equals("all")) {
                getNewPlugs();
            } else {
                getPlugsList(chooseId, 1);
            }
            getPlugsCate();
        }
    }

    /**
     * Reloads only the current list, silently, without touching the banner, the categories or the
     * badge.
     */
    public void refreshMain() {
        if (chooseId.equals("all")) {
            getNewPlugs();
        } else {
            getPlugsList(chooseId, 1);
        }
    }

}
