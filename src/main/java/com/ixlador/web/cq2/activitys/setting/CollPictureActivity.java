/*
 * Loads the user's collected images and lays them out as year headers, each followed by month
 * blocks that hold a three-column grid of that month's pictures. getCollectList fetches the list
 * when the widgets are set up. It walks the items in order and builds a flat mixed list of
 * CollPictureYearBean and CollPictureMonthBean, which the binder adapter draws with YearBinder and
 * MonthBinder. Each month block gets its own MonthAdpater, and tapping a picture opens it in
 * ImageShowActivity.
 */
package com.ixlador.web.cq2.activitys.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.L;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseBinderAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.binder.QuickItemBinder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.model.CollPictureMonthBean;
import com.ixlador.web.cq2.model.CollPictureYearBean;
import com.ixlador.web.cq2.model.CollectListBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CollPictureActivity extends ToolbarActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.coll_picture_rv)
    RecyclerView collPictureRv;

    /**
     * One adapter serves both row kinds: each item handed to setList picks its binder, and so its
     * layout, by its runtime class.
     */
    private BaseBinderAdapter adapter = new BaseBinderAdapter();
    private List<CollectListBean.ListBean.DataBean> mDatas = new ArrayList<>();


    public static void show(Context context) {
        context.startActivity(new Intent(context, CollPictureActivity.class));
    }

    @Override
    protected int initRansulcent() {
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        TranslucentUtils.setWihiteTranslucentStatus(this);
        return -100;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        getCollectList();
        // A CollPictureYearBean draws a year header; a CollPictureMonthBean draws a month label
        // with its own picture grid.
        adapter.addItemBinder(CollPictureYearBean.class, new YearBinder())
                .addItemBinder(CollPictureMonthBean.class, new MonthBinder());
        collPictureRv.setLayoutManager(new LinearLayoutManager(this));
        collPictureRv.setAdapter(adapter);

    }


    private void getCollectList() {
        // Asks only for collections of type "image" with no keyword, so each item's content later
        // becomes a Glide load source in MonthAdpater.
        addDisposable(Api2.collectList("image",null)
                .subscribe(new Consumer<Result<CollectListBean>>() {
                               @Override
                               public void accept(Result<CollectListBean> collectListBeanResult) throws Exception {
                                   // A result code of 1 means success; any other code shows the
                                   // server's info text in an error dialog and leaves the list as
                                   // it was.
                                   if (collectListBeanResult.getCode() == 1) {
                                       mDatas = collectListBeanResult.getData().getList().getData();

                                       // An empty result skips the loop and ends with setList on
                                       // an empty list, so only the empty view shows.
                                       if (mDatas.size()==0){
                                           adapter.setEmptyView(R.layout.view_empty);
                                       }


                                       // yearList and monthList record the headers already opened,
                                       // in order; only their last entries matter, as the year and
                                       // month of the group being filled.
                                       List<String> yearList = new ArrayList<>();
                                       List<String> monthList = new ArrayList<>();
                                       //一个月的所有图片
                                       List<String> contantList = new ArrayList<>();


                                       // Flat row sequence for the adapter: a year bean, then one
                                       // month bean per month of that year, then the next year
                                       // bean, and so on.
                                       List<Object> resultlist = new ArrayList<>();
                                       // Relies on items arriving newest first, with create_time
                                       // holding the year in characters 0–3 and the month in 5–6.
                                       // Trace for months 05, 05 and 03 of one year, then 12 of
                                       // the year before: item 0 emits the year header; item 1
                                       // joins month 05; item 2 closes 05 with two images and
                                       // starts 03; item 3 closes 03, emits the earlier year
                                       // header and, being last, month 12 with one image.
                                       for (int i = 0; i < mDatas.size(); i++) {
                                           if (yearList.size() > 0) {
                                               int yearListIndex = yearList.size();
                                               int monthListIndex = monthList.size();
                                               // A new year starts only when the item's year is
                                               // strictly lower than the current one; an equal or
                                               // higher year stays in the current year's branch.
                                               if (Integer.parseInt(mDatas.get(i).getCreate_time().substring(0, 4)) < Integer.parseInt(yearList.get(yearListIndex - 1))) {
                                                   yearList.add(mDatas.get(i).getCreate_time().substring(0, 4));
                                                   // Closes the current month before the new year
                                                   // header so it stays under its own year;
                                                   // --monthListIndex points at the last recorded
                                                   // month.
                                                   resultlist.add(new CollPictureMonthBean(monthList.get(--monthListIndex), contantList));
                                                   resultlist.add(new CollPictureYearBean(mDatas.get(i).getCreate_time().substring(0, 4)));
                                                   monthList.add(mDatas.get(i).getCreate_time().substring(5, 7));
                                                   // A fresh list is needed because the month bean just
                                                   // added keeps a reference to the old one, and
                                                   // further adds would land in the closed month.
                                                   contantList = new ArrayList<>();
                                                   contantList.add(mDatas.get(i).getContent());
                                                   if (i == mDatas.size() - 1) {
                                                       resultlist.add(new CollPictureMonthBean(mDatas.get(i).getCreate_time().substring(5, 7), contantList));
                                                   }
                                                   L.e("collectList2");
                                               } else {
                                                   // Within the same year, a strictly lower month
                                                   // starts a new block, and the previous month's bean
                                                   // is emitted with everything gathered so far.
                                                   if (Integer.parseInt(mDatas.get(i).getCreate_time().substring(5, 7)) < Integer.parseInt(monthList.get(--monthListIndex))) {
                                                       resultlist.add(new CollPictureMonthBean(monthList.get(monthListIndex), contantList));
                                                       monthList.add(mDatas.get(i).getCreate_time().substring(5, 7));
                                                       contantList = new ArrayList<>();
                                                       contantList.add(mDatas.get(i).getContent());
                                                       if (i == mDatas.size() - 1) {
                                                           resultlist.add(new CollPictureMonthBean(mDatas.get(i).getCreate_time().substring(5, 7), contantList));
                                                       }
                                                       L.e("collectList3");
                                                   } else {
                                                       contantList.add(mDatas.get(i).getContent());
                                                       // A last item that only joins the current month has
                                                       // no later item to close that month, so the bean is
                                                       // emitted here with all of the month's images.
                                                       if (i == mDatas.size() - 1) {
                                                           resultlist.add(new CollPictureMonthBean(mDatas.get(i).getCreate_time().substring(5, 7),contantList));
                                                       }
                                                       L.e("collectList4");
                                                   }
                                               }
                                           } else {
                                               L.e("collectList1");
                                               // The first item opens a year header and a month but
                                               // emits no month bean yet, since later items may
                                               // join that month.
                                               yearList.add(mDatas.get(i).getCreate_time().substring(0, 4));
                                               resultlist.add(new CollPictureYearBean(mDatas.get(i).getCreate_time().substring(0, 4)));
                                               monthList.add(mDatas.get(i).getCreate_time().substring(5, 7));
                                               contantList.add(mDatas.get(i).getContent());
                                               // i is 0 here, so this item is the last one only in
                                               // a single-item list; longer lists get their final
                                               // month from the other branches.
                                               if (mDatas.size()==1){
                                                   resultlist.add(new CollPictureMonthBean(mDatas.get(i).getCreate_time().substring(5, 7),contantList));
                                               }

                                           }
                                       }
                                       adapter.setList(resultlist);
                                   } else {
                                       showErrorDialog(0, collectListBeanResult.getInfo());
                                   }

                               }

                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // Request failures are turned into a message by ExceptionHandle
                                // and shown in the same dialog as server errors.
                                showErrorDialog(0, ExceptionHandle.handleException(throwable));

                            }
                        })
        );
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_coll_picture;
    }

    @Nullable
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Static, so it reaches a context only through getContext(). It draws the year text, and a tap
     * shows the row's adapter position in a toast.
     */
    private final static class YearBinder extends QuickItemBinder<CollPictureYearBean> {

        @Override
        public void convert(@NotNull BaseViewHolder viewHolder, CollPictureYearBean data) {
            viewHolder.setText(R.id.item_coll_picture_year_tv, data.getYear());
        }


        @Override
        public void onClick(@NotNull BaseViewHolder viewHolder, @NotNull View view, CollPictureYearBean data, int position) {
            Toast.makeText(getContext(), "click index: " + (position), Toast.LENGTH_SHORT).show();
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_coll_picture_year;
        }
    }

    /**
     * Not static, because it needs the activity as the context for the grid's layout manager and
     * for opening ImageShowActivity.
     */
    private final class MonthBinder extends QuickItemBinder<CollPictureMonthBean> {

        @Override
        public void convert(@NotNull BaseViewHolder viewHolder, CollPictureMonthBean data) {
            viewHolder.setText(R.id.item_coll_picture_month_tv, data.getMonth());

            RecyclerView rv = viewHolder.getView(R.id.item_coll_picture_month_rv);
            // Every bind sets a new three-column grid and a new MonthAdpater on the nested list,
            // so a recycled row never keeps another month's images.
            rv.setLayoutManager(new GridLayoutManager(CollPictureActivity.this, 3));
            MonthAdpater monthAdpater = new MonthAdpater(data.getContant());
            rv.setAdapter(monthAdpater);
            monthAdpater.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                    // i is the position in this month's grid, which is also the index into
                    // data.getContant(), the list the grid adapter was built from.
                    ImageShowActivity.show(CollPictureActivity.this, data.getContant().get(i));
                }
            });
        }

        @Override
        public void onClick(@NotNull BaseViewHolder viewHolder, @NotNull View view, CollPictureMonthBean data, int position) {
            Toast.makeText(getContext(), "click index: " + (position), Toast.LENGTH_SHORT).show();
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_coll_picture_month;
        }
    }

    private class MonthAdpater extends BaseQuickAdapter<String, BaseViewHolder> {

        public MonthAdpater(@Nullable List<String> data) {
            super(R.layout.item_coll_picture_month_picture, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView iv = helper.getView(R.id.item_coll_picture_month_picture_iv);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv.getLayoutParams();
            // Splits the screen width, less 60dp, into three equal squares. For example, 1080px at
            // density 3 gives (1080 − 180) / 3 = 300px per side, and integer division drops any
            // remainder.
            params.width = (int) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(60)) / 3;
            params.height = (int) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(60)) / 3;
            iv.setLayoutParams(params);
            GlideApp.with(CollPictureActivity.this).load(item).into(iv);
        }
    }
}
