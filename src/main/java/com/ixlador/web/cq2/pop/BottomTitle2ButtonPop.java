/*
 * Shows a full-screen PopupWindow with a title and two buttons, all built in the constructor from
 * the layout_bottom_two_button_pop layout. The left button only dismisses. The right button first
 * notifies the optional OnClickBottomListener and then dismisses. A touch listener on the root
 * view also dismisses when a finger is released above the pop_ll panel, so tapping the backdrop
 * closes the window. The listener field is read only at click time, so the chaining setter may be
 * called before or after the window is shown.
 */
package com.ixlador.web.cq2.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlador.web.cq2.R;

public class BottomTitle2ButtonPop extends PopupWindow {
    private Context mContext;
    private View view;
    private TextView titleTv;
    private TextView confirmTv;
    private TextView cancelTv;

    //点击事件
    public BottomTitle2ButtonPop.OnClickBottomListener onClickBottomListener;

    /**
     * @param mContext       上下文
     * @param title          标题
     * @param leftBtnTitle   左按钮标题
     * @param rightBtnTitle  右按钮标题
     */
    public BottomTitle2ButtonPop(Context mContext, String title, String leftBtnTitle, String rightBtnTitle) {
        this.mContext = mContext;
        view = LayoutInflater.from(this.mContext).inflate(R.layout.layout_bottom_two_button_pop, null);
        this.confirmTv = view.findViewById(R.id.confirm_button);
        this.titleTv = view.findViewById(R.id.pop_title);
        this.cancelTv = view.findViewById(R.id.cancel_button);
        // A null argument keeps the text defined in the layout, but an empty string is still
        // applied and blanks that view.
        if (title != null) {
            titleTv.setText(title);
        }
        if (leftBtnTitle != null) {
            cancelTv.setText(leftBtnTitle);
        }
        if (rightBtnTitle != null) {
            confirmTv.setText(rightBtnTitle);
        }

        // The left button never reaches the listener, so the caller is not told about a cancel.
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener!=null){
                    // The callback runs before dismiss, so the caller acts while the window is
                    // still showing.
                    onClickBottomListener.onConfirm();
                }
                dismiss();
            }
        });
        //在外面点击关闭选择popu
        this.setOutsideTouchable(true);
        this.view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Example: if pop_ll starts 900 pixels down and the finger lifts at y = 400, then
                // 400 < 900 and the window closes. Lifting at y = 1000, over the panel, does
                // nothing here.
                int height = view.findViewById(R.id.pop_ll).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes down, move and up events that reach the root, so they
                // are not passed on.
                return true;
            }
        });
        this.setContentView(view);
        // Matching the parent in both directions lets the background drawable fill the whole
        // screen behind the panel.
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Focusable lets the window take key events, so Back can close it.
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x70000000));
    }

    /**
     * 传入回调
     *
     * @param onClickBottomListener
     */
    public BottomTitle2ButtonPop setOnClickBottomListener(BottomTitle2ButtonPop.OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }


    /**
     * 点击事件接口
     */
    public interface OnClickBottomListener {

        void onConfirm();//确定
    }


}
