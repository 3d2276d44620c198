/*
 * Shows a group's notices in a list that is fetched from the server each time the screen resumes,
 * and opens detail or publish screens from it. initWidget reads gid from the launching intent and
 * attaches MyAdapter to mNoticeDatas. getNoticeListRequest posts uid, gid and appid as JSON; on a
 * zero result code it stores user_type and the returned list, refreshes the adapter and switches
 * between the list and the empty view. MyAdapter reads user_type while binding rows, so the value
 * must be set before setList redraws them.
 */
package com.ixlador.web.cq2.activitys.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.JsonUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.model.GroupNoticeListBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GroupNoticeListActivity extends ToolbarActivity {
    @BindView(R.id.group_notice_list_rv)
    RecyclerView groupNoticeRv;
    @BindView(R.id.empty_rl)
    RelativeLayout emptyRl;
    private MyAdapter myAdapter;
    /**
     * Group id taken from the "gid" intent extra in initWidget; it is 0 when the extra is absent.
     */
    private long gid;
    /**
     * Set from each successful response. A value of 0 makes rows show the viewer's own read state;
     * any other value shows read counts, and a positive value also lets the publish button appear.
     */
    private int user_type;
    private List<GroupNoticeListBean> mNoticeDatas;
    @BindView(R.id.notice_float_button)
    ImageButton publishBtn;

    /**
     * Starts this screen for a result, passing the group id under the "gid" extra that initWidget
     * reads back.
     */
    public static void show(Activity context, long gid, int requestCode) {
        Intent intent = new Intent(context, GroupNoticeListActivity.class);
        intent.putExtra("gid", gid);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initWidget refreshes the list every time the user comes
        // back, including from the detail and publish screens started below.
        getNoticeListRequest();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        gid = getIntent().getLongExtra("gid", 0);
        mNoticeDatas = new ArrayList<>();
        myAdapter = new MyAdapter(mNoticeDatas);
        groupNoticeRv.setLayoutManager(new LinearLayoutManager(this));
        groupNoticeRv.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The position is looked up in mNoticeDatas, the list that was last passed to the
                // adapter.
                GroupNoticeListBean bean = mNoticeDatas.get(position);
                // The notice id arrives as a string and must hold a decimal integer for parseInt.
                GroupNoticeDetailActivity.show(GroupNoticeListActivity.this, gid, Integer.parseInt(bean.getId()), 10001);
            }
        });
    }

    @OnClick({R.id.create_notice_tv, R.id.notice_float_button})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.create_notice_tv:
            case R.id.notice_float_button:
                // Both the empty-view link and the floating button open the publish screen with 0
                // and an empty string, under request code 10020.
                PublishGroupNoticeActivity.show(this, gid, 0, "", 10020);
                break;
        }
    }

    private void getNoticeListRequest() {
        // The success branch closes this dialog once the response arrives.
        showLoadingDialog("正在加载...");
        Map<String, Object> params = new HashMap<>();
        params.put("uid", Account.publicId);
        params.put("gid", gid);
        params.put("appid", Constants.imAppid);
        // The params map is serialised to a JSON request body. The subscription is registered
        // through addDisposable.
        addDisposable(Api2.getGroupNoticeList(RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , JsonUtil.toJson(params)))
                .subscribe(new Consumer<Result<List<GroupNoticeListBean>>>() {
                               @Override
                               public void accept(Result<List<GroupNoticeListBean>> result) throws Exception {
                                   // Only code 0 counts as success; any other code shows the
                                   // server's info text in an error dialog.
                                   if (result.getCode() == 0) {
                                       dismissLoadingDialog();
                                       // This is stored before setList because binding rows reads
                                       // user_type.
                                       user_type = result.getUser_type();
                                       mNoticeDatas = result.getData();
                                       myAdapter.setList(mNoticeDatas);
                                       // The button is only ever made visible here, never hidden,
                                       // and this needs both a positive user_type and at least one
                                       // notice.
                                       if (user_type > 0 && mNoticeDatas.size() > 0) {
                                           publishBtn.setVisibility(View.VISIBLE);
                                       }
                                       // Exactly one of the list and the empty view is visible
                                       // after each load.
                                       if (mNoticeDatas.size() > 0) {
                                           groupNoticeRv.setVisibility(View.VISIBLE);
                                           emptyRl.setVisibility(View.GONE);
                                       } else {
                                           emptyRl.setVisibility(View.VISIBLE);
                                           groupNoticeRv.setVisibility(View.GONE);
                                       }
                                   } else {
                                       showErrorDialog(0, result.getInfo());
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Network and parsing failures are turned into a message by
                                // ExceptionHandle.
                                showErrorDialog(0, ExceptionHandle.handleException(throwable));
                            }
                        }));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_group_notice_list;
    }

    private class MyAdapter extends BaseQuickAdapter<GroupNoticeListBean, BaseViewHolder> {
        public MyAdapter(@Nullable List<GroupNoticeListBean> data) {
            super(R.layout.item_group_notice_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GroupNoticeListBean item) {
            String content = "";
            // Length is counted in code points, so a surrogate pair such as an emoji counts once
            // and is never split.
            int len = item.getContent().codePointCount(0, item.getContent().length());
            // Shorten long notices to their first 15 code points
            if (len > 15) {
                // For example, a notice of 20 code points keeps code points 0 to 14 and gets "..."
                // appended, while a notice of exactly 15 is shown whole.
                content = item.getContent().substring(item.getContent().offsetByCodePoints(0, 0),
                        item.getContent().offsetByCodePoints(0, 15)) + "...";
            } else {
                content = item.getContent();
            }
            helper.setText(R.id.notice_content_tv, content);
            helper.setText(R.id.name_tv, item.getUser_name());
            helper.setText(R.id.update_time_tv, item.getUpdate_time());
            // Rows are recycled, so each branch first makes both labels visible before hiding or
            // filling them.
            if (user_type == 0) {
                helper.setGone(R.id.readed_tv, false);
                helper.setGone(R.id.unread_tv, false);
                // An is_read value of 1 shows the read label and hides the unread one; any other
                // value does the reverse.
                if (item.isIs_read() == 1) {
                    helper.setText(R.id.readed_tv, "已读");
                    helper.setGone(R.id.unread_tv, true);
                } else {
                    helper.setGone(R.id.readed_tv, true);
                    helper.setText(R.id.unread_tv, "未读");
                }
            } else {
                helper.setGone(R.id.readed_tv, false);
                helper.setGone(R.id.unread_tv, false);
                // For example, 3 readers and 2 non-readers give "3人已读" and "/共5人".
                helper.setText(R.id.readed_tv, "/共" + (item.getRead_user().size()+item.getUn_read_user().size()) + "人");
                helper.setText(R.id.unread_tv, item.getRead_user().size() + "人已读");
            }
        }
    }
}
