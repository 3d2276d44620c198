/*
 * Shows the contents of one folder in a file store, chosen by the "pid" extra, and drives
 * everything a user can do there. The "message" and "visibty" extras pick the mode: browsing with
 * add, open and per-item actions; picking a folder as the target of a move or copy; or picking
 * files to send back to a chat screen. getData loads the rows through Api2 into MyAdapter, and
 * each action (create, rename, collect, delete, copy, move, upload) calls Api2, then updates one
 * row in place, inserts a row at the top or reloads. Opening a subfolder starts a new instance of
 * this activity for a result, and onActivityResult passes finished moves and picked files back up
 * through every level. Images go through uploadFileServer and videos through upload, OssManager
 * and mHandler, and both end in uploadFile, which registers the stored file in the current folder.
 */
package com.ixlador.web.cq2.activitys.document;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.handler.runable.Action;
import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.FileUtils;
import boby.com.common.utils.L;
import boby.com.common.utils.TimeUtils;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.MyApplication;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.setting.ImageShowActivity;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.dialog.CommonDialog;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.helper.IOssCallBack;
import com.ixlador.web.cq2.helper.OssManager;
import com.ixlador.web.cq2.helper.PhotoHelper;
import com.ixlador.web.cq2.model.DocumentListBean;
import com.ixlador.web.cq2.model.FileUploadServerBean;
import com.ixlador.web.cq2.model.OSSUploadInfoBean;
import com.ixlador.web.cq2.model.PicUpLoadBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.model.UploadDirBean;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;
import com.ixlador.web.cq2.pop.DocumentAddPopWin;
import com.ixlador.web.cq2.pop.DocumentSettingPopWin;
import com.ixlador.web.cq2.pop.DocumentSortPopWin;
import com.ixlador.web.cq2.pop.DownloadFilePop;
import com.ixlador.web.cq2.pop.UploadFilePop;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Extends ToolbarActivity, which supplies the hooks overridden here (layout id, presenter, status
 * bar, initWidget, initData) and helpers such as addDisposable and the loading, success and error
 * dialogs.
 */
