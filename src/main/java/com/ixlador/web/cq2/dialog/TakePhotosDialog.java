/*
 * Builds a dialog pinned to the bottom of the screen with camera, gallery and cancel buttons. The
 * constructor builds the Dialog through init and then stores the listener. A tap on camera or
 * gallery calls the matching ClickListener method and then dismisses the dialog, while cancel only
 * dismisses it. show and onDismiss do nothing while no dialog exists.
 */
package com.ixlador.web.cq2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ixlador.web.cq2.R;

public class TakePhotosDialog {
    private Dialog mCameraDialog;
    private ClickListener clickListener;

    public TakePhotosDialog(Context context, ClickListener clickListener) {
        this.init(context);
        // Setting this after init is harmless, because btnlistener reads clickListener only when a
        // button is tapped.
        this.clickListener = clickListener;
    }

    public void init(Context context) {
        mCameraDialog = new Dialog(context, R.style.takePhotoDialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_camera_control, null);
        //初始化视图
        root.findViewById(R.id.btn_open_camera).setOnClickListener(btnlistener);
        root.findViewById(R.id.btn_choose_img).setOnClickListener(btnlistener);
        root.findViewById(R.id.btn_cancel).setOnClickListener(btnlistener);
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.take_photo_anim); //添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        // The dialog spans the full screen width in pixels.
        lp.width = context.getResources().getDisplayMetrics().widthPixels; // 宽度
        // Measuring with spec 0 (UNSPECIFIED) gives the layout's natural height, and that height
        // becomes the window height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
    }

    public void show() {
        if (mCameraDialog != null) {
            mCameraDialog.show();
        }
    }

    public void onDismiss() {
        if (mCameraDialog != null) {
            mCameraDialog.dismiss();
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // A null listener is ignored, and any listener set earlier stays in place.
        if (listener != null) {
            mCameraDialog.setOnDismissListener(listener);
        }
    }

    private View.OnClickListener btnlistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The dialog is dismissed after the callback runs, so the callback still runs while
            // the dialog is showing.
            switch (view.getId()) {
                //打开相机
                case R.id.btn_open_camera:
                    if (clickListener != null) {
                        clickListener.openCamera();
                    }
                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();
                    }
                    break;
                //打开相册
                case R.id.btn_choose_img:
                    if (clickListener != null) {
                        clickListener.openImg();
                    }

                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();
                    }
                    break;
                case R.id.btn_cancel: //取消
                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();
                    }
                    break;
            }
        }
    };


    /**
     * Receives the user's choice; either method is called before the dialog is dismissed.
     */
    public interface ClickListener {
        void openCamera();

        void openImg();
    }
}
