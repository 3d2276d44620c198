/*
 * Builds a full-screen action menu for one cloud-drive entry, choosing in the constructor which
 * actions to show from the entry's data, the current user id and the integer flags passed in. File
 * details, permission settings, move and copy are handled here by opening a popup or an activity.
 * Rename, collect, delete and download are handed to the OnClickBottomListener attached later
 * through the chained setter. Each handler reads the listener field at click time, so it may be
 * attached any time before the user taps. Every action except download closes the menu afterwards.
 */
package com.ixlador.web.cq2.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.document.CloudAuthorityActivity;
import com.ixlador.web.cq2.activitys.document.FileOperationActivity;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.model.DocumentListBean;

public class DocumentSettingPopWin extends PopupWindow {
    private Context mContext;
    private View view;


    private ImageView docu_setting_close_iv;

    private TextView nameTv;

    private LinearLayout docu_setting_pop_authority_ll;
    private LinearLayout messageLl;
    private LinearLayout renameLl;
    private LinearLayout collLl;
    private LinearLayout moveLl;
    private LinearLayout copyLl;
    private LinearLayout deleteLl;
    private LinearLayout downloadLl;
    private TextView collTv;
    private ImageView collIv;

    private ImageView fileImgV;

    private TextView yes;
    private TextView reset;


    private String type;
    private int collType;

