/*
 * Shows the cloud document screen: a four-page pager of document lists with a tab strip, a
 * promotional banner, a storage-capacity line, and pop-ups for filtering, sorting and adding
 * content. Filter and sort choices are stored in fields and then pushed to every list page, which
 * the pager keeps attached so the pushes land on live fragments. Adding content follows two upload
 * paths: a direct multipart upload for images and an OSS upload for videos. Both end in
 * uploadFile, which registers the item with the server and inserts it into the page whose index
 * equals the is_public value. That index is taken from currentItem when an upload starts, so a
 * page change during the transfer does not move the item.
 */
package com.ixlador.web.cq2.fragments.main;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import boby.com.common.handler.runable.Action;
import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.FileUtils;
import boby.com.common.utils.L;
import boby.com.common.utils.QMUIDisplayHelper;
import boby.com.common.utils.TimeUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.MyApplication;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.document.CloudAuthorityActivity;
import com.ixlador.web.cq2.activitys.store.RamUpdateActivity;
import com.ixlador.web.cq2.baseImpl.BaseFragment;
import com.ixlador.web.cq2.dialog.CommonDialog;
import com.ixlador.web.cq2.fragments.document.DocumentListFragment;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.helper.IOssCallBack;
import com.ixlador.web.cq2.helper.OssManager;
import com.ixlador.web.cq2.helper.PhotoHelper;
import com.ixlador.web.cq2.model.DocumentBannerBean;
import com.ixlador.web.cq2.model.DocumentListBean;
import com.ixlador.web.cq2.model.FileTypeBean;
import com.ixlador.web.cq2.model.FileUploadServerBean;
import com.ixlador.web.cq2.model.OSSUploadInfoBean;
import com.ixlador.web.cq2.model.PicUpLoadBean;
import com.ixlador.web.cq2.model.RamBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.model.UploadDirBean;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;
import com.ixlador.web.cq2.pop.DocumentAddPopWin;
import com.ixlador.web.cq2.pop.DocumentChooseTypePopWin;
import com.ixlador.web.cq2.pop.DocumentSortPopWin;
import com.ixlador.web.cq2.pop.RamUpdartPop;
import com.ixlador.web.cq2.pop.UploadFilePop;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;
import com.zhpan.indicator.IndicatorView;

import io.reactivex.functions.Consumer;

