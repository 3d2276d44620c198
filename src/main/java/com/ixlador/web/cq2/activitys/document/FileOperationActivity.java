/*
 * Lets the user choose a destination drive for moving or copying one document, or create a folder
 * on it. It uses two swipeable tabs, each holding a FileListFragment. show() packs the document
 * id, operation type, message and is_public flag into the intent, and initWidget builds both tabs
 * from those extras and links the MagicIndicator tab strip to the ViewPager. The save button sends
 * a move or copy request for the current tab's drive; in one case it first goes through a confirm
 * popup and CloudAuthorityActivity, whose RESULT_OK comes back through onActivityResult and
 * resends the same request. Successful move and copy requests post FileMessageBean events on
 * EventBus.
 */
package com.ixlador.web.cq2.activitys.document;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import boby.com.common.handler.runable.Action;
import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.adapter.ComFragmentAdapter;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.dialog.CommonDialog;
import com.ixlador.web.cq2.fragments.document.FileListFragment;
import com.ixlador.web.cq2.model.DocumentListBean;
import com.ixlador.web.cq2.model.FileMessageBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.model.UploadDirBean;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;

import io.reactivex.functions.Consumer;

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

import org.greenrobot.eventbus.EventBus;

public class FileOperationActivity extends ToolbarActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.magic_indicator_file)
    MagicIndicator magicIndicatorFile;
    @BindView(R.id.view_pager_file)
    ViewPager viewPagerFile;
    @BindView(R.id.file_operation_new_tv)
    TextView fileOperationNewTv;
    @BindView(R.id.file_operation_save_tv)
    TextView fileOperationSaveTv;
    /**
     * Tab titles. Their order must match fragments, because index i in each list is the same tab
     * and drive number i+1.
     */
    private List<String> mTitleDatas;
    private SimplePagerTitleView simplePagerTitleView;


    /**
     * Index 0 holds the drive 1 fragment and index 1 the drive 2 fragment. uploadFile and
     * setCopyFile cast entries to FileListFragment.
     */
    private List<Fragment> fragments;

    /**
     * Index of the selected tab, written only by onPageSelected. It stays 0 until the page
     * changes, which matches the ViewPager's first page.
     */
    private int positionss;
    /**
     * Set to "dir" just before the new-folder dialog opens, and sent as the type argument of
     * Api2.uploadFile.
     */
    private String uploadFileType;

    /**
     * Starts this screen for a result, using resID as the request code. resID is not stored in the
     * extras. type must be non-null, because onClick calls equals on it; only "move" and "copy"
     * lead to a request.
     */
    public static void show(Activity activity,int id,String type,int resID,String message,int isPublic) {
        Intent intent=new Intent(activity,FileOperationActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("type",type);
        intent.putExtra("message",message);
        intent.putExtra("is_public",isPublic);
        activity.startActivityForResult(intent,resID);
    }
    @Override
    protected int initRansulcent() {
        TranslucentUtils.setWihiteTranslucentStatus(this);
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        return -100;
    }

    @OnClick({R.id.file_operation_new_tv, R.id.file_operation_save_tv})
    void onClick(View view){
        switch (view.getId()){
            case R.id.file_operation_new_tv:
                uploadFileType = "dir";
                // The positive callback receives the typed name and calls uploadFile before
                // dismissing. The request is asynchronous, so dismissing the dialog does not stop
                // it.
                CommonDialog dialog = new CommonDialog(context);
                dialog.setTitle("新建文件夹")
                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {

                            @Override
                            public void onPositiveClick(String name) {
                                uploadFile(name);
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegtiveClick() {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.file_operation_save_tv:
                // A private file going to the company drive asks about authority first
                if (getIntent().getStringExtra("type").equals("move")){
                    // Example: with is_public 2 and the first tab showing, both checks pass and
                    // showAuthority(10035) asks first. On the second tab (positionss 1) the move
                    // is sent straight away. The default 0 for is_public never equals 2.
                    if (positionss==0&&getIntent().getIntExtra("is_public",0)==2){
                        showAuthority(10035);
                    }else {
                        // targetId is always 0 here; the destination drive comes from the current
                        // tab inside setMoveFile.
                        setMoveFile(getIntent().getIntExtra("id",0),0);
                    }
                }else if (getIntent().getStringExtra("type").equals("copy")){
                    // Same check as for move, but request code 10036 later sends onActivityResult
                    // and the popup's cancel branch to copy instead.
                    if (positionss==0&&getIntent().getIntExtra("is_public",0)==2){
                        showAuthority(10036);

                    }else {
                        setCopyFile(getIntent().getIntExtra("id",0),0);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_file_operation;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mTitleDatas = new ArrayList<>();
        mTitleDatas.add("企业盘");
        mTitleDatas.add("私人盘");
        fragments = new ArrayList<>();
        fragments.add(FileListFragment.newInstance(1,getIntent().getIntExtra("id",0),getIntent().getStringExtra("type"),getIntent().getStringExtra("message"),getIntent().getIntExtra("is_public",0)));
        fragments.add(FileListFragment.newInstance(2,getIntent().getIntExtra("id",0),getIntent().getStringExtra("type"),getIntent().getStringExtra("message"),getIntent().getIntExtra("is_public",0)));
        viewPagerFile.setAdapter(new ComFragmentAdapter(getSupportFragmentManager(),fragments));
        // Keeps positionss in step with the visible tab for the save button's authority check. The
        // requests themselves read getCurrentItem directly.
        viewPagerFile.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                positionss=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initMagicIndicator();
    }
    /**
     * Builds a tab strip with one colour-fading title per entry in mTitleDatas plus a line
     * indicator, then binds it to the ViewPager so that swipes and title taps move each other.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the strip's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleDatas == null ? 0 : mTitleDatas.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each call creates a new view and overwrites the simplePagerTitleView field, so
                // the field ends up holding only the last title built.
                simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#5a5b5b"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#1572fc"));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setText(mTitleDatas.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is final, so each listener keeps the tab it was created for.
                        viewPagerFile.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(SizeUtils.dp2px(2));
                indicator.setMode(1);
                indicator.setColors(Color.parseColor("#1572fc"));
                return indicator;
            }
        });
        magicIndicatorFile.setNavigator(commonNavigator);

        ViewPagerHelper.bind(magicIndicatorFile, viewPagerFile);
    }

    /**
     * Sends the move with drive number getCurrentItem()+1. When the info text equals the success
     * string, it posts refresh events and closes this screen with RESULT_OK. Any other info text,
     * or a thrown error, shows an error dialog and leaves the screen open.
     */
    private void setMoveFile(int id,int targetId) {
        showLoadingDialog("加载中...");
        addDisposable(Api2.moveFile(id,targetId,viewPagerFile.getCurrentItem()+1).subscribe(new Consumer<Result>() {
            @Override
            public void accept(Result result) throws Exception {
                if (result.getInfo().equals("操作成功")){
                    // Example: a file with is_public 2 moved on the first tab gives 1 != 2, so
                    // drive 2, the source, also gets an event. A move within the same drive posts
                    // only the event below.
                    if (viewPagerFile.getCurrentItem()+1!=getIntent().getIntExtra("is_public",1)){
                        FileMessageBean bean= FileMessageBean.getInstance("file");
                        bean.setType(getIntent().getIntExtra("is_public",1));
                        bean.setOperteType(5);
                        EventBus.getDefault().post(bean);
                    }
                    FileMessageBean bean= FileMessageBean.getInstance("file");
                    bean.setType(viewPagerFile.getCurrentItem()+1);
                    bean.setOperteType(5);
                    EventBus.getDefault().post(bean);
                    // setResult and finish run inside the action handed to showSuccess, not
                    // immediately.
                    showSuccess(new Action() {
                        @Override
                        public void call() {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }, "操作成功");
                }else {
                    showErrorDialog(0,result.getInfo());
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
     * Uses the same request shape as setMoveFile. On success it posts one event for the current
     * tab's drive only, keeps this screen open without setting a result, and refreshes every
     * fragment in the list.
     */
    private void setCopyFile(int id,int targetId) {
        showLoadingDialog("加载中...");
        addDisposable(Api2.copyFile(id,targetId,viewPagerFile.getCurrentItem()+1).subscribe(new Consumer<Result>() {
            @Override
            public void accept(Result result) throws Exception {
                if (result.getInfo().equals("操作成功")){
                    FileMessageBean bean= FileMessageBean.getInstance("file");
                    bean.setType(viewPagerFile.getCurrentItem()+1);
                    bean.setOperteType(5);
                    EventBus.getDefault().post(bean);
                    showSuccess(new Action() {
                        @Override
                        public void call() {
                            // The cast holds because initWidget fills fragments only with
                            // FileListFragment instances.
                            for (int i=0;i<fragments.size();i++){
                                FileListFragment fragment= (FileListFragment) fragments.get(i);
                                fragment.refresh();
                            }

                        }
                    }, "操作成功");

                }else {
                    showErrorDialog(0,result.getInfo());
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
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Creates a folder named by the dialog input on the current tab's drive, passing an empty
     * string and 0 as fixed arguments. On success it builds a DocumentListBean.ListBean field by
     * field from the returned UploadDirBean, with false between update time and username, and adds
     * it to that tab's list.
     */
    private void uploadFile(String name){
        showLoadingDialog("加载中...");
        // The folder is created on the drive of the tab that is current when the request starts.
        final int drive = viewPagerFile.getCurrentItem()+1;
        addDisposable(Api2.uploadFile(drive,uploadFileType,"",0,name)
                .subscribe(new Consumer<Result<UploadDirBean>>() {
                    @Override
                    public void accept(Result<UploadDirBean> listResult) throws Exception {
                        // Success is read from isSuccssed here, whereas move and copy compare the
                        // info text.
                        if (listResult.isSuccssed()){
                            showSuccess(new Action() {
                                @Override
                                public void call() {
                                    DocumentListBean.ListBean list = new DocumentListBean.ListBean(listResult.getData().getList().getId(), listResult.getData().getList().getPid(), listResult.getData().getList().getName(), listResult.getData().getList().getLink(), listResult.getData().getList().getType(), listResult.getData().getList().getUid(), listResult.getData().getList().getFile_type(), listResult.getData().getList().getFile_size(), listResult.getData().getList().getIs_public(), listResult.getData().getList().getStatus(), listResult.getData().getList().getCreate_time(), listResult.getData().getList().getUpdate_time(), false, listResult.getData().getList().getUsername());
                                    // The new row goes to the tab of the drive the folder was
                                    // created on.
                                    FileListFragment fragment = (FileListFragment) fragments.get(drive-1);
                                    fragment.addNewData(list);
                                }
                            }, "操作成功");
                        }else {
                            showErrorDialog(0, listResult.getInfo());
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
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the @BindView fields and the onClick handler once the base onCreate has run.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==10002&&resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
        if (requestCode == 10035&&resultCode==RESULT_OK){
            setMoveFile(getIntent().getIntExtra("id",0),0);
        }
        if (requestCode == 10036&&resultCode==RESULT_OK){
            setCopyFile(getIntent().getIntExtra("id",0),0);
        }
    }
    /**
     * Confirming opens CloudAuthorityActivity with the document id and requestID, and the request
     * then waits for onActivityResult. Cancelling skips that step and sends the move or copy
     * immediately.
     */
    private void showAuthority(int requestID){
        new XPopup.Builder(this)
                .isDestroyOnDismiss(false)
                .asConfirm("文件提醒", "如果要将文件复制/移动到企业盘，请点击下一步对文件进行", "取消", "下一步",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                CloudAuthorityActivity.show(FileOperationActivity.this,getIntent().getIntExtra("id",0),requestID);
                            }
                        }, new OnCancelListener() {
                            @Override
                            public void onCancel() {
                                // Any requestID other than 10035 falls through to copy. The only
                                // callers pass 10035 or 10036.
                                if (requestID==10035){
                                    setMoveFile(getIntent().getIntExtra("id",0),0);
                                }else {
                                    setCopyFile(getIntent().getIntExtra("id",0),0);
                                }
                            }
                        }, false)
                .show();
    }
}
