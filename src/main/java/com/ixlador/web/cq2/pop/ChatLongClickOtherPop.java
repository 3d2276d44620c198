/*
 * Bubble menu on XPopup's BubbleAttachPopupView with delete, reply, collect, copy and forward
 * entries. onCreate sets the bubble colour, finds the five rows in chat_long_click_popup_other and
 * sends each click to the matching OnClickBottomListener method. No row dismisses the bubble, so
 * the caller must close it if needed. The reply row alone is gated by a time check on createTime;
 * when the check fails it shows a toast and does not call the listener.
 */
package com.ixlador.web.cq2.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import boby.com.common.utils.TimeUtils;

import com.lxj.xpopup.core.BubbleAttachPopupView;
import com.ixlador.web.cq2.MyApplication;
import com.ixlador.web.cq2.R;

public class ChatLongClickOtherPop extends BubbleAttachPopupView {

    private Context context;
    private String createTime;
    private LinearLayout delete_ll;
    private LinearLayout reply_ll;
    private LinearLayout collect_ll;
    private LinearLayout copy_ll;
    private LinearLayout turn_ll;
    public OnClickBottomListener onClickBottomListener;
    public ChatLongClickOtherPop(@NonNull Context context) {
        super(context);
        this.context = context;
    }



    @Override
    protected void onCreate() {
        super.onCreate();
        // The colour is set after super.onCreate, once the bubble has been created by the base
        // class.
        setBubbleBgColor(Color.parseColor("#313233"));
        delete_ll = findViewById(R.id.chat_long_click_other_delete_ll);
        reply_ll = findViewById(R.id.chat_long_click_other_reply_ll);
        collect_ll = findViewById(R.id.chat_long_click_other_collect_ll);
        copy_ll = findViewById(R.id.chat_long_click_other_copy_ll);
        turn_ll = findViewById(R.id.chat_long_click_other_turn_ll);
        // Without a listener a click on delete has no effect, and the bubble stays open either
        // way.
        delete_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onDelete();
                }
            }
        });

        reply_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply callback fires only when TimeUtils.getGapMinutes for createTime lies
                // in 0 to 2 inclusive. For example, 2 passes, while 3 or -1 shows the toast
                // instead and no callback runs.
                if(TimeUtils.getGapMinutes(createTime, "")<=2 && TimeUtils.getGapMinutes(createTime, "")>=0){
                    if (onClickBottomListener != null) {
                        onClickBottomListener.onReply();
                    }
                }else{
                    MyApplication.showToastNew("只能撤回两分钟以内的消息");
                }

            }
        });

        collect_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onCollect();
                }
            }
        });

        copy_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onCopy();
                }
            }
        });
        turn_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onTurn();
                }
            }
        });
    }


    /**
     * 传入回调
     * @param onClickBottomListener
     */
    public ChatLongClickOtherPop setOnClickBottomListener(ChatLongClickOtherPop.OnClickBottomListener onClickBottomListener) {
        // The listener is read at click time. Returns this for chaining.
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }


    /**
     * 点击事件接口
     */
    public interface OnClickBottomListener {
        void onDelete();//删除

        void onReply();//回复

        void onCollect();//收藏

        void onCopy();//复制

        void onTurn();//转发
    }

    /**
     * Provides the bubble's content layout, which must contain the five row ids used in onCreate.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.chat_long_click_popup_other;
    }
}
