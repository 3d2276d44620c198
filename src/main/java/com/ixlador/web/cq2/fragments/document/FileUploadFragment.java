/*
 * Lets the user pick one file to upload, either by browsing device storage (type 1) or from
 * entries stored in FileLateDB (type 0). A horizontal breadcrumb list (mGroupDatas, shown by
 * GroupAdapter) holds the path from the storage root to the current folder, and a second list
 * (mDatas, shown by MultipleItemQuickAdapter) holds that folder's folders followed by its files.
 * Tapping a folder row pushes a breadcrumb, tapping a breadcrumb cuts the path back to it, and
 * back pops one level; each change re-lists the folder that ends up last. The chosen file path
 * lives in uploadFilePath and is reported to the host FileUploadActivity. initWidget must run
 * before initData, because getData fills lists that initWidget creates.
 */
package com.ixlador.web.cq2.fragments.document;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.FileUtils;
import boby.com.common.utils.L;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.document.FileUploadActivity;
import com.ixlador.web.cq2.baseImpl.BaseFragment;
import com.ixlador.web.cq2.model.FileDirPhoneBena;
import com.ixlador.web.cq2.model.FileLateBean;
import com.ixlador.web.cq2.model.FileLateDB;
import com.ixlador.web.cq2.model.FilePhoneBena;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUploadFragment extends BaseFragment {
    @BindView(R.id.file_upload_rv)
    RecyclerView fileUploadRv;

    @BindView(R.id.file_upload_rv_two)
    RecyclerView fileUploadRvTwo;

    /**
     * 1 browses storage from its root; 0 lists FileLateDB entries; getData loads nothing for any
     * other value.
     */
    private int type;
    /**
     * Breadcrumb path, root first; the last entry is the folder currently listed, and
     * onBackPressed relies on the root always staying at index 0.
     */
    private List<FileDirPhoneBena> mGroupDatas;
    private GroupAdapter groupAdapter;

    private MultipleItemQuickAdapter multipleItemQuickAdapter;
    /**
     * Staging list for the files of a listing; its items are appended to mDatas after all folders,
     * so folders always come first.
     */
    private List<FilePhoneBena> mFileDatas;
    /**
     * The list the content adapter displays; it is cleared and refilled in place on every
     * navigation.
     */
    private List<FilePhoneBena> mDatas;

    private FileUploadActivity fileUploadActivity;

    /**
     * Empty when nothing is chosen; while set, the listing code marks the file with this exact
     * path as chosen, so a selection survives leaving and re-entering its folder.
     */
    private String uploadFilePath;//上传选中文件路径

    /**
     * Stores type in the fragment arguments, where the framework keeps it across recreation;
     * initWidget reads it back.
     */
    public static FileUploadFragment newInstance(int type) {
        FileUploadFragment fragment = new FileUploadFragment();

        //传值
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_file_upload;
    }

    @Override
    protected void initWidget(View rootView) {
        super.initWidget(rootView);
        // Casts the host directly, so this fragment only works inside FileUploadActivity.
        fileUploadActivity = (FileUploadActivity) getActivity();
        type = getArguments().getInt("type");
        //设置分组列表
        mGroupDatas = new ArrayList<>();
        // The root breadcrumb; GroupAdapter recognises it by this display name and hides its icon.
        mGroupDatas.add(new FileDirPhoneBena("内部存储", Environment.getExternalStorageDirectory().toString()));//内置SD存储目录
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fileUploadRv.setLayoutManager(linearLayoutManager);
        groupAdapter = new GroupAdapter(mGroupDatas);
        fileUploadRv.setAdapter(groupAdapter);
        groupAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // With only the root breadcrumb there is nothing to cut back to, and the root is
                // already listed.
                if (mGroupDatas.size() == 1) {
                    return;
                }
                List<FileDirPhoneBena> fileDirPhoneBenas = new ArrayList<>();
                fileDirPhoneBenas.clear();
                for (int i = 0; i < mGroupDatas.size(); i++) {
                    // Keeps entries 0..position, e.g. path [root, A, B] tapped at 1 becomes [root,
                    // A], and then A is listed.
                    if (i <= position) {
                        fileDirPhoneBenas.add(mGroupDatas.get(i));
                    }

                }
                mGroupDatas.clear();
                mGroupDatas = fileDirPhoneBenas;
                groupAdapter.setList(mGroupDatas);

                // After the cut the tapped breadcrumb is the last one, so position now indexes the
                // folder to list.
                File file = new File(mGroupDatas.get(position).getPath());
                File[] files = file.listFiles();
                mDatas.clear();
                // The staging list is also cleared, otherwise files from the previous folder would
                // be appended again.
                mFileDatas.clear();
                multipleItemQuickAdapter.notifyDataSetChanged();
                //目录不可读时显示空列表
                if (files == null) return;
                for (int i = 0; i < files.length; i++) {
                    // Skips hidden entries whose names start with a dot.
                    if (!files[i].getName().substring(0, 1).equals(".")) {
                        if (files[i].isDirectory()) {
                            FilePhoneBena filePhoneBena = new FilePhoneBena(1, files[i].getName(), files[i].getPath(), false, "dir");
                            mDatas.add(filePhoneBena);
                        } else {
                            boolean isChoose = false;
                            if (!TextUtils.isEmpty(uploadFilePath)) {
                                if (files[i].getPath().equals(uploadFilePath)) {
                                    isChoose = true;
                                }
                            }
                            // Files get item type 2 and, unlike folders, can carry the chosen
                            // mark.
                            FilePhoneBena filePhoneBena = new FilePhoneBena(2, files[i].getName(), files[i].getPath(), isChoose, FileUtils.getFileType(files[i].getName(), "."));
                            mFileDatas.add(filePhoneBena);
                        }

                    }
                }
                //列表数据
                mDatas.addAll(mFileDatas);
                multipleItemQuickAdapter.setList(mDatas);
            }
        });
        mFileDatas = new ArrayList<>();
        mDatas = new ArrayList<>();
        //列表展示界面选中类型分别显示
        multipleItemQuickAdapter = new MultipleItemQuickAdapter(mDatas);
        fileUploadRvTwo.setLayoutManager(new LinearLayoutManager(getActivity()));
        fileUploadRvTwo.setAdapter(multipleItemQuickAdapter);
        // Only the choose icon of a file row is registered, so a file is selected through that
        // icon and not through a row tap.
        multipleItemQuickAdapter.addChildClickViewIds(R.id.item_file_upload_choose_iv);
        multipleItemQuickAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Unmarks every other chosen row first, so that at most one row is chosen at any
                // time.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (i != position) {
                        if (mDatas.get(i).isChooseType()) {
                            mDatas.get(i).setChooseType(false);
                            multipleItemQuickAdapter.notifyItemChanged(i);
                        }
                    }

                }
                // A second tap on the chosen row deselects it and tells the host with an empty
                // path and name.
                if (mDatas.get(position).isChooseType()) {
                    mDatas.get(position).setChooseType(false);
                    uploadFilePath = "";
                    // The third argument is 0 when the row carries a web path and 1 otherwise;
                    // rows built from FileLateDB are given one in getData.
                    fileUploadActivity.setUploadTv(false, "", mDatas.get(position).getWeb_path() != null ? 0 : 1, mDatas.get(position).getWeb_path(), "");
                } else {
                    mDatas.get(position).setChooseType(true);
                    // Tells the host which type of list made the selection before passing the
                    // file's path, web path and name.
                    fileUploadActivity.setChoose(type);
                    uploadFilePath = mDatas.get(position).getPath();
                    fileUploadActivity.setUploadTv(true, mDatas.get(position).getPath(), mDatas.get(position).getWeb_path() != null ? 0 : 1, mDatas.get(position).getWeb_path(), mDatas.get(position).getName());
                }

                multipleItemQuickAdapter.notifyItemChanged(position);
            }
        });
        multipleItemQuickAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Only folder rows (item type 1) react to a row tap; tapping a file row does
                // nothing.
                if (mDatas.get(position).getItemType() == 1) {
                    //进入下一级目录
                    FileDirPhoneBena fileDirPhoneBena = new FileDirPhoneBena(mDatas.get(position).getName(), mDatas.get(position).getPath());
                    // Pushes the folder as the new last breadcrumb, making it the current folder
                    // for the listing below and for later back presses.
                    mGroupDatas.add(fileDirPhoneBena);
                    groupAdapter.setList(mGroupDatas);

                    File file = new File(mDatas.get(position).getPath());
                    File[] files = file.listFiles();
                    mDatas.clear();
                    mFileDatas.clear();
                    multipleItemQuickAdapter.notifyDataSetChanged();
                    //目录不可读时显示空列表
                    if (files == null) return;
                    for (int i = 0; i < files.length; i++) {
                        if (!files[i].getName().substring(0, 1).equals(".")) {
                            if (files[i].isDirectory()) {
                                FilePhoneBena filePhoneBena = new FilePhoneBena(1, files[i].getName(), files[i].getPath(), false, "dir");
                                mDatas.add(filePhoneBena);
                            } else {
                                boolean isChoose = false;
                                if (!TextUtils.isEmpty(uploadFilePath)) {
                                    if (files[i].getPath().equals(uploadFilePath)) {
                                        isChoose = true;
                                    }
                                }
                                FilePhoneBena filePhoneBena = new FilePhoneBena(2, files[i].getName(), files[i].getPath(), isChoose, FileUtils.getFileType(files[i].getName(), "."));
                                mFileDatas.add(filePhoneBena);
                            }

                        }

                    }
                    //列表数据
                    mDatas.addAll(mFileDatas);
                    multipleItemQuickAdapter.setList(mDatas);

                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs after initWidget, which has already created the lists and adapters that getData
        // fills.
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // No chosen mark is checked here because this is the first listing and uploadFilePath is
        // still unset.
        if (type == 1) {
            File file = new File(Environment.getExternalStorageDirectory().toString());//内置SD存储目录
            File[] files = file.listFiles();
            if (files == null) return;

            for (int i = 0; i < files.length; i++) {
                if (!files[i].getName().substring(0, 1).equals(".")) {
                    if (files[i].isDirectory()) {
                        FilePhoneBena filePhoneBena = new FilePhoneBena(1, files[i].getName(), files[i].getPath(), false, "dir");
                        mDatas.add(filePhoneBena);
                    } else {
                        FilePhoneBena filePhoneBena = new FilePhoneBena(2, files[i].getName(), files[i].getPath(), false, FileUtils.getFileType(files[i].getName(), "."));
                        mFileDatas.add(filePhoneBena);
                    }
                }

            }
            //列表数据
            mDatas.addAll(mFileDatas);
            multipleItemQuickAdapter.setList(mDatas);
        } else if (type == 0) {
            List<FileLateBean> tabletLateBeans = new ArrayList<>();
            // Each stored entry becomes a file row that holds its local path_url and its web_url;
            // no folders are listed in this mode.
            tabletLateBeans = FileLateDB.getInstance().getConversations();
            for (int i = 0; i < tabletLateBeans.size(); i++) {
                FilePhoneBena filePhoneBena = new FilePhoneBena(2, tabletLateBeans.get(i).getName(), tabletLateBeans.get(i).getPath_url(), false, FileUtils.getFileType(tabletLateBeans.get(i).getName(), "."), tabletLateBeans.get(i).getWeb_url());
                mFileDatas.add(filePhoneBena);
            }
            //列表数据
            mDatas.addAll(mFileDatas);
            multipleItemQuickAdapter.setList(mDatas);
        }
    }

    /**
     * 初始化choose icon
     */
    public void setFileType() {
        uploadFilePath = "";
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isChooseType()) {
                mDatas.get(i).setChooseType(false);
                multipleItemQuickAdapter.notifyItemChanged(i);
                uploadFilePath = "";
                break;
            }
        }
    }

    /**
     * 得到点击具体文件类型
     */
    public void getFileType(String file) {
        // Only logs: the fragment type, and then the text after the last dot when the name has a
        // dot, e.g. "a.b.pdf" logs "pdf".
        L.e("type======" + type);
        if (countStr(file, ".") == 1) {
            L.e("type======" + file.substring(file.lastIndexOf(".") + 1, file.length()));
        }
    }

    /**
     * Returns 1 when str2 occurs anywhere in str1 and 0 otherwise, whatever the number of
     * occurrences.
     */
    public int countStr(String str1, String str2) {
        if (str1.indexOf(str2) != -1) {
            if (str1.indexOf(str2) != -1) {
                return 1;
            }

        }
        return 0;
    }

    /**
     * 回到上一级目录
     */
    public void onBackDatas() {
        List<FileDirPhoneBena> fileDirPhoneBenas = new ArrayList<>();
        fileDirPhoneBenas.clear();
        for (int i = 0; i < mGroupDatas.size(); i++) {
            // Keeps indices 0..size-2, e.g. [root, A, B] becomes [root, A].
            if (i <= mGroupDatas.size() - 2) {
                fileDirPhoneBenas.add(mGroupDatas.get(i));
            }

        }
        mGroupDatas.clear();
        mGroupDatas = fileDirPhoneBenas;
        groupAdapter.setList(mGroupDatas);

        File file = new File(mGroupDatas.get(mGroupDatas.size() - 1).getPath());
        File[] files = file.listFiles();
        mDatas.clear();
        mFileDatas.clear();
        multipleItemQuickAdapter.notifyDataSetChanged();
        //目录不可读时显示空列表
        if (files == null) return;
        for (int i = 0; i < files.length; i++) {
            if (!files[i].getName().substring(0, 1).equals(".")) {
                if (files[i].isDirectory()) {
                    FilePhoneBena filePhoneBena = new FilePhoneBena(1, files[i].getName(), files[i].getPath(), false, "dir");
                    mDatas.add(filePhoneBena);
                } else {
                    boolean isChoose = false;
                    if (!TextUtils.isEmpty(uploadFilePath)) {
                        if (files[i].getPath().equals(uploadFilePath)) {
                            isChoose = true;
                        }
                    }
                    FilePhoneBena filePhoneBena = new FilePhoneBena(2, files[i].getName(), files[i].getPath(), isChoose, FileUtils.getFileType(files[i].getName(), "."));
                    mFileDatas.add(filePhoneBena);
                }

            }

        }
        //列表数据
        mDatas.addAll(mFileDatas);
        multipleItemQuickAdapter.setList(mDatas);
    }


    /**
     * Content list adapter: item type 1 is a folder row and type 2 a file row, taken from the
     * FilePhoneBena item type.
     */
    public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<FilePhoneBena, BaseViewHolder> {

        /**
         * 覆写父类的构造方法
         */
        public MultipleItemQuickAdapter(List<FilePhoneBena> data) {
            super(data);
            //绑定不同类别item所要绑定的布局
            addItemType(1, R.layout.item_dir_upload);//目录item
            addItemType(2, R.layout.item_file_upload);//文件item
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, FilePhoneBena item) {
            switch (holder.getItemViewType()) {
                case 1:
                    holder.setBackgroundResource(R.id.item_dir_upload_type_iv, R.mipmap.upload_dir_icon);
                    holder.setText(R.id.item_dir_upload_name_tv, item.getName());
                    break;
                case 2:
                    // The chosen and unchosen icons come from the item's flag, which the click
                    // handlers and the listing code set, so re-binding the row is what updates
                    // them.
                    if (item.isChooseType()) {
                        holder.setBackgroundResource(R.id.item_file_upload_choose_iv, R.mipmap.choose_icon);
                    } else {
                        holder.setBackgroundResource(R.id.item_file_upload_choose_iv, R.mipmap.unchoose_icon);
                    }
                    // Picks the icon by exact match on the extension string; any value not listed,
                    // such as a file without a known extension, gets upload_no_icon.
                    switch (item.getFileType()) {
                        case "jpg":
                            holder.setBackgroundResource(R.id.item_file_upload_type_iv, R.mipmap.upload_image_icon);
                            break;
                        case "png":
                            holder.setBackgroundResource(R.id.item_file_upload_type_iv, R.mipmap.upload_image_icon);
                            break;
                        case "jpeg":
                            holder.setBackgroundResource(R.id.item_file_upload_type_iv, R.mipmap.upload_image_icon);
                            break;
                        case "ppt":
                            holder.setBackgroundResource(R.id.item_file_upload_type_iv, R.mipmap.upload_app_icon);
                            break;
                        case "pdf":
                            holder.setBackgroundResource(R.id.item_file_upload_type_iv, R.mipmap.upload_pdf_icon);
                            break;
                        case "html":
                            holder.setBackgroundResource(R.id.item_file_upload_type_iv, R.mipmap.upload_html_icon);
                            break;
                        case "doc":
                            holder.setBackgroundResource(R.id.item_file_upload_type_iv, R.mipmap.upload_word_icon);
                            break;
                        case "docx":
                            holder.setBackgroundResource(R.id.item_file_upload_type_iv, R.mipmap.upload_word_icon);
                            break;
                        case "xls":
                            holder.setBackgroundResource(R.id.item_file_upload_type_iv, R.mipmap.upload_excel_icon);
                            break;
                        case "xlsx":
                            holder.setBackgroundResource(R.id.item_file_upload_type_iv, R.mipmap.upload_excel_icon);
                            break;
                        case "txt":
                            holder.setBackgroundResource(R.id.item_file_upload_type_iv, R.mipmap.upload_txt_icon);
                            break;
                        default:
                            holder.setBackgroundResource(R.id.item_file_upload_type_iv, R.mipmap.upload_no_icon);
                            break;
                    }
                    holder.setText(R.id.item_file_upload_name_tv, item.getName());
                    break;
            }
        }
    }

    /**
     * Breadcrumb adapter over mGroupDatas; it reads that field directly to find which entry is
     * last.
     */
    private class GroupAdapter extends BaseQuickAdapter<FileDirPhoneBena, BaseViewHolder> {
        public GroupAdapter(@Nullable List<FileDirPhoneBena> data) {
            super(R.layout.item_group, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, FileDirPhoneBena item) {
            holder.setText(R.id.item_group_name_tv, item.getName());
            // Compares by identity with the current last breadcrumb: that entry is drawn blue with
            // its line shown, and all others grey without a line.
            if (item == mGroupDatas.get(mGroupDatas.size() - 1)) {
                holder.setTextColor(R.id.item_group_name_tv, Color.parseColor("#FF0079FF"));
                holder.setVisible(R.id.item_group_line, true);
            } else {
                holder.setTextColor(R.id.item_group_name_tv, Color.parseColor("#333333"));
                holder.setVisible(R.id.item_group_line, false);
            }
            ImageView iv = (ImageView) holder.getView(R.id.item_group_iv);
            // The storage-root breadcrumb is matched by its display name and drawn without the
            // item_group_iv image.
            if (item.getName().equals("内部存储")) {
                iv.setVisibility(View.GONE);
            } else {
                iv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false at the root lets the host handle back; otherwise one folder level is
        // popped and the press is consumed.
        if (mGroupDatas.size() == 1) {
            return false;
        }
        onBackDatas();
        return true;
    }
}
