/*
 * Offers a full-screen sheet with two actions, take a photo and choose from the album, by reusing
 * the coll_details_more layout and relabelling its buttons. The two action buttons only forward to
 * the listener and leave the popup open. Cancel, or lifting a finger above pop_layout, closes it.
 * The listener is attached after construction through the chainable setter.
 */
package com.ixlador.web.cq2.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlador.web.cq2.R;

import java.util.List;

public class SelectCameraAndAblumPop extends PopupWindow {

    private View view;
    private TextView btn_remark,btn_add, btn_black, btn_cancel;
    private Context mContext;
    private List<String> mDatas;

    public SelectCameraAndAblumPop(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.coll_details_more, null);
        btn_remark = view.findViewById(R.id.btn_remark);
        // Forced visible because this button carries the camera action here.
        btn_remark.setVisibility(View.VISIBLE);
        btn_add = view.findViewById(R.id.btn_add);
        btn_black = view.findViewById(R.id.btn_black);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_remark.setText("拍照");
        btn_add.setText("从相册中选择");

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btn_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, both actions do nothing.
                if(onClickBottomListener != null){
                    onClickBottomListener.onCameraClick();
                }
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickBottomListener != null){
                    onClickBottomListener.onPhotoAblumClick();
                }
            }
        });

        btn_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        this.setOutsideTouchable(true);
        // Touch coordinates are relative to the full-screen root, and pop_layout's top is where
        // the panel begins; a finger lifted above that line dismisses. Returning true claims the
        // gesture, so the ACTION_UP is delivered here.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        this.setContentView(view);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // An alpha of 0x70 is 112 of 255, about 44% black behind the panel.
        this.setBackgroundDrawable(new ColorDrawable(0x70000000));
    }

    public interface OnClickBottomListener{
        /**
         * NullPointerException is unchecked, so implementers need not declare or catch it.
         */
        void onCameraClick() throws NullPointerException;
        void onPhotoAblumClick() throws NullPointerException;
    }

    public OnClickBottomListener onClickBottomListener;

    public SelectCameraAndAblumPop setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

}
