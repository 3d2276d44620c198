/*
 * Shows a single-selection list of local files the user can pick for upload, and reports each pick
 * to the hosting FileUploadActivity. The "type" argument from newInstance chooses the source in
 * getData: records from FileLateDB, one of two fixed app download folders on external storage, or
 * all of these together. initWidget must run first, because it creates the lists and the adapter
 * that getData fills; initData then loads the rows. Tapping a directory row replaces the list with
 * that directory's contents. uploadFilePath carries the current choice so it stays marked while
 * browsing, and setFileType clears it from outside.
 */
package com.ixlador.web.cq2.fragments.document;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.FileUtils;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.document.FileUploadActivity;
import com.ixlador.web.cq2.baseImpl.BaseFragment;
import com.ixlador.web.cq2.model.FileLateBean;
import com.ixlador.web.cq2.model.FileLateDB;
import com.ixlador.web.cq2.model.FilePhoneBena;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUploadChatListFragment extends BaseFragment {
    @BindView(R.id.file_upload_chat_list_rv)
    RecyclerView fileUploadChatListRv;

    /**
     * Every change of selection is pushed to this activity through setUploadTv.
     */
    private FileUploadActivity fileUploadActivity;
    //文件的集合
    private List<FilePhoneBena> mFileDatas;
    /**
     * mDatas backs the adapter and holds the rows on screen; mFileDatas is only a scratch list
     * where file rows are gathered before being appended to mDatas.
     */
    private List<FilePhoneBena> mDatas;
    private MultipleItemQuickAdapter multipleItemQuickAdapter;
    /**
     * Path of the file currently chosen, or "" when nothing is chosen (null before the first
     * choice); it is compared with each file's path when a directory is opened, so the chosen file
     * keeps its check mark.
     */
    private String uploadFilePath;

    /**
     * The type is stored under the "type" key and read back in initWidget; getData handles 0 to 3,
     * and any other value leaves the list empty.
     */
    public static FileUploadChatListFragment newInstance(int type) {
        FileUploadChatListFragment fileUploadChatChatListFragment = new FileUploadChatListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fileUploadChatChatListFragment.setArguments(bundle);
        return fileUploadChatChatListFragment;
    }

    /**
     * Stays 0, the combined source, when the fragment has no arguments.
     */
    private int type = 0;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_file_upload_chat_list;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        //获取传递过来的数据
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        // The cast ties this fragment to FileUploadActivity; with any other host it throws
        // ClassCastException.
        fileUploadActivity = (FileUploadActivity) getActivity();

        // Both lists are created only here, which is why setFileType checks mDatas for null and
        // why getData must not run before this method.
        mFileDatas = new ArrayList<>();
        mDatas = new ArrayList<>();
        //数据显示
        multipleItemQuickAdapter = new MultipleItemQuickAdapter(mDatas);
        fileUploadChatListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        fileUploadChatListRv.setAdapter(multipleItemQuickAdapter);
        // Only the check icon of a file row raises the child click below; a tap anywhere else on a
        // row goes to the item click listener.
        multipleItemQuickAdapter.addChildClickViewIds(R.id.item_file_upload_choose_iv);
        // Keeps at most one row chosen. For example, with row 0 chosen and the icon of row 2
        // tapped, row 0 is unchecked and redrawn, row 2 becomes chosen, uploadFilePath takes its
        // path and the activity is told; tapping row 2 again unchecks it and sends an empty
        // selection.
        multipleItemQuickAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                                                                 @Override
                                                                 public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                                                                     //如果有其他数据为true  就将其设置为false
                                                                     for (int i = 0; i < mDatas.size(); i++) {
                                                                         if (i != position) {
                                                                             if (mDatas.get(i).isChooseType()) {
                                                                                 mDatas.get(i).setChooseType(false);
                                                                                 multipleItemQuickAdapter.notifyItemChanged(i);
                                                                             }
                                                                         }
                                                                     }
                                                                     // When the row is deselected, the activity gets
                                                                     // false with an empty path and name, a flag of 1 if
                                                                     // the row has no web path or 0 if it has one, and
                                                                     // the web path itself.
                                                                     if (mDatas.get(position).isChooseType()) {
                                                                         mDatas.get(position).setChooseType(false);
                                                                         uploadFilePath = "";
                                                                         //通知activity取消选中
                                                                         fileUploadActivity.setUploadTv(false, "", TextUtils.isEmpty(mDatas.get(position).getWeb_path()) ? 1 : 0, mDatas.get(position).getWeb_path(), "");
                                                                     } else {
                                                                         // When the row is selected, setChoose(0) goes to the
                                                                         // activity before setUploadTv, which receives true,
                                                                         // the local path, the same 1/0 web-path flag, the
                                                                         // web path, the name and the size.
                                                                         mDatas.get(position).setChooseType(true);
                                                                         fileUploadActivity.setChoose(0);
                                                                         uploadFilePath = mDatas.get(position).getPath();
                                                                         //将数据传给activity，点亮确定按钮
                                                                         fileUploadActivity.setUploadTv(true, mDatas.get(position).getPath(), TextUtils.isEmpty(mDatas.get(position).getWeb_path()) ? 1 : 0, mDatas.get(position).getWeb_path(), mDatas.get(position).getName(), mDatas.get(position).getSize());
                                                                     }
                                                                     // The tapped row is redrawn last, after its flag has
                                                                     // flipped, so its icon matches the new state.
                                                                     multipleItemQuickAdapter.notifyItemChanged(position);
                                                                 }
                                                             }

        );
        // Only directory rows (item type 1) react. The list is replaced by that directory's direct
        // children, with directory rows first and file rows after them.
        multipleItemQuickAdapter.setOnItemClickListener(new OnItemClickListener() {
                                                            @Override
                                                            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                                                                if (mDatas.get(position).getItemType() == 1) {
                                                                    File fileNew = new File(mDatas.get(position).getPath());
                                                                    // The rows keep whatever order listFiles returns,
                                                                    // and that order is not guaranteed.
                                                                    File[] files = fileNew.listFiles();

                                                                    // Clearing both lists and notifying before refilling
                                                                    // removes the old rows from the view at once.
                                                                    mDatas.clear();
                                                                    mFileDatas.clear();
                                                                    multipleItemQuickAdapter.notifyDataSetChanged();
                                                                    for (int i = 0; i < files.length; i++) {
                                                                        //忽略以.开头的隐藏文件
                                                                        if (!files[i].getName().substring(0, 1).equals(".")) {
                                                                            // Subdirectories become type 1 rows with the fixed
                                                                            // file type "dir", so they use the folder layout and
                                                                            // can be opened in turn.
                                                                            if (files[i].isDirectory()) {
                                                                                mDatas.add(new FilePhoneBena(1, files[i].getName(), files[i].getPath(), false, "dir"));
                                                                            } else {
                                                                                boolean chooseType;
                                                                                // A file is marked chosen only when its full path
                                                                                // equals uploadFilePath, so the chosen file keeps
                                                                                // its mark in any listing that contains it.
                                                                                if (TextUtils.isEmpty(uploadFilePath)) {
                                                                                    chooseType = false;
                                                                                } else {
                                                                                    if (files[i].getPath().equals(uploadFilePath)) {
                                                                                        chooseType = true;
                                                                                    } else {
                                                                                        chooseType = false;
                                                                                    }
                                                                                }
                                                                                // File rows are type 2, and their file type comes
                                                                                // from FileUtils.getFileType on the name, which the
                                                                                // adapter matches to pick an icon.
                                                                                mFileDatas.add(new FilePhoneBena(2, files[i].getName(), files[i].getPath(), chooseType, FileUtils.getFileType(files[i].getName(), ".")));
                                                                            }
                                                                        }

                                                                    }
                                                                    // Appending the gathered files after the directories
                                                                    // already in mDatas gives the directories-first
                                                                    // order.
                                                                    mDatas.addAll(mFileDatas);
                                                                    multipleItemQuickAdapter.setList(mDatas);
                                                                }
                                                            }
                                                        }
        );
    }

    @Override
    protected void initData() {
        super.initData();
        // Loads the rows for the chosen source and relies on initWidget having built the adapter
        // and the lists.
        getData();
    }

    /**
     * 接收来自activity的数据 设置成不选中
     */
    public void setFileType() {
        // Clears the stored choice even when the lists do not exist yet.
        uploadFilePath = "";
        if (mDatas != null) {
            // Stops at the first chosen row, since the child click handler allows at most one, and
            // redraws only that row. Unlike the child click path, this does not call the activity.
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).isChooseType()) {
                    mDatas.get(i).setChooseType(false);
                    multipleItemQuickAdapter.notifyItemChanged(i);
                    uploadFilePath = "";
                    break;
                }
            }
        }
    }


    /**
     * 获取本地存储的数据
     */
    private void getData() {
        // Each case appends to mDatas. With no default case, a type outside 0 to 3 shows an empty
        // list.
        switch (type) {
            // Combined source: stored records first, then the first folder's entries, then the
            // second folder's files. The second folder is read only when the first path is a
            // directory whose listing is not null.
            case 0:
                new ArrayList<>();
                mFileDatas = new ArrayList<>();
                // Each stored record becomes a file row with its local path, web URL and byte
                // size; that size is what setUploadTv later receives on selection.
                List<FileLateBean> dateBeans1 = FileLateDB.getInstance().getConversations();
                for (int i = 0; i < dateBeans1.size(); i++) {
                    mFileDatas.add(new FilePhoneBena(2, dateBeans1.get(i).getName(), dateBeans1.get(i).getPath_url(), false, FileUtils.getFileType(dateBeans1.get(i).getName(), "."), dateBeans1.get(i).getWeb_url(), dateBeans1.get(i).getBytes()));
                }
                mDatas.addAll(mFileDatas);

                // A fresh scratch list for each source keeps earlier rows from being appended to
                // mDatas twice.
                mFileDatas = new ArrayList<>();
                File file = new File("/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg/Download");
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            //忽略以.开头的隐藏文件
                            if (!files[i].getName().substring(0, 1).equals(".")) {
                                // Every entry that is not hidden becomes a file row, directories
                                // included, because this folder is not checked with isDirectory.
                                mFileDatas.add(new FilePhoneBena(2, files[i].getName(), files[i].getPath(), false, FileUtils.getFileType(files[i].getName(), ".")));
                            }
                        }
                        mDatas.addAll(mFileDatas);
                        mFileDatas = new ArrayList<>();
                        File filePath = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv");
                        File[] filesQQ = filePath.listFiles();
                        // listFiles returns null when the path is not a readable directory, so a
                        // missing folder adds no rows.
                        if (filesQQ != null) {
                            for (int i = 0; i < filesQQ.length; i++) {
                                //忽略以.开头的隐藏文件和文件夹
                                if (!filesQQ[i].getName().substring(0, 1).equals(".")) {
                                    // Here directories are skipped, so only plain files are
                                    // offered.
                                    if (!filesQQ[i].isDirectory()) {
                                        mFileDatas.add(new FilePhoneBena(2, filesQQ[i].getName(), filesQQ[i].getPath(), false, FileUtils.getFileType(filesQQ[i].getName(), ".")));
                                    }
                                }

                            }
                        }
                        mDatas.addAll(mFileDatas);
                    }
                }
                break;
            // Stored records only; these rows are built without a byte size.
            case 1:

                new ArrayList<>();
                FileLateDB fileLateDB1 = FileLateDB.getInstance();
                List<FileLateBean> dateBeans2 = fileLateDB1.getConversations();
                for (int i = 0; i < dateBeans2.size(); i++) {
                    mFileDatas.add(new FilePhoneBena(2, dateBeans2.get(i).getName(), dateBeans2.get(i).getPath_url(), false, FileUtils.getFileType(dateBeans2.get(i).getName(), "."), dateBeans2.get(i).getWeb_url()));
                }
                mDatas.addAll(mFileDatas);
                break;
            // First folder only, with the same rules as in case 0.
            case 2:
                File fileWX = new File("/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg/Download");
                if (fileWX.isDirectory()) {
                    File[] files = fileWX.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            //忽略以.开头的隐藏文件
                            if (!files[i].getName().substring(0, 1).equals(".")) {
                                mFileDatas.add(new FilePhoneBena(2, files[i].getName(), files[i].getPath(), false, FileUtils.getFileType(files[i].getName(), ".")));
                            }
                        }
                        mDatas.addAll(mFileDatas);
                    }
                }
                break;
            // Second folder only, directories skipped; unlike case 0 it checks isDirectory before
            // listing.
            case 3:
                File file1 = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv");
                if (file1.isDirectory()) {
                    File[] files = file1.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            //忽略以.开头的隐藏文件和文件夹
                            if (!files[i].getName().substring(0, 1).equals(".")) {
                                if (!files[i].isDirectory()) {
                                    mFileDatas.add(new FilePhoneBena(2, files[i].getName(), files[i].getPath(), false, FileUtils.getFileType(files[i].getName(), ".")));
                                }
                            }

                        }
                        mDatas.addAll(mFileDatas);
                    }
                }
                break;
        }


        // Hands the filled mDatas to the adapter once, after whichever case ran.
        multipleItemQuickAdapter.setList(mDatas);
    }

    /**
     * RecyclerView
     */
    public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<FilePhoneBena, BaseViewHolder> {

        /**
         * Maps item type 1 to the directory row layout and 2 to the file row layout; each row's
         * view type comes from its FilePhoneBena's item type.
         */
        public MultipleItemQuickAdapter(List<FilePhoneBena> data) {
            super(data);
            addItemType(1, R.layout.item_dir_upload);

            addItemType(2, R.layout.item_file_upload);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, FilePhoneBena item) {
            // Directory rows show a fixed folder icon and the name; file rows show a check icon
            // for their chosen flag, a type icon and the name.
            switch (helper.getItemViewType()) {
                case 1:
                    helper.setBackgroundResource(R.id.item_dir_upload_type_iv, R.mipmap.upload_dir_icon);
                    helper.setText(R.id.item_dir_upload_name_tv, item.getName());
                    break;
                case 2:
                    // Both branches set the check icon because a recycled holder still carries the
                    // previous row's background.
                    if (item.isChooseType()) {
                        helper.setBackgroundResource(R.id.item_file_upload_choose_iv, R.mipmap.choose_icon);
                    } else {
                        helper.setBackgroundResource(R.id.item_file_upload_choose_iv, R.mipmap.unchoose_icon);
                    }
                    // The match is exact and case-sensitive, so for example "PDF" or "pptx" gets
                    // the default icon; "ppt" uses upload_app_icon.
                    switch (item.getFileType()) {
                        case "doc":
                        case "docx":
                            helper.setBackgroundResource(R.id.item_file_upload_type_iv, R.mipmap.upload_word_icon);
                            break;
                        case "html":
                            helper.setBackgroundResource(R.id.item_file_upload_type_iv, R.mipmap.upload_html_icon);
                            break;
                        case "jpg":
                        case "png":
                        case "jpeg":
                            helper.setBackgroundResource(R.id.item_file_upload_type_iv, R.mipmap.upload_image_icon);
                            break;
                        case "pdf":
                            helper.setBackgroundResource(R.id.item_file_upload_type_iv, R.mipmap.upload_pdf_icon);
                            break;
                        case "ppt":
                            helper.setBackgroundResource(R.id.item_file_upload_type_iv, R.mipmap.upload_app_icon);
                            break;
                        case "xls":
                        case "xlsx":
                            helper.setBackgroundResource(R.id.item_file_upload_type_iv, R.mipmap.upload_excel_icon);
                            break;
                        case "txt":
                            helper.setBackgroundResource(R.id.item_file_upload_type_iv, R.mipmap.upload_txt_icon);
                            break;
                        default:
                            helper.setBackgroundResource(R.id.item_file_upload_type_iv, R.mipmap.upload_no_icon);
                            break;
                    }
                    helper.setText(R.id.item_file_upload_name_tv, item.getName());
                    break;
            }
        }
    }
}