import java.io.File;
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class DocumentFragment extends BaseFragment {

    /**
     * Picks images and reports the chosen path through the callback set in initWidget; it also
     * receives the non-video branch of request 9054.
     */
    private PhotoHelper photoHelper;

    /**
     * Tracks the selected page. Because it doubles as the is_public argument for uploads, an
     * asynchronous upload captures it when it starts and uses that value when it finishes.
     */
    private int currentItem = 0;

    @BindView(R.id.choose_type_iv)
    ImageView chooseTypeIv;

    @BindView(R.id.choose_type_iv_two)
    ImageView chooseTypeIvTwo;

    @BindView(R.id.magic_indicator_document)
    MagicIndicator magicIndicatorDocument;

    @BindView(R.id.view_pager_document)
    ViewPager viewPagerDocument;

    @BindView(R.id.docu_float_button)
    ImageButton docuFloatButton;

    @BindView(R.id.document_ll)
    RelativeLayout documentLl;
    @BindView(R.id.banner_view_rl)
    RelativeLayout bannerViewRl;
    @BindView(R.id.banner_close_img)
    ImageView closeImg;
    @BindView(R.id.document_magic_ll)
    LinearLayout documentMagicLl;
    @BindView(R.id.banner_view)
    BannerViewPager bannerView;
    @BindView(R.id.indicator_view)
    IndicatorView indicatorView;
    @BindView(R.id.ram_tv)
    TextView ramTv;
    @BindView(R.id.ram_update_tv)
    TextView ramUpdateTv;
    @BindView(R.id.document_ram_ll)
    LinearLayout documentRamLl;

    /**
     * The pager's adapter; its getItem is also used to reach stored pages when pushing sort
     * changes and refreshing after request 10001.
     */
    private MyAdapter comFragmentAdapter;

    /**
     * Tab titles; their count of four sets the page count for both the pager adapter and the tab
     * strip.
     */
    private List<String> mTitleDatas;

    /**
     * Holds only the most recently created tab title, since getTitleView reassigns it for every
     * index.
     */
    private SimplePagerTitleView simplePagerTitleView;

    /**
     * Total capacity text from the last successful getRam, quoted in the capacity request sent to
     * the admin; it stays null until that call succeeds.
     */
    private String ram;

    /**
     * Defaults for the sort and filter state. sortType starts at "time", the order the list pages
     * load with. lately starts at "all" to match the entry that setmDatas marks as selected.
     * fileType is replaced by the first server label once getData succeeds.
     */
    private String sortType = "time";

    private String fileType = "";

    private String lately = "all";

    /**
     * Progress pop-up of the latest video upload; cancel, success and failure all dismiss this
     * instance.
     */
    private UploadFilePop uploadFilePop;

    /**
     * Shared OssManager instance, configured per upload in upload.
     */
    private OssManager ossManager;

    /**
     * File-type filter options loaded by getData; each entry's selected flag mirrors fileType
     * after a filter is confirmed.
     */
    private List<FileTypeBean.ScreenBean> mDatas = new ArrayList<>();
    /**
     * Fixed second filter group built by setmDatas; each entry's selected flag mirrors lately
     * after a filter is confirmed.
     */
    private List<FileTypeBean.ScreenBean> mDatasTwo = new ArrayList<>();

    private Map<Integer, DocumentListFragment> mPageReferenceMap = new HashMap<>();

    /**
     * The four list pages by index, which also serves as the drive index for uploads;
     * MyAdapter.instantiateItem keeps each slot pointing at the attached instance.
     */
    private List<DocumentListFragment> listFragments = new ArrayList<>();
    private BannerAdapter bannerAdapter;

    /**
     * Takes no arguments; all state is built in initWidget and initData.
     */
    public static DocumentFragment newInstance() {
        return new DocumentFragment();
    }

    /**
     * Dispatches the five bound clicks. Filter and sort choices are saved in fields before being
     * fanned out, so the next pop-up opens with the same selections.
     */
    @OnClick({R.id.choose_type_iv, R.id.choose_type_iv_two, R.id.docu_float_button, R.id.ram_update_tv, R.id.banner_close_img})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.choose_type_iv:
                // The pop-up receives both option lists plus the current selections and page index
                // so it can show what is active now.
                final DocumentChooseTypePopWin chooseTypePopWin = new DocumentChooseTypePopWin(getActivity(), mDatas, mDatasTwo, fileType, lately, viewPagerDocument.getCurrentItem());
                chooseTypePopWin.setOnClickBottomListener(new DocumentChooseTypePopWin.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick(String fileTypeTwo, String latelyTwo) {
                        fileType = fileTypeTwo;
                        lately = latelyTwo;
                        // Marks only entries whose label equals the confirmed one; if several
                        // entries share a label, all of them are marked.
                        for (int i = 0; i < mDatas.size(); i++) {
                            if (mDatas.get(i).getLabel().equals(fileTypeTwo)) {
                                mDatas.get(i).setType(true);
                            } else {
                                mDatas.get(i).setType(false);
                            }
                        }
                        for (int i = 0; i < mDatasTwo.size(); i++) {
                            if (mDatasTwo.get(i).getLabel().equals(latelyTwo)) {
                                mDatasTwo.get(i).setType(true);
                            } else {
                                mDatasTwo.get(i).setType(false);
                            }
                        }

                        // Every page receives the new filter. This indexes listFragments, which
                        // instantiateItem keeps pointing at the attached instances.
                        for (int i = 0; i < mTitleDatas.size(); i++) {
                            listFragments.get(i).getFileType(fileTypeTwo, latelyTwo);
                        }

                    }
                });
                chooseTypePopWin.showAtLocation((View) getActivity().findViewById(R.id.document_ll), Gravity.CENTER, 0, 0);
                chooseTypePopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 100L);
                    }
                });
                break;
            case R.id.choose_type_iv_two:
                final DocumentSortPopWin sortPopWin = new DocumentSortPopWin(getActivity(), sortType);
                sortPopWin.setOnClickBottomListener(new DocumentSortPopWin.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick(String typeTwo) {
                        sortType = typeTwo;
                        for (int i = 0; i < mTitleDatas.size(); i++) {
                            // getItem returns the stored listFragments entry rather than a new
                            // fragment, so the sort reaches the same pages the pager shows.
                            DocumentListFragment fragment = (DocumentListFragment) comFragmentAdapter.getItem(i);
                            fragment.getSortType(sortType);
                        }
                    }
                });
                sortPopWin.showAtLocation((View) getActivity().findViewById(R.id.document_ll), Gravity.CENTER, 0, 0);
                break;
            case R.id.docu_float_button:
                // Page 0 is mapped to 1, so the value passed on is always a drive index. Because
                // the button is hidden on pages 0 and 3, the usual values are 1 and 2.
                currentItem = viewPagerDocument.getCurrentItem();
                if (currentItem == 0) {
                    currentItem = 1;
                }
                // 10010 is also the request code that onActivityResult answers by calling
                // uploadFile with the returned extras.
                final DocumentAddPopWin addPopWin = new DocumentAddPopWin(getActivity(), 10010, currentItem);
                addPopWin.setOnClickBottomListener(new DocumentAddPopWin.OnClickBottomListener() {
                    @Override
                    public void onAddDir() {
                    final CommonDialog dialog = new CommonDialog(context);
                    dialog.setTitle("新建文件夹").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick(String name) {
                            // A folder is sent as type dir with an empty link; currentItem is read
                            // when the dialog is confirmed, not when it opened.
                            uploadFile(currentItem, "", name, "dir");
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegtiveClick() {
                            dialog.dismiss();
                        }
                    }).show();
                    }

                    @Override
                    public void onChooseImage() {
                        // The chosen image comes back through the PhotoHelper callback set in
                        // initWidget, which hands the path to uploadFileServer.
                        photoHelper.show(2);
                    }

                });
                addPopWin.showAtLocation((View) getActivity().findViewById(R.id.document_ll), Gravity.CENTER, 0, 0);
                break;
            case R.id.banner_close_img:
                // The update listener mutates and reapplies this same params object on each frame.
                // For a 344 px tall banner, the top margin runs from 4 to -344 over 500 ms.
                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerViewRl.getLayoutParams();
                // Slide the banner up by its own height, then hide it
                ValueAnimator animator = ValueAnimator.ofInt(4, -params.height);
                animator.setDuration(500);//设置动画时间
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int val = (int) valueAnimator.getAnimatedValue();
                        Log.e("onAnimationUpdate", "onAnimationUpdate: " + val);
                        params.topMargin = val;
                        bannerViewRl.setLayoutParams(params);
                        // ofInt delivers the exact end value on the last frame, so this check
                        // fires once the banner is fully above its slot; GONE then releases its
                        // layout space.
                        if (val == -params.height) {
                            bannerViewRl.setVisibility(View.GONE);
                        }
                    }
                });
                animator.start();
                break;
            case R.id.ram_update_tv:
                // Admins go straight to the capacity upgrade screen. Other users get a pre-filled
                // request to the admin that quotes ram, the total from the last successful getRam.
                if (Account.is_admin == 1) {
                    RamUpdateActivity.show(getActivity(), 10031);
                } else {
                    RamUpdartPop updateInfoPop = new RamUpdartPop(getActivity(), "管理员您好,我正在使用云文档，云文档容量上限为" + ram + ",容量不足，申请扩容", 2);
                    updateInfoPop.setOnClickBottomListener(new RamUpdartPop.OnClickBottomListener() {
                        @Override
                        public void onUpdate(String content) {
                            // sendMessage shows its own loading and result dialogs, so the pop-up
                            // is dismissed at once without waiting for the reply.
                            sendMessage(content);
                            if (updateInfoPop != null) updateInfoPop.dismiss();
                        }
                    });
                    new XPopup.Builder(getActivity())
                            .isDestroyOnDismiss(true)
                            .isViewMode(true)
                            .dismissOnTouchOutside(true)
                            .asCustom(updateInfoPop)
                            .show();
                }
                break;
        }

    }

    /**
     * Sends the text to the admin, tagged with the string ram. A result code of 1 counts as
     * delivered; any other code shows the server's info, and network errors are turned into a
     * message by ExceptionHandle.
     */
    private void sendMessage(String content) {
        showLoadingDialog("");
        addDisposable(Api2.sendMessageToAdmin("ram", null, content).subscribe(new Consumer<Result>() {
            @Override
            public void accept(Result result) throws Exception {
                if (result.getCode() == 1) {
                    showSuccess("发送成功");
                } else {
                    showErrorDialog(0, result.getInfo());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                showErrorDialog(0, ExceptionHandle.handleException(throwable));
            }
        }));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_document;
    }

    /**
     * Builds the view in an order the adapters depend on. Titles and page fragments come first,
     * because MyAdapter.getCount and getItem read them as soon as setAdapter runs; then the tab
     * strip, filter lists, photo helper and banner follow.
     */
    @Override
    protected void initWidget(final View root) {
        super.initWidget(root);

        mTitleDatas = new ArrayList<>();
        mTitleDatas.add("最近");
        mTitleDatas.add("企业盘");
        mTitleDatas.add("私人盘");
        mTitleDatas.add("收藏");

        // Index i of listFragments matches title i, and uploads pick a page by that same index.
        listFragments.add(DocumentListFragment.newInstance(0, "document"));
        listFragments.add(DocumentListFragment.newInstance(1, "document"));
        listFragments.add(DocumentListFragment.newInstance(2, "document"));
        listFragments.add(DocumentListFragment.newInstance(3, "document"));

        comFragmentAdapter = new MyAdapter(getActivity().getSupportFragmentManager());
        viewPagerDocument.setAdapter(comFragmentAdapter);

        viewPagerDocument.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                L.e("currentItem====" + viewPagerDocument.getCurrentItem());
                // Keeps currentItem in step with the visible page. Pages 0 and 3 hide the add
                // button, so the add pop-up only opens from pages 1 and 2.
                currentItem = i;
                if (currentItem == 3 || currentItem == 0) {
                    docuFloatButton.setVisibility(View.GONE);

                } else {
                    docuFloatButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // A limit of 4 keeps up to four pages on each side alive. With four pages, every list
        // fragment stays attached, so the loops that push filters and sorts to all pages reach
        // live instances.
        viewPagerDocument.setOffscreenPageLimit(4);

        initMagicIndicator();

        // getData is asynchronous; until it returns, mDatas is empty and fileType is still "".
        getData();

        setmDatas();

        photoHelper = new PhotoHelper(getActivity(), 6);

        photoHelper.setCallBack((originalPath, cutPathResult) -> {
            // An empty original path means nothing was picked, so no upload starts.
            if (TextUtils.isEmpty(originalPath))
                return;

            uploadFileServer(originalPath);
        });

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerViewRl.getLayoutParams();
        // The banner spans the screen width minus 32 dp and is 35% of that tall. On a 1080 px
        // screen at density 3, the width is 1080 - 96 = 984 and the height is (int)(984 * 0.35) =
        // 344.
        layoutParams.width = QMUIDisplayHelper.getScreenWidth(getActivity()) - SizeUtils.dp2px(32);
        layoutParams.height = (int) ((QMUIDisplayHelper.getScreenWidth(getActivity()) - SizeUtils.dp2px(32)) * 0.35);
        bannerViewRl.setLayoutParams(layoutParams);

        bannerAdapter = new BannerAdapter();
        // create() builds the banner with an empty adapter; its pages arrive later through
        // refreshData in getBanner.
        bannerView.setLifecycleRegistry(getLifecycle())
                .setAdapter(bannerAdapter)
                .create();

        bannerView.setIndicatorSliderWidth(8, 8);
        bannerView.setIndicatorHeight(8);
        bannerView.setIndicatorSliderColor(Color.parseColor("#CCCCCC"), Color.parseColor("#FFFFFF"));

        // A tap on a banner page moves the separate indicatorView to that position.
        bannerView.setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(View clickedView, int position) {
                indicatorView.onPageSelected(position);
            }
        });

    }

    /**
     * Loads the two header items, banner and capacity; refresh repeats both calls.
     */
    @Override
    protected void initData() {
        super.initData();
        getBanner();
        getRam();
    }

    /**
     * A successful result replaces the banner pages with the returned list; a rejection or network
     * error shows an error dialog instead.
     */
    private void getBanner() {
        addDisposable(Api2.getDocumentBanner().subscribe(new Consumer<Result<DocumentBannerBean>>() {
            @Override
            public void accept(Result<DocumentBannerBean> result) throws Exception {
                if (!result.isSuccssed()) {
                    showErrorDialog(0, result.getInfo());
                } else {
                    bannerView.refreshData(result.getData().getList());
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
     * Loads the file-type filter options. On code 1 the old options are cleared; if the list is
     * non-empty, the first entry is marked selected and its label becomes fileType. An empty list
     * leaves mDatas empty and fileType unchanged, and other codes or errors change nothing and
     * show nothing.
     */
    private void getData() {
        addDisposable(Api2.getFileTypeList().subscribe(new Consumer<Result<FileTypeBean>>() {
            @Override
            public void accept(Result<FileTypeBean> result) throws Exception {
                if (result.getCode() == 1) {
                    mDatas.clear();
                    if (result.getData().getScreen().size() > 0) {
                        result.getData().getScreen().get(0).setType(true);
                        mDatas.addAll(result.getData().getScreen());
                        fileType = result.getData().getScreen().get(0).getLabel();
                    }

                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
            }
        }));
    }

    /**
     * On code 1, shows the total and used capacity and stores the total in ram for the request
     * text. Other codes and errors leave the previous text in place without any message.
     */
    public void getRam() {
        addDisposable(Api2.getRam().subscribe(new Consumer<Result<RamBean>>() {
            @Override
            public void accept(Result<RamBean> result) throws Exception {
                if (result.getCode() == 1) {
                    ramTv.setText("企业容量:" + result.getData().getList().getCapacity_total() + "  已使用" + result.getData().getList().getUsed_capacity());
                    ram = result.getData().getList().getCapacity_total();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
            }
        }));
    }

    /**
     * Builds the tab strip from mTitleDatas; each title moves the pager to its index.
     * ViewPagerHelper.bind forwards pager scrolls and selections to the strip, so title colors and
     * the underline follow swipes.
     */
    private void initMagicIndicator() {

        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleDatas == null ? 0 : mTitleDatas.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#397dee"));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setText(mTitleDatas.get(index));

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPagerDocument.setCurrentItem(index);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT sizes the underline to the title text width rather than the
                // whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#397dee"));
                indicator.setLineHeight(4.0F);
                indicator.setYOffset(5.0F);
                return indicator;
            }
        });
        magicIndicatorDocument.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicatorDocument, viewPagerDocument);
    }

    /**
     * Fills the fixed second filter group with all (selected) and upload; clearing first keeps
     * repeated calls from duplicating entries.
     */
    private void setmDatas() {
        mDatasTwo.clear();
        mDatasTwo.add(new FileTypeBean.ScreenBean("all", "全部", "", true));
        mDatasTwo.add(new FileTypeBean.ScreenBean("upload", "最近上传", "", false));
    }

    /**
     * Registers an item with the server and shows it in the page at index isPublic, so isPublic
     * must be a valid page index from 0 to 3. On success, the returned record is wrapped as a list
     * bean with fixed flags false, 1, 1, 1 and inserted into that page, and the visible page is
     * refreshed. A server rejection or network error shows a dialog.
     */
    private void uploadFile(int isPublic, String link, String title, String type) {
        showLoadingDialog("加载中...");
        addDisposable(Api2.uploadFile(isPublic, type, link, 0, title).subscribe(new Consumer<Result<UploadDirBean>>() {
            @Override
            public void accept(Result<UploadDirBean> listResult) throws Exception {
                if (!listResult.isSuccssed()) {
                    showErrorDialog(0, listResult.getInfo());
                } else {
                    showSuccess(new Action() {
                        @Override
                        public void call() {

                            // The insertion runs inside the Action handed to showSuccess rather
                            // than directly in this consumer.
                            UploadDirBean.DataBean data = listResult.getData().getList();

                            DocumentListBean.ListBean documentListBean = new DocumentListBean.ListBean(data.getId(), data.getPid(), data.getName(), data.getLink(),
                                    data.getType(), data.getUid(), data.getFile_type(), data.getFile_size(),
                                    data.getIs_public(), data.getStatus(), data.getCreate_time(), data.getUpdate_time(), false, 1, 1, 1, data.getUsername(), data.getIcon());

                            // getItem returns listFragments.get(isPublic), so an upload started on
                            // page 2 lands in page 2 even if the user has since moved to page 1.
                            DocumentListFragment fragment = (DocumentListFragment) comFragmentAdapter.getItem(isPublic);
                            fragment.addFile(documentListBean);

                            // The visible page is refreshed as well, and it may differ from the
                            // page that received the new item.
                            listFragments.get(viewPagerDocument.getCurrentItem()).refresh();

                            //添加文件之后授权提示
                            if (isPublic == 1 && !listResult.getData().getList().getType().equals("dir")) {
                                // Only files added to drive 1, the enterprise drive, prompt for
                                // permissions; folders and items on other drives skip the prompt.
                                showAuthority(documentListBean);
                            }
                        }
                    }, "操作成功");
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
     * Uploads a picked image as multipart form data and, on success, registers the returned URL
     * through uploadFile under the drive captured at the start. A path that no longer exists is
     * ignored without any message.
     */
    private void uploadFileServer(String originalPath) {
        File file = new File(originalPath);
        if (!file.exists()) {
            return;
        }
        // Captured now because currentItem follows page changes. If 2 is captured here and the
        // user swipes to page 1 mid-upload, the image still goes to drive 2.
        final int isPublic = currentItem;
        final RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        addDisposable(Api2.uploadFileLocal(RequestBody.create(MediaType.parse("multipart/form-data"), "1001"), MultipartBody.Part.createFormData("file", file.getName(), requestBody)).subscribe(new Consumer<Result<FileUploadServerBean>>() {
            @Override
            public void accept(Result<FileUploadServerBean> result) throws Exception {
                if (result.isSuccssed()) {
                    // The title is derived from the server-side filename through
                    // FileUtils.getFileType with a "/" separator.
                    uploadFile(isPublic, result.getData().getList().getUrl(), FileUtils.getFileType(result.getData().getList().getFilename(), "/"), "file");
                } else {
                    showErrorDialog(0, result.getInfo());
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
     * No presenter is used; every request here calls Api2 directly and is tracked through
     * addDisposable.
     */
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Handles three request codes: 10001 reloads every page, 10010 registers a file described by
     * the returned extras, and 9054 routes a picked item by its MIME type.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            // The refresh reaches all four stored pages, because none is released while offscreen.
            for (int i = 0; i < mTitleDatas.size(); i++) {
                DocumentListFragment fragment = (DocumentListFragment) comFragmentAdapter.getItem(i);
                fragment.refresh();
            }
        }
        if (requestCode == 10010 && resultCode == Activity.RESULT_OK) {
            // Without extras there is no URL or name to register, so the result is dropped; a
            // missing is_public extra defaults to 0.
            if (data == null)
                return;
            uploadFile(data.getIntExtra("is_public", 0), data.getStringExtra("url"), data.getStringExtra("name"), "file");
        }

        if (requestCode == 9054 && resultCode == Activity.RESULT_OK) {
            L.d("data---------------->" + data);
            Uri uri = data.getData();
            // The content resolver reports the MIME type of the picked URI. A type containing
            // video goes to the OSS upload with a resolved file path; anything else, including a
            // null type, goes to PhotoHelper.addPhoto.
            String type = getActivity().getContentResolver().getType(uri);

            if (type != null && type.contains("video")) {
                upload(FileUtils.getFilePath(getActivity(), uri));
            } else {
                photoHelper.addPhoto(requestCode, "", data);
            }
        }
    }

    /**
     * Uploads a video in two stages. Api2.upload first fetches the OSS endpoint, bucket,
     * signature, host and directory for the captured drive; OssManager then sends the file while
     * UploadFilePop shows progress. Completion is posted to mHandler, which dismisses the pop-up
     * and calls uploadFile with the OSS URL.
     */
    private void upload(final String path) {
        final int isPublic = currentItem;
        addDisposable(Api2.upload("file", isPublic).subscribe(new Consumer<Result<OSSUploadInfoBean>>() {
            @Override
            public void accept(Result<OSSUploadInfoBean> listResult) throws Exception {
                if (!listResult.isSuccssed()) {
                    showErrorDialog(0, listResult.getInfo());
                } else {
                    OSSUploadInfoBean ossUploadInfoBean = listResult.getData();
                    // The object name is a timestamp plus .mp4; it serves as the OSS file name and
                    // later as the document title.
                    final String name = TimeUtils.getSecondTimestampTwo() + ".mp4";
                    // OssManager is a shared instance. setData configures it for this upload, and
                    // the cancel button reaches that same instance through getInstance.
                    ossManager = OssManager.getInstance();
                    ossManager.setData(ossUploadInfoBean.getEndpoint(), ossUploadInfoBean.getBucketName(), ossUploadInfoBean.getSignature(), ossUploadInfoBean.getHost(), ossUploadInfoBean.getDir());

                    uploadFilePop = new UploadFilePop(getActivity(), name);
                    new XPopup.Builder(getActivity())
                            .isDestroyOnDismiss(true)
                            .isViewMode(true)
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(false)
                            .asCustom(uploadFilePop)
                            .show();

                    uploadFilePop.setOnClickBottomListener(new UploadFilePop.OnClickBottomListener() {
                        @Override
                        public void onCancel() {
                            // Cancelling stops the transfer and closes the pop-up; nothing is
                            // registered, since only onSuccess posts a what-0 message.
                            OssManager.getInstance().onCancel();
                            uploadFilePop.dismiss();
                        }
                    });

                    PicUpLoadBean picUpLoadBean = new PicUpLoadBean();
                    picUpLoadBean.setPicPath(path);
                    picUpLoadBean.setPicName(name);
                    ossManager.upload(ossUploadInfoBean.getEndpoint(), ossUploadInfoBean.getSignature(),
                            picUpLoadBean, ossUploadInfoBean.getBucketName(), ossUploadInfoBean.getDir());

                    // The listener is attached after upload has been started, and progress and
                    // results reach it through ossManager.
                    ossManager.setOnClickBottomListener(new IOssCallBack() {
                        @Override
                        public void onProgress(int code, long currentSize, long totalSize) {
                            uploadFilePop.setProg(code, currentSize, totalSize);
                        }

                        @Override
                        public void onSuccess(int progress, String objectKey, final String url) {
                            // The result is handed off through mHandler, so dismissal and the
                            // follow-up request run on the handler's looper thread. The bundle
                            // carries the captured drive, the URL and the name.
                            Message msg = new Message();
                            Bundle data = new Bundle();
                            data.putString("url", url);
                            data.putInt("is_public", isPublic);
                            data.putString("name", name);
                            msg.what = 0;
                            msg.setData(data);
                            mHandler.sendMessage(msg);
                            // Drops ossManager's reference to this listener once the result has
                            // been posted.
                            ossManager.onUploadListener = null;
                        }

                        @Override
                        public void onFailure(int progress) {
                            mHandler.sendEmptyMessage(1);
                        }

                        @Override
                        public void onCancel(OSSAsyncTask task) {

                        }
                    });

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
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * fragment. A what of 0 means success, with url, is_public and name in the bundle; a what of 1
     * means failure.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            switch (msg.what) {
                case 0:
                    int is_public = data.getInt("is_public");
                    String url = data.getString("url");
                    String name = data.getString("name");
                    // Both branches dismiss uploadFilePop, the pop-up created by the most recent
                    // upload call.
                    uploadFilePop.dismiss();
                    // The drive is the one carried in the message, captured when the upload
                    // started.
                    uploadFile(is_public, url, name, "file");
                    break;
                case 1:
                    uploadFilePop.dismiss();
                    MyApplication.showToastNew("上传失败");
                    break;
            }
        }
    };

    /**
     * Asks whether to set permissions on the file just added to the enterprise drive. Confirming
     * opens CloudAuthorityActivity for that bean; cancelling does nothing.
     */
    private void showAuthority(final DocumentListBean.ListBean bean) {
        new XPopup.Builder(getContext())
                .isDestroyOnDismiss(false)
                .asConfirm("文件提醒", "您已上传文件至企业盘,如需设置文件权限请点击确定。", "取消", "确定",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                CloudAuthorityActivity.show(getActivity(), bean);

                            }
                        }, null, false)
                .show();
    }

    /**
     * Re-runs the banner and capacity loads, and fetches filter options again only if mDatas is
     * still empty. It then passes empty filter values to the current page; the size check skips
     * that step when currentItem has no matching page. The stored fileType and lately are left
     * unchanged.
     */
    public void refresh() {
        if (mDatas.size() <= 0) {
            getData();
        }
        getBanner();
        getRam();
        if (listFragments.size() > currentItem) {
            listFragments.get(currentItem).getFileType("", "");
        }

    }

    /**
     * Serves the pre-built pages from listFragments instead of creating new ones. instantiateItem
     * writes back whichever instance the FragmentManager attaches, which may be one it already
     * held for that position, so later calls through listFragments reach the fragment on screen.
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            DocumentListFragment fragment = listFragments.get(pos);
            return fragment;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            DocumentListFragment fragment = (DocumentListFragment) super.instantiateItem(container, position);
            listFragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return mTitleDatas.size();
        }

        public DocumentListFragment getFragment(int pos) {
            DocumentListFragment fragment = mPageReferenceMap.get(pos);
            return fragment;
        }
    }

    /**
     * Builds a fresh DocumentListFragment for each position on demand, with the same arguments as
     * the pre-built pages.
     */
    private class ComFragmentAdapter extends FragmentStatePagerAdapter {
        public ComFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            DocumentListFragment fragment = DocumentListFragment.newInstance(pos, "document");
            return fragment;
        }

        @Override
        public int getCount() {
            return mTitleDatas.size();
        }
    }

    /**
     * Binds each banner entry's image URL into the image view of banner_item. CenterCrop runs
     * before RoundedCorners(12), so the corners are rounded on the already cropped image.
     */
    private class BannerAdapter extends BaseBannerAdapter<DocumentBannerBean.ListBean> {

        @Override
        protected void bindData(BaseViewHolder<DocumentBannerBean.ListBean> holder, final DocumentBannerBean.ListBean data, int position, int pageSize) {
            final ImageView imageView = holder.findViewById(R.id.banner_image);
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
}
