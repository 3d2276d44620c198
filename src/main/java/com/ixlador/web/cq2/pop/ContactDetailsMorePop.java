/*
 * Shows a full-screen popup with edit, delete and cancel buttons for a contact's details. Cancel
 * only dismisses the popup. Edit and delete forward to the OnClickBottomListener set through
 * setOnClickBottomListener and leave the popup open, so the listener decides whether to dismiss
 * it. A release above the pop_layout panel also closes it.
 */
package com.ixlador.web.cq2.pop;

import android.annotation.SuppressLint;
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

public class ContactDetailsMorePop extends PopupWindow{

    private View view;
    private Context mContext;
    private TextView btn_cancel, btn_edit, btn_delete;
    private List<String> mDatas;

    /**
     * This is null until setOnClickBottomListener is called, and both action handlers check for
     * null, so an edit or delete tap before then does nothing.
     */
    public OnClickBottomListener onClickBottomListener;

    public ContactDetailsMorePop(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.cotact_details_more, null);
        btn_delete = view.findViewById(R.id.btn_delete);
        btn_edit = view.findViewById(R.id.btn_edit);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onDelete();
                }
            }
        });
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onEdit();
                }
            }
        });
        //设置外部可点击
        this.setOutsideTouchable(true);
        /* 设置弹出窗口特征 */
        // 设置视图
        this.setContentView(this.view);
        // 设置弹出窗体的宽和高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Both dimensions fill the parent, so the translucent background covers the whole screen
        // and a touch outside the panel reaches this popup's root view.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x70000000);

        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // view添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        view.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The release point is compared with the top edge of pop_layout. For example, with
                // the panel's top at 800 px, a release at y 500 dismisses and one at y 900 does
                // not. Only ACTION_UP is checked, and returning true consumes every event this
                // root view receives.
                int height = view.findViewById(R.id.pop_layout)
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

    /**
     * Returns this, so the call can be chained on a new instance.
     */
    public ContactDetailsMorePop setOnClickBottomListener(ContactDetailsMorePop.OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    /**
     * Neither callback receives arguments, so the popup passes no contact data to the caller.
     */
    public interface OnClickBottomListener {
        void onEdit();

        void onDelete();
    }
}