public class DirDetailsActivity extends ToolbarActivity{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.dir_details_save_tv)
    TextView dirDetailsSaveTv;
    @BindView(R.id.dir_detail_rl)
    RelativeLayout dirDetailRl;
    @BindView(R.id.update_tv)
    TextView updateTv;
    @BindView(R.id.dir_details_choose_tv)
    ImageView dirDetailsChooseTv;
    @BindView(R.id.dir_details_new_tv)
    TextView dirDetailsNewTv;
    @BindView(R.id.dir_details_name_tv)
    TextView dirDetailsNameTv;
    /**
     * Id of the folder being shown, read from the "pid" extra in initWidget; it is the parent of
     * every folder or file created here and the target of a move or copy started from this screen.
     */
    private int pid;
    /**
     * Sort key sent with every getFileList call; it starts as "name" and is replaced by whatever
     * DocumentSortPopWin reports.
     */
    private String sortType = "name";//排序类型
    /**
     * Set to "dir" just before the new-folder dialog opens, then read inside the dialog's confirm
     * callback as the type passed to uploadFile.
     */
    private String uploadFileType;//上传文件类型
    @BindView(R.id.dir_details_rv)
    RecyclerView dirDetailsRv;
    @BindView(R.id.dir_detail_float_button)
    ImageButton dirDetailFloatButton;
    private PhotoHelper photoHelper;
    /**
     * Copy of the "message" extra, compared against "document" and "chat" to choose between browse
     * and pick behaviour.
     */
    private String jumpMessage;
    @BindView(R.id.bg_view)
    View bgView;
    /**
     * The list handed to MyAdapter when it is created; click handlers read rows from it by adapter
     * position, and reload paths clear it before calling getData.
     */
    private List<DocumentListBean.ListBean> mDatas;
    private MyAdapter myAdapter;
    /**
     * Files picked in chat mode, at this level or returned from subfolders; it is sent back as ids
     * and parcelables when the user confirms or a subfolder returns its picks.
     */
    private List<DocumentListBean.ListBean> chooseDatas = new ArrayList<>();
    @BindView(R.id.dir_details_fl)
    FrameLayout dirDetailsFl;
    @BindView(R.id.dir_details_ll)
    LinearLayout dirDetailsLl;
    /**
     * Progress popup of the current video upload; it is created in upload and later read by the
     * progress callback and by mHandler to close it.
     */
    private UploadFilePop uploadFilePop;
    /**
     * Holds the OssManager singleton after upload has configured it, so the success callback can
     * clear its listener.
     */
    private OssManager ossManager;

    /**
     * 显示当前界面
     *
     * @param context 上下文
     * @param pid     文件或文件夹父ID
     */
    public static void show(Activity context, int id, int pid, int is_public, int visibty, String name, String message, int requestCode) {
        // Plain browse entry that returns a result; it carries no "type" or "dataIs_public" extra,
        // so the save button's move or copy branch does not apply to screens opened this way.
        Intent intent = new Intent(context, DirDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("pid", pid);
        intent.putExtra("is_public", is_public);
        intent.putExtra("visibty", visibty);
        intent.putExtra("name", name);
        intent.putExtra("message", message);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 显示当前界面
     *
     * @param context 上下文
     * @param pid     文件或文件夹父ID
     */
    public static void show(Context context, int id, int pid, int is_public, int visibty, String name, String message) {
        // Same extras as the overload above, but started with startActivity, so no result reaches
        // the caller.
        Intent intent = new Intent(context, DirDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("pid", pid);
        intent.putExtra("is_public", is_public);
        intent.putExtra("visibty", visibty);
        intent.putExtra("name", name);
        intent.putExtra("message", message);
        context.startActivity(intent);
    }

    /**
     * Entry for picking a move or copy target: "id" is the file being moved or copied, "pid" the
     * folder to show, and "type" is "move" or "copy". The request code comes before type and
     * message here, unlike the other overloads.
     */
    public static void show(Activity context, int id, int pid, int is_public, int visibty, String name, int requestCode, String type, String message, int dataIs_public) {
        Intent intent = new Intent(context, DirDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("pid", pid);
        intent.putExtra("is_public", is_public);
        intent.putExtra("visibty", visibty);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        intent.putExtra("message", message);
        intent.putExtra("dataIs_public", dataIs_public);//被操作的文件是否公共目标(1是2否)
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_dir_details;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used; every request goes straight through Api2 in this class.
        return null;
    }

    @Override
    protected int initRansulcent() {
        // Applies a white translucent status bar before the layout is shown.
        TranslucentUtils.setWihiteTranslucentStatus(this);
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        return -100;
    }

    @OnClick({R.id.update_tv, R.id.dir_details_save_tv, R.id.dir_details_new_tv, R.id.dir_details_choose_tv, R.id.dir_detail_float_button})
    void onClick(View view) {
        switch (view.getId()) {
            // The add popup gets request code 10010 and the current folder's public flag; a result
            // it returns with that code lands in onActivityResult, which creates the file entry.
            case R.id.dir_detail_float_button:
                //添加文件
                DocumentAddPopWin documentAddPopWin = new DocumentAddPopWin(this, 10010,
                        getIntent().getIntExtra("is_public", 0));
                documentAddPopWin.setOnClickBottomListener(new DocumentAddPopWin.OnClickBottomListener() {
                    @Override
                    public void onAddDir() {
                        uploadFileType = "dir";//上传文件夹
                        CommonDialog dialog = new CommonDialog(context);
                        dialog.setTitle("新建文件夹")
                                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                    @Override
                                    public void onPositiveClick(String name) {
                                        uploadFile(getIntent().getIntExtra("is_public", 0), "", name, uploadFileType);
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onNegtiveClick() {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }

                    @Override
                    public void onChooseImage() {
                        // Opens the photo picker; the chosen image comes back through the
                        // PhotoHelper callback set at the end of initWidget, which sends its path
                        // to uploadFileServer.
                        photoHelper.show(2);
                    }
                });
                documentAddPopWin.showAtLocation((View) this.findViewById(R.id.dir_detail_rl),
                        Gravity.CENTER, 0, 0);
                break;
            case R.id.dir_details_choose_tv:
                DocumentSortPopWin documentSortPopWin = new DocumentSortPopWin(this, sortType);
                documentSortPopWin.setOnClickBottomListener(new DocumentSortPopWin.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick(String s) {
                        // A new sort order discards the rows on screen and asks the server again,
                        // because sorting happens on the server, not in the adapter.
                        sortType = s;
                        mDatas.clear();
                        myAdapter.notifyDataSetChanged();
                        getData();
                    }
                });
                documentSortPopWin.showAtLocation((View) this.findViewById(R.id.dir_detail_rl),
                        Gravity.CENTER, 0, 0);
                break;
            case R.id.dir_details_new_tv:
                uploadFileType = "dir";//上传文件夹
                CommonDialog dialog = new CommonDialog(context);
                dialog.setTitle("新建文件夹")
                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick(String name) {
                                uploadFile(getIntent().getIntExtra("is_public", 0), "", name, uploadFileType);
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegtiveClick() {
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.update_tv:
                // Confirms a chat pick: returns the chosen ids as a comma string (see
                // ListToString) together with the full chosen entries, then closes.
                Intent intent = new Intent();
                intent.putExtra("ids", ListToString(chooseDatas));
                intent.putParcelableArrayListExtra("files", (ArrayList<? extends Parcelable>) chooseDatas);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.dir_details_save_tv:
                // Confirms the current folder as the target of the move or copy started by the
                // caller.
                if (getIntent().getStringExtra("type").equals("move")) {//移动文件
                    //被操作的文件是个人文件，并且当前是公共目录
                    if (getIntent().getIntExtra("is_public", 0) == 1 &&
                            getIntent().getIntExtra("dataIs_public", 0) == 2) {
                        //做个提示弹窗
                        showAuthority(10037);
                    } else {
                        // Moves the file named by the "id" extra into this folder (pid); on
                        // success the screen closes with RESULT_OK, and parent levels opened with
                        // 10003 close as well.
                        setMoveFile(getIntent().getIntExtra("id", 0), pid);
                    }
                } else if (getIntent().getStringExtra("type").equals("copy")) {//复制文件
                    //被操作的文件是个人文件，并且当前是公共目录
                    if (getIntent().getIntExtra("is_public", 0) == 1 &&
                            getIntent().getIntExtra("dataIs_public", 0) == 2) {
                        //做个提示弹窗
                        showAuthority(10038);
                    } else {
                        // Copying leaves this screen open and reloads it on success, so the new
                        // copy appears in the list.
                        setCopyFile(getIntent().getIntExtra("id", 0), pid);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void initWidget() {
        super.initWidget();
        pid = getIntent().getIntExtra("pid", 0);
        jumpMessage = getIntent().getStringExtra("message");
        // In document mode, visibty 2 means picking a target: the save bar shows and the add
        // button hides. Any other visibty shows the add button and hides the save bar.
        if (jumpMessage.equals("document")) {//来自文档
            if (getIntent().getIntExtra("visibty", 0) == 2) {
                dirDetailsLl.setVisibility(View.VISIBLE);
                dirDetailFloatButton.setVisibility(View.GONE);
            } else {
                dirDetailsLl.setVisibility(View.GONE);
                dirDetailFloatButton.setVisibility(View.VISIBLE);
            }
        } else if (jumpMessage.equals("chat")) {//来自聊天
            // Chat mode is pick-only, so both the add button and the save bar are hidden; the
            // update button appears later through setUpdateTv once something is picked.
            dirDetailFloatButton.setVisibility(View.GONE);
            dirDetailsLl.setVisibility(View.GONE);
        }
        dirDetailsNameTv.setText(getIntent().getStringExtra("name"));
        mDatas = new ArrayList<>();
        myAdapter = new MyAdapter(mDatas);
        dirDetailsRv.setLayoutManager(new LinearLayoutManager(this));
        dirDetailsRv.setAdapter(myAdapter);
        // A row tap on a file opens it (document mode) or toggles its selection (chat mode), and a
        // tap on a folder opens that folder as a new level.
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (mDatas.get(position).getType().equals("file")) {//文件
                    if (jumpMessage.equals("document")) {
                        String file_type = mDatas.get(position).getFile_type();
                        // The extension check is case-sensitive here but case-insensitive for
                        // images below. For example "PDF" fails every endsWith, is not jpg, jpeg
                        // or png once lowercased, and so still reaches openFile through the last
                        // branch.
                        if (file_type.endsWith("doc") || file_type.endsWith("docx")
                                || file_type.endsWith("ppt") || file_type.endsWith("pptx")
                                || file_type.endsWith("xls") || file_type.endsWith("xlsx")
                                || file_type.endsWith("pdf") || file_type.endsWith("txt")
                                || file_type.endsWith("epub")) {//office文件
                            openFile(mDatas.get(position));
                        } else {
                            if (mDatas.get(position).getFile_type().toLowerCase().equals("jpg")
                                    || mDatas.get(position).getFile_type().toLowerCase().equals("jpeg")
                                    || mDatas.get(position).getFile_type().toLowerCase().equals("png")
                            ) {
                                //跳转图片查看器
                                ImageShowActivity.show(DirDetailsActivity.this, mDatas.get(position).getLink(), 1, mDatas.get(position));
                            } else {
                                openFile(mDatas.get(position));
                            }
                        }
                    } else {
                        //来自聊天记录，点击之后变成选中状态
                        if (mDatas.get(position).isChooseType()) {
                            // The row's chooseType flag and its presence in chooseDatas always
                            // change together, so the drawn tick and the returned list stay the
                            // same.
                            mDatas.get(position).setChooseType(false);
                            chooseDatas.remove(mDatas.get(position));
                        } else {
                            mDatas.get(position).setChooseType(true);
                            chooseDatas.add(mDatas.get(position));
                        }
                        // Redraws just this row so convert switches its tick icon, then shows or
                        // hides the update button for the new selection size.
                        myAdapter.notifyItemChanged(position);
                        setUpdateTv();
                    }

                } else if (mDatas.get(position).getType().equals("dir")) {//文件夹
                    // A subfolder keeps "id" (the file being moved or copied) and gets the child's
                    // id as pid. In visibty 2 it is opened with 10003, so a finished move at any
                    // depth closes every level on the way back; otherwise with 10024, so files
                    // picked in it (chat mode) come back.
                    if (getIntent().getIntExtra("visibty", 0) == 2) {//显示子文件夹
                        show(DirDetailsActivity.this, getIntent().getIntExtra("id", 0)
                                , mDatas.get(position).getId(), getIntent().getIntExtra("is_public", 0), getIntent().getIntExtra("visibty", 0), mDatas.get(position).getName(), 10003, getIntent().getStringExtra("type"), getIntent().getStringExtra("message"), getIntent().getIntExtra("dataIs_public", 0));
                    } else {
                        show(DirDetailsActivity.this, getIntent().getIntExtra("id", 0)
                                , mDatas.get(position).getId(), getIntent().getIntExtra("is_public", 0), getIntent().getIntExtra("visibty", 0), mDatas.get(position).getName(), getIntent().getStringExtra("message"), 10024);
                    }
                }
            }
        });
        // Only the "more" icon of each row raises child clicks; it opens the settings popup for
        // that row.
        myAdapter.addChildClickViewIds(R.id.item_document_list_more_iv);
        myAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The popup gets the row's type, status and entry, its position, the screen mode
                // and the row's edit, delete and download flags, from which it decides what to
                // offer.
                DocumentSettingPopWin documentSettingPopWin = new DocumentSettingPopWin(DirDetailsActivity.this,
                        mDatas.get(position).getType(),
                        mDatas.get(position).getStatus(),
                        mDatas.get(position), position,
                        getIntent().getStringExtra("message"),
                        mDatas.get(position).getIs_edit(),
                        mDatas.get(position).getIs_del(),
                        mDatas.get(position).getIs_download(),
                        getIntent().getIntExtra("is_public", 0));
                documentSettingPopWin.setOnClickBottomListener(new DocumentSettingPopWin.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick(String s) {

                    }

                    @Override
                    public void onDialogShow() {
                        CommonDialog dialog = new CommonDialog(context);
                        dialog.setTitle("重命名")
                                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                    @Override
                                    public void onPositiveClick(String name) {
                                        setReName(mDatas.get(position).getId(), name, position);
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onNegtiveClick() {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }

                    @Override
                    public void onCollectFile() {
                        // is_collect 1 means already collected, so the same menu item toggles: 1
                        // cancels the collection, any other value collects.
                        if (mDatas.get(position).getIs_collect() == 1) {
                            cancelCollect(mDatas.get(position).getId(), position);
                        } else {
                            collectFile(mDatas.get(position).getId(), position);
                        }
                    }

                    @Override
                    public void onRemoveFile() {
                        // Deletion is confirmed by the server before the row is removed from the
                        // adapter in removeFile.
                        removeFile(mDatas.get(position).getId(), position);
                    }

                    @Override
                    public void onDownloadFile() {
                        // The settings popup closes first, then a download popup for the row's
                        // name and link takes over.
                        documentSettingPopWin.dismiss();
                        DownloadFilePop editOrderPop = new DownloadFilePop(DirDetailsActivity.this, mDatas.get(position).getName(), mDatas.get(position).getLink());
                        editOrderPop.onClickBottomListener = new DownloadFilePop.OnClickBottomListener() {

                            @Override
                            public void onSuccess(String path) {
                                editOrderPop.dismiss();
                                // The toast shows the path reported by the download popup as where
                                // the file was saved.
                                MyApplication.showToastLong("文件保存至" + path);
                            }

                            @Override
                            public void onFail() {
                                editOrderPop.dismiss();
                            }
                        };
                        // Back press closes the download popup but an outside touch does not, so a
                        // stray tap cannot hide a running download.
                        new XPopup.Builder(DirDetailsActivity.this)
                                .isDestroyOnDismiss(true)
                                .isViewMode(true)
                                .dismissOnBackPressed(true)
                                .dismissOnTouchOutside(false)
                                .asCustom(editOrderPop).show();
                    }
                });
                documentSettingPopWin.showAtLocation((View) DirDetailsActivity.this.findViewById(R.id.dir_detail_rl),
                        Gravity.CENTER, 0, 0);
            }
        });
        // PhotoHelper handles picking and keeps its own state across recreation through the save
        // and restore hooks below.
        photoHelper = new PhotoHelper(this, 6);
        photoHelper.setCallBack((path, arg) -> {
            // An empty path from the picker is ignored, so nothing is uploaded when the user backs
            // out.
            if (!android.text.TextUtils.isEmpty(path)) {
                uploadFileServer(path);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        getData();
    }

    /**
     * Shows the update button while at least one file is picked and hides it when none is; the
     * visibility checks mean it is changed only when the state actually flips.
     */
    private void setUpdateTv() {
        if (chooseDatas.size() > 0) {
            if (updateTv.getVisibility() == View.GONE) {
                updateTv.setVisibility(View.VISIBLE);
            }
        } else {
            if (updateTv.getVisibility() == View.VISIBLE) {
                updateTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (!TextUtils.isEmpty(Account.water_mark)) {
            // Posted so it runs after layout; before that bgView has width and height 0 and the
            // scale below would have no size to work from.
            bgView.post(new Runnable() {
                @Override
                public void run() {
                    // Tile width is 110% of the view width, e.g. a 1000 px wide view gives 1100
                    // px; the bitmap is scaled to a square of that width and repeated in both
                    // directions.
                    int width = bgView.getWidth() * 11 / 10;
                    int height = bgView.getHeight();
                    Bitmap bitmap = null;
                    // stringtoBitmap uses java.util.Base64, which needs API 26, so decoding
                    // happens only on that level or newer.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        bitmap = stringtoBitmap(Account.water_mark);
                        int bitmapWidth = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();
                        int scaleX = width / bitmapWidth;
                        int scaleY = height / bitmapHeight;
                        // 设置大小
                        bitmap = Bitmap.createScaledBitmap(bitmap, width, width, true);
                    }
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    drawable.setDither(true);
                    bgView.setBackgroundDrawable(drawable);
                }
            });
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Bitmap stringtoBitmap(String string) {
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;

        byte[] bitmapArray;
        bitmapArray = Base64.getMimeDecoder().decode(string);
        bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);

        return bitmap;
    }

    /**
     * Asks the server for this folder's contents in the current sort order. On success a non-empty
     * list replaces the adapter's rows and an empty one shows view_empty without touching the
     * rows, which is why reload paths clear mDatas first.
     */
    private void getData() {
        addDisposable(Api2.getFileList(getIntent().getIntExtra("is_public", 0), sortType, getIntent().getIntExtra("pid", 0) + "", "", "")
                .subscribe(new Consumer<Result<DocumentListBean>>() {
                    @Override
                    public void accept(Result<DocumentListBean> result) throws Exception {
                        // Code 1 is the success check here, while the other requests use
                        // isSuccssed; any other code shows the server's info text.
                        if (result.getCode() == 1) {
                            if (result.getData().getList().size() > 0) {
                                myAdapter.setList(result.getData().getList());
                            } else {
                                myAdapter.setEmptyView(R.layout.view_empty);
                            }
                        } else {
                            showErrorDialog(0, result.getInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Network or parse errors are turned into a message by ExceptionHandle and
                        // shown in the same error dialog.
                        showErrorDialog(0, ExceptionHandle.handleException(throwable));
                    }
                }));
    }

    /**
     * 移动文件 id 被操作文件id     target_id 目标目录id
     */
    private void setMoveFile(int id, int target_id) {
        // Sends the move with the current folder's public flag; the loading dialog is shown before
        // the request starts.
        showLoadingDialog("加载中...");
        addDisposable(Api2.moveFile(id, target_id, getIntent().getIntExtra("is_public", 0))
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        if (result.isSuccssed()) {
                            showSuccess(new Action() {
                                @Override
                                public void call() {
                                    // RESULT_OK tells the parent level; a parent that opened this
                                    // screen with 10003 then finishes too in onActivityResult, so
                                    // the whole chain of folders unwinds.
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            }, "操作成功");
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
     * Copies the file with the given id into target_id, using the current folder's public flag,
     * and reloads this folder after the success dialog so the copy is listed.
     */
    private void setCopyFile(int id, int target_id) {
        showLoadingDialog("加载中...");
        addDisposable(Api2.copyFile(id, target_id, getIntent().getIntExtra("is_public", 0))
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        if (result.isSuccssed()) {
                            showSuccess(new Action() {
                                @Override
                                public void call() {
                                    mDatas.clear();
                                    myAdapter.notifyDataSetChanged();
                                    getData();
                                }
                            }, "操作成功");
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
     * Registers a new entry under pid: with type "dir" and an empty link it creates a folder, with
     * type "file" and a stored URL it adds an uploaded file. The server answers with the created
     * entry.
     */
    private void uploadFile(int is_public, String link, String filename, String type) {
        showLoadingDialog("加载中...");
        addDisposable(Api2.uploadFile(is_public, type, link, pid, filename)
                .subscribe(new Consumer<Result<UploadDirBean>>() {
                    @Override
                    public void accept(Result<UploadDirBean> listResult) throws Exception {
                        if (listResult.isSuccssed()) {
                            showSuccess(new Action() {
                                @Override
                                public void call() {
                                    UploadDirBean.DataBean list = listResult.getData().getList();
                                    // The server entry is rebuilt as a list row with chooseType
                                    // false, so a new file never starts out picked.
                                    DocumentListBean.ListBean listBean = new DocumentListBean.ListBean(
                                            list.getId(), list.getPid(), list.getName(), list.getLink(),
                                            list.getType(), list.getUid(), list.getFile_type(),
                                            list.getFile_size(), list.getIs_public(), list.getStatus(),
                                            list.getCreate_time(), list.getUpdate_time(),
                                            false, list.getUsername());
                                    // Inserted at position 0, so the new entry shows at the top
                                    // whatever the sort order; the next reload puts it where the
                                    // sort places it.
                                    myAdapter.addData(0, listBean);
                                    // Only new files in a public folder (is_public 1) bring up the
                                    // permission prompt; new folders never do.
                                    if (getIntent().getIntExtra("is_public", 0) == 1 && !listResult.getData().getList().getType().equals(
                                            "dir")) {
                                        showAuthority(listBean);
                                    }
                                }
                            }, "操作成功");
                        } else {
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

    /**
     * Sends a local image to the server as multipart form data under the part name "file"; a path
     * that does not exist on disk is dropped without a request.
     */
    private void uploadFileServer(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        //创建 RequestBody，用于封装 构建RequestBody
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/*"), file);
        //MultipartBody.Part  和后端约定好Key，这里的partName是用file
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // Sent as a second form field next to the file; its value is fixed and is not derived from
        // the file.
        String descriptionString = "1001";
        RequestBody description =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"), descriptionString);
        addDisposable(Api2.uploadFileLocal(description, body).subscribe(new Consumer<Result<FileUploadServerBean>>() {
            @Override
            public void accept(Result<FileUploadServerBean> listResult) throws Exception {
                if (listResult.isSuccssed()) {
                    showSuccess(new Action() {
                        @Override
                        public void call() {
                            // After the server stores the image, its returned URL is registered in
                            // this folder as type "file", named by FileUtils.getFileType applied
                            // to the returned filename.
                            uploadFile(getIntent().getIntExtra("is_public", 0), listResult.getData().getList().getUrl(),
                                    FileUtils.getFileType(listResult.getData().getList().getFilename(), "/"), "file");
                        }
                    }, "上传成功");
                } else {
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

    /**
     * Renames on the server, then writes the new name into the row at postion and redraws it; the
     * list changes only after success.
     */
    private void setReName(int id, String newName, int postion) {
        showLoadingDialog("加载中...");
        addDisposable(Api2.renameFile(id, newName)
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        if (result.isSuccssed()) {
                            dismissLoadingDialog();
                            mDatas.get(postion).setName(newName);
                            myAdapter.notifyItemChanged(postion);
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
     * Cancels the collection on the server, then sets is_collect to 0 on that row so the menu
     * offers collect again next time.
     */
    private void cancelCollect(int id, int postion) {
        showLoadingDialog("加载中...");
        addDisposable(Api2.cancelCollect(id)
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        if (result.isSuccssed()) {
                            dismissLoadingDialog();
                            mDatas.get(postion).setIs_collect(0);
                            myAdapter.notifyItemChanged(postion);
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
     * 删除文件
     */
    private void removeFile(int id, int postion) {
        // Removes the entry on the server; the row at postion leaves the adapter only in the
        // success dialog's callback.
        showLoadingDialog("请求中...");
        addDisposable(Api2.removeFile(id)
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        if (result.isSuccssed()) {
                            showSuccess(new Action() {
                                @Override
                                public void call() {
                                    myAdapter.removeAt(postion);
                                }
                            }, "操作成功");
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
     * Collects the entry on the server; is_collect becomes 1 after the success dialog, so the next
     * menu choice on this row cancels instead.
     */
    private void collectFile(int id, int postion) {
        showLoadingDialog("加载中...");
        addDisposable(Api2.collectFile(id)
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        if (result.isSuccssed()) {
                            showSuccess(new Action() {
                                @Override
                                public void call() {
                                    mDatas.get(postion).setIs_collect(1);
                                    myAdapter.notifyItemChanged(postion);
                                }
                            }, "收藏成功");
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        photoHelper.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoHelper.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // A subfolder opened with 10003 finished a move, so this level passes RESULT_OK up and
            // closes as well.
            case 10003://跳转当前页面
                L.e("onActivityResult====DirDetailsActivity");
                setResult(RESULT_OK);
                finish();
                break;
            // Reloads this folder from scratch when a screen started with 10001 reports success.
            case 10001:
                mDatas.clear();
                myAdapter.notifyDataSetChanged();
                getData();
                break;
            // The permission screen opened by showAuthority(10037) is done, so the move it was
            // guarding goes ahead.
            case 10037:
                setMoveFile(getIntent().getIntExtra("id", 0), pid);
                break;
            // Same for a copy guarded by showAuthority(10038).
            case 10038:
                setCopyFile(getIntent().getIntExtra("id", 0), pid);
                break;
            case 10024:
                // Files picked in a subfolder join this level's picks and are returned upward at
                // once; e.g. file 3 picked here plus file 7 from the child gives ids "3,7,".
                chooseDatas.addAll(data.getParcelableArrayListExtra("files"));
                Intent intent = new Intent();
                intent.putExtra("ids", ListToString(chooseDatas));
                intent.putParcelableArrayListExtra("files", (ArrayList<? extends Parcelable>) chooseDatas);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 10010:
                // Creates the file entry from the url and name handed back by the add popup flow,
                // with the public flag it returned; a null intent is skipped.
                if (data == null) return;
                uploadFile(data.getIntExtra("is_public", 0), data.getStringExtra("url"),
                        data.getStringExtra("name"), "file");
                break;
            case 9054:
                L.d("data---------------->" + data);
                L.d("data---------------->" + data);
                // Picker result: a content type containing "video" goes through the upload path
                // with a resolved file path, anything else goes to PhotoHelper, which calls back
                // with an image path.
                Uri uri = data.getData();
                String mimeType = getContentResolver().getType(uri);
                if (mimeType != null && mimeType.contains("video")) {
                    upload(FileUtils.getFilePath(this, uri));
                } else {
                    photoHelper.addPhoto(requestCode, "", data);
                }
                break;
        }
    }

    /**
     * 文件提示的弹窗
     */
    private void showAuthority(DocumentListBean.ListBean listBean) {
        new XPopup.Builder(this)
                .isDestroyOnDismiss(false)
                .asConfirm("文件提醒", "您已上传文件至企业盘,如需设置文件权限请点击确定。", "取消", "确定",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                CloudAuthorityActivity.show(DirDetailsActivity.this, listBean);
                            }
                        }, null, false)
                .show();
    }

    /**
     * 数据类型转换  从集合转化为String字符串
     */
    private String ListToString(List<DocumentListBean.ListBean> list) {
        // Joins the ids of the non-null entries, each followed by a comma, so ids 5 and 9 give
        // "5,9," and a null or empty list gives an empty string.
        StringBuffer sb = new StringBuffer();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null)
                    sb.append(list.get(i).getId()).append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Binds one item_document_list row per entry; what it shows depends on the launch extras read
     * in convert, not only on the row.
     */
    private class MyAdapter extends BaseQuickAdapter<DocumentListBean.ListBean, BaseViewHolder> {

        public MyAdapter(@Nullable List<DocumentListBean.ListBean> data) {
            super(R.layout.item_document_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DocumentListBean.ListBean item) {
            //文档
            if (getIntent().getStringExtra("message").equals("document")) {
                helper.setGone(R.id.item_document_list_choose_iv, true);
                if (getIntent().getIntExtra("visibty", 0) == 2) {
                    helper.setGone(R.id.item_document_list_more_iv, true);
                } else {
                    helper.setVisible(R.id.item_document_list_more_iv, true);
                }
            } else if (getIntent().getStringExtra("message").equals("chat")) {//聊天记录
                // Chat mode hides the menu; only files get a tick or empty-tick icon from
                // chooseType, while folders hide it because they are opened, not picked.
                helper.setGone(R.id.item_document_list_more_iv, true);
                //只有文件类型才有选中标记
                if (item.getType().equals("file")) {
                    if (item.isChooseType()) {
                        helper.setBackgroundResource(R.id.item_document_list_choose_iv, R.mipmap.choose_icon);
                    } else {
                        helper.setBackgroundResource(R.id.item_document_list_choose_iv, R.mipmap.unchoose_icon);
                    }
                    helper.setVisible(R.id.item_document_list_choose_iv, true);
                } else {
                    helper.setGone(R.id.item_document_list_choose_iv, true);
                }
            }
            ImageView view = helper.getView(R.id.item_document_list_photo_iv);
            // Loads the row icon from the entry's icon field with Glide into the row's image view.
            GlideApp.with((Context) DirDetailsActivity.this.context).load(item.getIcon()).into(view);
            helper.setText(R.id.item_document_list_name_tv, item.getName());
            // The second line shows the size, two spaces and the creation time, or only the time
            // when the size is empty, as for folders without one.
            if (!TextUtils.isEmpty(item.getFile_size())) {
                helper.setText(R.id.item_document_list_time_tv, item.getFile_size() + "  " + item.getCreate_time());
            } else {
                helper.setText(R.id.item_document_list_time_tv, item.getCreate_time());
            }
        }
    }

    /**
     * 企业盘新增个人文件的提示
     */
    private void showAuthority(int requestID) {
        new XPopup.Builder(this)
                .isDestroyOnDismiss(false)
                .asConfirm("文件提醒", "如果要将文件复制/移动到企业盘，请点击下一步对文件进行权限管理", "取消", "下一步",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                CloudAuthorityActivity.show(DirDetailsActivity.this, getIntent().getIntExtra("id", 0), requestID);
                            }
                        }, new OnCancelListener() {
                            @Override
                            public void onCancel() {
                                //点击取消之后直接操作文件
                                if (requestID == 10037) {
                                    setMoveFile(getIntent().getIntExtra("id", 0), pid);
                                } else {
                                    setCopyFile(getIntent().getIntExtra("id", 0), pid);
                                }
                            }
                        }, false)
                .show();
    }

    /**
     * Video upload: fetches upload credentials from the server, shows a progress popup, uploads
     * through OssManager and, once done, registers the file via mHandler and uploadFile.
     */
    private void upload(String path) {
        addDisposable(Api2.upload("file", getIntent().getIntExtra("is_public", 0))
                .subscribe(new Consumer<Result<OSSUploadInfoBean>>() {
                    @Override
                    public void accept(Result<OSSUploadInfoBean> info) throws Exception {
                        if (info.isSuccssed()) {
                            OSSUploadInfoBean data = info.getData();
                            // The object name is a timestamp string from TimeUtils; it is also the
                            // name shown in the popup and the one later stored by uploadFile.
                            String name = "" + TimeUtils.getSecondTimestampTwo();
                            // OssManager is a shared instance, configured here with the endpoint,
                            // bucket, signature, host and directory from this response before the
                            // upload starts.
                            ossManager = OssManager.getInstance();
                            ossManager.setData(data.getEndpoint(), data.getBucketName(),
                                    data.getSignature(), data.getHost(),
                                    data.getDir());
                            uploadFilePop = new UploadFilePop(DirDetailsActivity.this, name);
                            new XPopup.Builder(DirDetailsActivity.this)
                                    .isDestroyOnDismiss(true)
                                    .isViewMode(true)
                                    .dismissOnBackPressed(true)
                                    .dismissOnTouchOutside(false)
                                    .asCustom(uploadFilePop)
                                    .show();
                            uploadFilePop.setOnClickBottomListener(new UploadFilePop.OnClickBottomListener() {
                                @Override
                                public void onCancel() {
                                    // Cancel stops the running upload in the shared manager and
                                    // then closes the popup.
                                    OssManager.getInstance().onCancel();
                                    uploadFilePop.dismiss();
                                }
                            });
                            PicUpLoadBean bean = new PicUpLoadBean();
                            bean.setPicPath(path);
                            bean.setPicName(name);
                            ossManager.upload(data.getEndpoint(),
                                    data.getSignature(), bean,
                                    data.getBucketName(),
                                    data.getDir());
                            ossManager.setOnClickBottomListener(new IOssCallBack() {
                                @Override
                                public void onSuccess(int position, String objectName, String url) {
                                    // Success is handed to mHandler with the URL, public flag and
                                    // name, so closing the popup and calling uploadFile happen on
                                    // the handler's thread.
                                    Message message = new Message();
                                    Bundle data = new Bundle();
                                    data.putString("url", url);
                                    data.putInt("is_public", getIntent().getIntExtra("is_public", 0));
                                    data.putString("name", name);
                                    message.what = 0;
                                    message.setData(data);
                                    mHandler.sendMessage(message);
                                    // The listener is cleared so that later events from the shared
                                    // manager no longer reach this activity.
                                    ossManager.onUploadListener = null;
                                }

                                @Override
                                public void onFailure(int position) {
                                    // Failure sends what 1, which closes the popup and shows a
                                    // toast on the handler's thread.
                                    mHandler.sendEmptyMessage(1);
                                }

                                @Override
                                public void onProgress(int position, long currentSize,
                                                       long totalSize) {
                                    // Forwards byte progress, with position, straight to the
                                    // popup's progress display.
                                    uploadFilePop.setProg(position, currentSize, totalSize);
                                }

                                @Override
                                public void onCancel(OSSAsyncTask result) {

                                }
                            });
                        } else {
                            showErrorDialog(0, info.getInfo());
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
     * Created with the no-argument constructor while the activity is built, so it is bound to that
     * thread's looper; it receives the upload callbacks and finishes them there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            switch (msg.what) {
                // what 0 carries the URL, public flag and name of a finished upload; the popup
                // closes and the file is registered in this folder.
                case 0:
                    int is_public = bundle.getInt("is_public");
                    String url = bundle.getString("url");
                    uploadFilePop.dismiss();
                    uploadFile(is_public, url, bundle.getString("name"), "file");
                    break;
                // what 1 closes the popup and reports the failure; nothing is added to the list.
                case 1:
                    uploadFilePop.dismiss();
                    MyApplication.showToastNew("上传失败");
                    break;
            }
        }
    };



}
