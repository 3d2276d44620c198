/*
 * Full-screen PopupWindow with contact actions: edit remark, add or remove a frequent contact, add
 * or remove from the blacklist, and cancel. The constructor inflates coll_details_more, picks the
 * add and black labels from two state flags, and wires the buttons. It also attaches a root touch
 * listener that dismisses on a release above the pop_layout panel. Only cancel and the backdrop
 * close the window. The three action buttons just notify the optional OnClickBottomListener and
 * leave the window open.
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

import java.util.List;

public class CollDetailsMorePop extends PopupWindow {
    private Context mContext;
    private View view;
    private List<String> mDatas;
    private TextView btn_add;//添加到常用联系人
    private TextView btn_cancel;//取消
    private TextView btn_black;//黑名单
    private TextView btn_remark;//修改备注

    //点击事件
    public OnClickBottomListener onClickBottomListener;

    /**
     * @param context  上下文
     */
    public CollDetailsMorePop(Context context,int contactState,int blackState) {
        // The layout comes from the context argument, which is not stored in mContext.
        this.view = LayoutInflater.from(context).inflate(R.layout.coll_details_more, null);
        this.btn_remark =  view.findViewById(R.id.btn_remark);
        this.btn_add = view.findViewById(R.id.btn_add);
        this.btn_black = view.findViewById(R.id.btn_black);
        this.btn_cancel = view.findViewById(R.id.btn_cancel);
        // 0 picks the "add" label, and any other value, such as 1 or -1, picks the "remove" label.
        // Labels are set once here and do not change after a click.
        if (contactState==0){
            btn_add.setText("添加到常用联系人");
        }else{
            btn_add.setText("移除常用联系人");
        }
        if (blackState==0){
            btn_black.setText("加入黑名单");
        }else{
            btn_black.setText("移除黑名单");
        }
        //取消事件
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //修改备注事件
        btn_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener this click has no effect. The window stays open either way,
                // so the caller must call dismiss if the action should close it.
                if (onClickBottomListener!=null){
                    onClickBottomListener.onRemark();
                }
            }
        });
        //常用联系人事件
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener!=null){
                    // The callback does not report the current contactState. The caller must track
                    // whether this click means add or remove.
                    onClickBottomListener.onAdd();
                }
            }
        });
        //黑名单事件
        btn_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener!=null){
                    // As with add, the caller decides from its own state whether this means
                    // blacklisting or removing from the blacklist.
                    onClickBottomListener.onBlack();
                }
            }
        });
        //在外面点击关闭选择popu
        this.setOutsideTouchable(true);
        this.view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Example: with pop_layout starting 1200 pixels down, a finger lifted at y = 300
                // closes the window. A lift at y = 1300, over the buttons, does not.
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches the root, so backdrop touches
                // go no further.
                return true;
            }
        });
        this.setContentView(view);
        // Matching the parent in both directions lets the background drawable cover the whole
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
    public CollDetailsMorePop setOnClickBottomListener(CollDetailsMorePop.OnClickBottomListener onClickBottomListener) {
        // The listener is read at click time, so it can be set after the window is shown. Returns
        // this for chaining.
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }


    /**
     * 点击事件接口
     */
    public interface OnClickBottomListener {
        void onAdd();
        void onRemark();
        void onBlack();
    }


}
