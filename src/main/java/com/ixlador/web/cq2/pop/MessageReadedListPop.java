package com.ixlador.web.cq2.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.utils.TimeUtils;

import com.torvinor.bauhinia.db.GroupMessageDB;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.model.GroupMemberDetailListBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 已读未读用户列表
 */
public class MessageReadedListPop extends PopupWindow {

    private Context mContext;
    private View view;

    private LinearLayout backLl;
    private View readedLineV;
    private TextView readedTv;
    private LinearLayout readedLl;
    private View unreadLineV;
    private TextView unreadTv;
    private LinearLayout unreadedLl;
    private RecyclerView userListRv;
    private MyAdapter myAdapter;

    private List<GroupMemberDetailListBean.GroupMemberDetailBean> showMemberDatas;
    private List<GroupMemberDetailListBean.GroupMemberDetailBean> mReadedMemberDatas;
    private List<GroupMemberDetailListBean.GroupMemberDetailBean> mUnreadMemberDatas;
    private Long gid;//群id
    private String userIds;//群成员id集合
    private long msgId;//消息id
    /**
     * true means the unread tab is active. The layout starts styled that way, so the constructor
     * restyles only for the read tab.
     */
    private boolean isShowUnread = true;


    /**
     * showUnread chooses the tab that is active first. The member list is requested immediately,
     * so the popup fills in asynchronously after construction.
     */
    public MessageReadedListPop(Context mContext, long gid, String userIds, long msgId, boolean showUnread) {
        this.mContext = mContext;
        this.gid = gid;
        this.userIds = userIds;
        this.msgId = msgId;
        view = LayoutInflater.from(this.mContext).inflate(R.layout.layout_message_readed_list_pop, null);
        backLl = view.findViewById(R.id.back_ll);
        readedLineV = view.findViewById(R.id.readed_line_v);
        readedTv = view.findViewById(R.id.readed_tv);
        readedLl = view.findViewById(R.id.readed_ll);
        unreadLineV = view.findViewById(R.id.unreaded_line_v);
        unreadTv = view.findViewById(R.id.unread_tv);
        unreadedLl = view.findViewById(R.id.unread_ll);
        userListRv = view.findViewById(R.id.message_readed_rv);

        isShowUnread = showUnread;
        if (!isShowUnread) {
            unreadLineV.setVisibility(View.INVISIBLE);
            unreadTv.setTextColor(Color.parseColor("#999999"));
            readedLineV.setVisibility(View.VISIBLE);
            readedTv.setTextColor(Color.parseColor("#397DEE"));
        }

        // The adapter starts on an empty list. getUserList swaps in the read or unread list when
        // the response arrives.
        showMemberDatas = new ArrayList<>();
        myAdapter = new MyAdapter(showMemberDatas);
        userListRv.setLayoutManager(new LinearLayoutManager(mContext));
        userListRv.setAdapter(myAdapter);

        // mReadedMemberDatas and mUnreadMemberDatas are assigned only in the success branch of
        // this request.
        getUserList();//获取用户列表

        readedLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already active does nothing.
                if (!isShowUnread) {

                } else {
                    isShowUnread = false;
                    unreadLineV.setVisibility(View.INVISIBLE);
                    unreadTv.setTextColor(Color.parseColor("#999999"));

                    readedLineV.setVisibility(View.VISIBLE);
                    readedTv.setTextColor(Color.parseColor("#397DEE"));
                    myAdapter.setList(mReadedMemberDatas);
                }
            }
        });

        unreadedLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowUnread) {

                } else {
                    isShowUnread = true;

                    unreadLineV.setVisibility(View.VISIBLE);
                    unreadTv.setTextColor(Color.parseColor("#397DEE"));

                    readedLineV.setVisibility(View.INVISIBLE);
                    readedTv.setTextColor(Color.parseColor("#999999"));
                    myAdapter.setList(mUnreadMemberDatas);
                }
            }
        });

        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Outside taps do not close this popup. The back control and, since the window is
        // focusable, the system back key do.
        setOutsideTouchable(false);
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
//        设置弹出窗体可获取焦点
        setFocusable(true);
