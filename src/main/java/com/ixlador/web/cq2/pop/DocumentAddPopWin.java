/*
 * Shows a full-screen sheet for adding to a document folder, with three choices: new directory,
 * picture and file. The directory and picture rows hand the choice to the caller's
 * OnClickBottomListener and then dismiss. The file row opens FileUploadActivity itself, passing on
 * the folder id and is_public given to the constructor, after checking storage permission with
 * XXPermissions. The close icon, or a release above the pop_layout_add panel, dismisses without
 * any callback.
 */
package com.ixlador.web.cq2.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.document.FileUploadActivity;

import java.util.List;

public class DocumentAddPopWin extends PopupWindow {

    private View view;
    private Context mContext;
    private LinearLayout dirLl;
    private LinearLayout pictureLl;
    private LinearLayout fileLl;
    private ImageView docu_sort_close_iv;
    private TextView reset, yes;

    /**
     * Set through setOnClickBottomListener. If it stays null, the directory and picture rows only
     * dismiss the popup.
     */
    public OnClickBottomListener onClickBottomListener;


    /**
     * The Activity serves both the permission check and the FileUploadActivity.show call. id and
     * is_public are captured by the file row's handler and passed through unchanged.
     */
    public DocumentAddPopWin(Activity context, int id, int is_public) {
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.docu_add_pop_layout, null);
        dirLl = view.findViewById(R.id.docu_add_dir_ll);
        pictureLl = view.findViewById(R.id.docu_add_picture_ll);
        fileLl = view.findViewById(R.id.docu_add_file_ll);
        docu_sort_close_iv = view.findViewById(R.id.docu_sort_close_iv);
        docu_sort_close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        dirLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onAddDir();
                }
                dismiss();
            }
        });

        setOutsideTouchable(true);

        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        this.setBackgroundDrawable(dw);

        pictureLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onChooseImage();
                }
                dismiss();
            }
        });

        // 有存储权限时直接打开文件上传，否则先申请权限
        fileLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the whole storage group is already granted, the upload screen opens at
                // once. Otherwise a request is made, and the screen opens only from onGranted.
                if (XXPermissions.isGranted(context, Permission.Group.STORAGE)) {
                    FileUploadActivity.show(context, id, is_public, "file");
                } else {
                    XXPermissions.with(context)
                            .permission(Permission.Group.STORAGE)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    FileUploadActivity.show(context, id, is_public, "file");
                                }

                                // A denial is ignored: no message is shown and the upload screen
                                // does not open.
                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                }
                            });
                }
                // This runs as soon as the request has started, not after it is answered, so the
                // popup is already gone when the permission result arrives. The result callback
                // uses only the captured context, id and is_public.
                dismiss();
            }
        });
        //设置外部可点击
        this.setOutsideTouchable(true);
        /* 设置弹出窗口特征 */
        // 设置视图
        this.setContentView(this.view);
        // 设置弹出窗体的宽和高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Filling the screen lets the background dim everything behind the sheet and sends touches
        // above the panel to the root view's touch listener.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);

        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.take_photo_anim_map);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw1 = new ColorDrawable(0xb0000000);

        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw1);

        // view添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        view.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Dismisses on ACTION_UP when the release y lies above the top edge of
                // pop_layout_add. For example, a panel top of 600 px and a release at y 200 closes
                // the popup. Returning true consumes every event this root view receives.
                int height = view.findViewById(R.id.pop_layout_add)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    public DocumentAddPopWin setOnClickBottomListener(DocumentAddPopWin.OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    /**
     * Only the directory and picture choices are reported here; the file choice is handled inside
     * the popup and never reaches the caller.
     */
    public interface OnClickBottomListener {
        void onAddDir();

        void onChooseImage();
    }
}