    /**
     * The Activity parameter shadows the Context field, and the anonymous handlers capture the
     * parameter, which is why the details handler can call findViewById on it. flag 0 is treated
     * as the personal drive, and flag 2 skips the edit, delete and download checks below.
     */
    public DocumentSettingPopWin(Activity mContext, String type, int collType, DocumentListBean.ListBean listBean, int isPublic, String fileId, int editFlag, int deleteFlag, int downloadFlag, int flag) {
        this.mContext = mContext;
        this.type = type;
        this.collType = collType;
        view = LayoutInflater.from(mContext).inflate(R.layout.document_setting_pop, null);

        nameTv = view.findViewById(R.id.document_setting_pop_name_tv);
        docu_setting_close_iv = view.findViewById(R.id.docu_setting_close_iv);

        messageLl = view.findViewById(R.id.docu_setting_pop_message_ll);
        renameLl = view.findViewById(R.id.docu_setting_pop_rename_ll);
        collLl = view.findViewById(R.id.docu_setting_pop_coll_ll);
        moveLl = view.findViewById(R.id.docu_setting_pop_move_ll);
        copyLl = view.findViewById(R.id.docu_setting_pop_copy_ll);
        deleteLl = view.findViewById(R.id.docu_setting_pop_delete_ll);
        downloadLl = view.findViewById(R.id.docu_setting_pop_download_ll);

        fileImgV = view.findViewById(R.id.fileImg);
        docu_setting_pop_authority_ll = view.findViewById(R.id.docu_setting_pop_authority_ll);

        TextView deleteTv = view.findViewById(R.id.delete_tv);


        //文件夹隐藏查看详情
        if (!listBean.getType().equals("file") && flag != 0) {
            // Non-file entries lose the details item only outside the personal drive, so with flag
            // 0 a folder still shows it. getType() must not be null, since equals is called on it.
            messageLl.setVisibility(View.GONE);
        }

        //不是自己创建,且不为公共云盘  隐藏文件权限设置选项
        if (TextUtils.isEmpty(listBean.getUsername()) || listBean.getUid() != Integer.parseInt(Account.userId) || listBean.getIs_public() != 1 || flag==0) {
            // The permission item stays only when four things all hold: the username is non-empty,
            // the uid equals Account.userId parsed as an int, is_public is 1 and flag is not 0.
            // parseInt runs only once the username check passes, and it throws
            // NumberFormatException for a non-numeric userId. Example: uid 5, userId "5",
            // is_public 1 and flag 1 keep the item; changing is_public to 0 hides it.
            docu_setting_pop_authority_ll.setVisibility(View.GONE);
        }

        // In the personal drive copy, move and rename are always hidden and the delete label
        // changes. Only downloadFlag is consulted here; editFlag and deleteFlag are ignored.
        if (flag == 0) {//判断是个人云盘
            copyLl.setVisibility(View.GONE);
            moveLl.setVisibility(View.GONE);
            renameLl.setVisibility(View.GONE);
            deleteTv.setText("删除记录");
            if (downloadFlag == 0) {
                downloadLl.setVisibility(View.GONE);
            }
        } else {
            //判断文件编辑权限
            if (editFlag == 0 && flag != 2) {
                // A zero permission flag hides its items unless flag is 2. Example: flag 1,
                // editFlag 0, deleteFlag 1 and downloadFlag 0 hide rename, move, copy and download
                // but keep delete.
                renameLl.setVisibility(View.GONE);
                moveLl.setVisibility(View.GONE);
                copyLl.setVisibility(View.GONE);
            }

            //判断删除权限
            if (deleteFlag == 0 && flag != 2) {
                deleteLl.setVisibility(View.GONE);
            }

            //判断下载权限
            if (downloadFlag == 0 && flag != 2) {
                downloadLl.setVisibility(View.GONE);
            }
        }


        collTv = view.findViewById(R.id.docu_setting_pop_coll_tv);
        collIv = view.findViewById(R.id.docu_setting_pop_coll_iv);


        //云盘权限设置
        docu_setting_pop_authority_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudAuthorityActivity.show(mContext, listBean);
                dismiss();
            }
        });


        //关闭
        docu_setting_close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        //名称
        nameTv.setText(listBean.getName());


        //图标
        if (TextUtils.isEmpty(listBean.getIcon())) {
            // The icon is chosen in two steps: the extension maps to an index from 0 to 11, then
            // the index maps to a drawable, and several extensions share one drawable. Matching is
            // exact and case-sensitive, so "JPG" or any unlisted extension keeps -1 and gets the
            // default icon. file_type must be non-null, because a switch on a null String throws
            // NullPointerException. Example: "doc" gives 7, which shares the word icon with
            // "docx".
            int i = -1;
            String fileType = listBean.getFile_type();
            switch (fileType) {
                case "jpg":
                    i = 0;
                    break;
                case "png":
                    i = 1;
                    break;
                case "jpeg":
                    i = 2;
                    break;
                case "ppt":
                    i = 3;
                    break;
                case "pdf":
                    i = 4;
                    break;
                case "html":
                    i = 5;
                    break;
                case "docx":
                    i = 6;
                    break;
                case "doc":
                    i = 7;
                    break;
                case "xlsx":
                    i = 8;
                    break;
                case "xls":
                    i = 9;
                    break;
                case "txt":
                    i = 10;
                    break;
                case "mp4":
                    i = 11;
                    break;
            }

            switch (i) {
                case 0:
                case 1:
                case 2:
                    fileImgV.setBackgroundResource(R.mipmap.upload_image_icon);
                    break;
                case 3:
                    fileImgV.setBackgroundResource(R.mipmap.upload_app_icon);
                    break;
                case 4:
                    fileImgV.setBackgroundResource(R.mipmap.upload_pdf_icon);
                    break;
                case 5:
                    fileImgV.setBackgroundResource(R.mipmap.upload_html_icon);
                    break;
                case 6:
                case 7:
                    fileImgV.setBackgroundResource(R.mipmap.upload_word_icon);
                    break;
                case 8:
                case 9:
                    fileImgV.setBackgroundResource(R.mipmap.upload_excel_icon);
                    break;
                case 10:
                    fileImgV.setBackgroundResource(R.mipmap.upload_txt_icon);
                    break;
                case 11:
                    fileImgV.setBackgroundResource(R.mipmap.cloud_video_icon);
                    break;
                default:
                    fileImgV.setBackgroundResource(R.mipmap.upload_no_icon);
                    break;
            }
        } else {
            // A non-empty icon URL takes precedence over the extension mapping and is loaded
            // asynchronously by Glide.
            GlideApp.with(mContext).load(listBean.getIcon()).into(fileImgV);
        }


        // Only is_collect 0 counts as not collected; any other value shows the cancel-collect
        // label.
        if (listBean.getIs_collect() == 0) {//未收藏
            collTv.setText("收藏");
        } else {//已收藏
            collTv.setText("取消收藏");
        }

        //查看详情
        messageLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details popup is anchored to a view in the hosting activity, not in this
                // menu, so it stays up after the dismiss that follows. document_ll is tried first,
                // and dir_detail_rl is used when the activity has no document_ll.
                FileDetailsPopWin fileDetailsPopWin = new FileDetailsPopWin(mContext, listBean);
                if (mContext.findViewById(R.id.document_ll) != null) {
                    fileDetailsPopWin.showAtLocation((View) mContext.findViewById(R.id.document_ll), Gravity.CENTER, 0, 0);
                } else {
                    fileDetailsPopWin.showAtLocation((View) mContext.findViewById(R.id.dir_detail_rl), Gravity.CENTER, 0, 0);
                }
                dismiss();
            }
        });

        //重命名
        renameLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rename, collect and delete only notify the listener; if no listener is set, the
                // tap just closes the menu.
                if (onClickBottomListener != null) {
                    onClickBottomListener.onDialogShow();
                }
                dismiss();
            }
        });

        //收藏
        collLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onCollectFile();
                }
                dismiss();
            }
        });

        //移动
        moveLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Move and copy start the same screen with the same arguments except the operation
                // string.
                FileOperationActivity.show(mContext, listBean.getId(), "move", 10001, fileId, listBean.getIs_public());
                dismiss();
            }
        });

        //复制
        copyLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FileOperationActivity.show(mContext, listBean.getId(), "copy", 10001, fileId, listBean.getIs_public());
                dismiss();
            }
        });

        //删除
        deleteLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onRemoveFile();
                }
                dismiss();
            }
        });

        //下载
        downloadLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike every other action, download leaves the menu open.
                if (onClickBottomListener != null) {
                    onClickBottomListener.onDownloadFile();
                }
            }
        });

        setOutsideTouchable(true);
        // 设置触摸菜单以外消失
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches that no child consumes reach the full-screen root, and an ACTION_UP
                // above the top of pop_layout_setting dismisses the menu. Example: with the panel
                // top at 900 px, releasing at y 400 closes it, while releasing at y 1000 does not.
                // Returning true consumes every touch that reaches the root.
                int height = view.findViewById(R.id.pop_layout_setting).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        setContentView(view);

        // Matching the parent in both directions lets the dimmed background fill the screen, so
        // taps above the panel reach the handler.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setAnimationStyle(R.style.take_photo_anim_map);
    }


    //接口回调部分
    public DocumentSettingPopWin setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        // Returns this so the setter can be chained onto the constructor call.
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public OnClickBottomListener onClickBottomListener;


    /**
     * Rename calls onDialogShow, collect calls onCollectFile, delete calls onRemoveFile and
     * download calls onDownloadFile.
     */
    public interface OnClickBottomListener {

        void onPositiveClick(String id);

        void onDialogShow();

        void onCollectFile();

        void onRemoveFile();

        void onDownloadFile();
    }
}
