/*
 * Long-press bubble for a chat message on XPopup's BubbleAttachPopupView. onCreate sets row
 * visibility from three inputs: the message type ("system", "other" or anything else), the content
 * type, and the message age taken from createTime. Each visible row then sends its click to the
 * matching OnClickBottomListener method. No row dismisses the bubble itself. The recall row and
 * two_ll are shown only for non-"other" messages created within the last 120000 ms.
 */
package com.ixlador.web.cq2.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BubbleAttachPopupView;
import com.ixlador.web.cq2.R;

public class ChatLongClickPop extends BubbleAttachPopupView {
    private View view;
    private Context context;
    private LinearLayout delete_ll;
    private LinearLayout reply_ll;
    private LinearLayout collect_ll;
    private LinearLayout recall_ll;
    private LinearLayout copy_ll;
    private LinearLayout turn_ll;  //转发
    private LinearLayout two_ll;
    private LinearLayout down_ll; //下载
    private String createTime;
    public OnClickBottomListener onClickBottomListener;
    /**
     * Both strings start as "". The four-argument constructor leaves contextType at "", so the
     * copy row is hidden and the "file" download branch never applies.
     */
    private String type = "";
    private String contextType = "";


    /**
     * createTime is read in onCreate as a decimal count of seconds.
     */
    public ChatLongClickPop(@NonNull Activity context, String createTime, int chatType, String type, String contextType) {
        super(context);
        this.context = context;
        this.createTime = createTime;
        this.type = type;
        this.contextType = contextType;
    }

    public ChatLongClickPop(@NonNull Activity context, String createTime, int chatType, String type) {
        super(context);
        this.context = context;
        this.createTime = createTime;
        this.type = type;

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setBubbleBgColor(Color.parseColor("#313233"));
        delete_ll = findViewById(R.id.chat_long_click_delete_ll);
        reply_ll = findViewById(R.id.chat_long_click_reply_ll);
        collect_ll = findViewById(R.id.chat_long_click_collect_ll);
        recall_ll = findViewById(R.id.chat_long_click_recall_ll);
        copy_ll = findViewById(R.id.chat_long_click_copy_ll);
        turn_ll = findViewById(R.id.chat_long_click_turn_ll);
        two_ll = findViewById(R.id.chat_long_click_two_ll);
        down_ll = findViewById(R.id.chat_long_click_download_ll);

        view = findViewById(R.id.popup_view);

        //当type==system的情况下，隐藏掉转发，回复，收藏，撤回，下载等按钮
        if (type.equals("system")) {
            view.setVisibility(View.GONE);
            two_ll.setVisibility(View.GONE);
            turn_ll.setVisibility(View.GONE);
            reply_ll.setVisibility(View.GONE);
            collect_ll.setVisibility(View.GONE);
            recall_ll.setVisibility(View.GONE);
            down_ll.setVisibility(View.GONE);
        } else if (type.equals("other")) {
            recall_ll.setVisibility(View.GONE);
            two_ll.setVisibility(View.GONE);
            if (contextType.equals("file")) {
                down_ll.setVisibility(View.VISIBLE);
            }
        } else {
            // Every other type hides download and leaves recall to the age check below.
            down_ll.setVisibility(View.GONE);
        }
        // The match is case-sensitive: only exactly "Text" shows copy, and any other value,
        // including "", hides it.
        if (contextType.equals("Text")) {
            copy_ll.setVisibility(View.VISIBLE);
        } else {
            copy_ll.setVisibility(View.GONE);
        }
        // If createTime is null or not a whole number, parseLong throws NumberFormatException and
        // myTime stays 0. The age below then equals the whole current epoch time, far past the
        // limit, so recall is hidden.
        long myTime = 0;
        try {
            myTime = Long.parseLong(createTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        long myDate = System.currentTimeMillis();
        // Converts seconds to milliseconds to match currentTimeMillis. For example, "1000" becomes
        // 1000000.
        myTime = myTime * 1000;
        //如果撤销时间超过了两分钟，就不显示撤回按钮了
        if (System.currentTimeMillis() - myTime < 0 || System.currentTimeMillis() - myTime > 120000) {
            recall_ll.setVisibility(View.GONE);
            two_ll.setVisibility(View.GONE);
        }

        //删除监听
        delete_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onDelete();
                }
            }
        });

        //回复监听
        reply_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onReply();
                }
            }
        });
        //收藏监听
        collect_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onCollect();
                }
            }
        });
        //撤回监听
        recall_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onRecall();
                }
            }
        });

        //复制监听
        copy_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onCopy();
                }
            }
        });

        //转发监听
        turn_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onTurn();
                }
            }
        });

        //下载监听
        down_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onDownload();
                }
            }
        });
    }

    /**
     * 传入回调
     *
     * @param onClickBottomListener
     */
    public ChatLongClickPop setOnClickBottomListener(ChatLongClickPop.OnClickBottomListener onClickBottomListener) {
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

        void onRecall();//撤回

        void onCopy();//复制

        void onTurn(); //转发

        void onDownload();//下载
    }

    /**
     * Provides the bubble's content layout, which must contain every row id and popup_view looked
     * up in onCreate.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.chat_long_click_popup;
    }
}