//        设置弹出窗体的背景
        setBackgroundDrawable(new ColorDrawable(0x70000000));

    }

    /**
     * 获取用户列表
     */
    private void getUserList() {
        Api2.getUserMemberInfo(String.valueOf(gid), userIds)
                .subscribe(new Consumer<Result<GroupMemberDetailListBean>>() {
                    @Override
                    public void accept(Result<GroupMemberDetailListBean> groupMemberDetailListBeanResult) throws Exception {
                        // Only code 1 is handled. Any other result leaves counts, lists and the
                        // displayed page as they were.
                        if (groupMemberDetailListBeanResult.getCode() == 1) {
                            // Read receipts come from the local message database for msgId. Each
                            // map carries "uid" and "timestamp".
                            List<Map> readers = GroupMessageDB.getInstance().getMessageReaders(msgId);
                            mReadedMemberDatas = new ArrayList<>();
                            mUnreadMemberDatas = new ArrayList<>();
                            // Every member lands in exactly one list. It goes to read if its
                            // public id matches a reader uid, otherwise to unread. Example: 5
                            // members, 2 of them in readers gives 已读(2) and 未读(3).
                            for (GroupMemberDetailListBean.GroupMemberDetailBean groupMemberDetailBean : groupMemberDetailListBeanResult.getData().getList()) {
                                boolean isAdd = false;
                                for (Map entry : readers) {
                                    // The cast unboxes the value, so "uid" must be stored as a
                                    // Long.
                                    long uid = (long) (entry.get("uid"));
                                    if (uid == groupMemberDetailBean.getPublic_id()) {
                                        // The read time is copied onto the member so the adapter
                                        // can show it.
                                        groupMemberDetailBean.setTimestamp((Long) entry.get("timestamp"));
                                        mReadedMemberDatas.add(groupMemberDetailBean);
                                        isAdd = true;
                                        break;
                                    }
                                }
                                if (!isAdd) {
                                    mUnreadMemberDatas.add(groupMemberDetailBean);
                                }
                            }

                            String unreadText = String.format("未读(%d)", mUnreadMemberDatas.size());
                            String readedText = String.format("已读(%d)", mReadedMemberDatas.size());

                            unreadTv.setText(unreadText);
                            readedTv.setText(readedText);

                            // The tab active when the response arrives decides which list is
                            // shown.
                            if (isShowUnread) {
                                myAdapter.setList(mUnreadMemberDatas);
                            } else {
                                myAdapter.setList(mReadedMemberDatas);
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure is only logged. The tabs keep their initial labels and the
                        // list stays empty.
                        Log.e("TAG", "accept: " + ExceptionHandle.handleException(throwable));
                    }
                });
    }

    /**
     * 绑定用户头像适配器
     */
    private class MyAdapter extends BaseQuickAdapter<GroupMemberDetailListBean.GroupMemberDetailBean, BaseViewHolder> {
        public MyAdapter(@Nullable List<GroupMemberDetailListBean.GroupMemberDetailBean> data) {
            super(R.layout.item_message_readed_user, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GroupMemberDetailListBean.GroupMemberDetailBean item) {
            // The time row is hidden unless the timestamp is positive, so it only shows for
            // members carrying a read time.
            helper.setGone(R.id.readed_time_tv, !(item.getTimestamp() > 0));
            if (item.getTimestamp() > 0) {
                helper.setText(R.id.readed_time_tv, TimeUtils.yyyyMMddHHmm(item.getTimestamp()));
            }
            ImageView headImgView = helper.getView(R.id.head_img_iv);
            GlideApp.with(MessageReadedListPop.this.mContext).load(item.getHeadimg()).into(headImgView);
            helper.setText(R.id.name, item.getUsername());
        }
    }
}
