/*
 * Shows one group notice fetched from the server and lets group admins edit or delete it.
 * initWidget reads gid and notice_id from the intent and wires the buttons, and initData then
 * loads the detail. noticeBody builds the same JSON body for the detail, mark-read and delete
 * requests. The loaded text is kept in content so the edit screen opens prefilled. A successful
 * edit or delete sets RESULT_OK so the calling screen can tell the notice changed. Every request
 * is registered through addDisposable with the base activity.
 */
package com.ixlador.web.cq2.activitys.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.JsonUtil;
import boby.com.common.utils.TranslucentUtils;

import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.model.GroupNoticeListBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;
import com.lxj.xpopup.XPopup;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * One group notice: its text, author and time; opening it marks it read. Group admins
 * (user_type > 0) can edit or delete it.
 */
public class GroupNoticeDetailActivity extends ToolbarActivity {
    /**
     * Request code for the edit screen; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_EDIT = 10002;

    private TextView contentTv;
    private TextView nameTv;
    private TextView timeTv;
    private View manageLl;
    private long gid;
    private int noticeId;
    /**
     * Stays empty until the detail loads, so pressing edit before then passes an empty text to the
     * edit screen.
     */
    private String content = "";

    /**
     * The caller receives RESULT_OK on this requestCode after an edit or a delete.
     */
    public static void show(Activity activity, long gid, int noticeId, int requestCode) {
        Intent intent = new Intent(activity, GroupNoticeDetailActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("notice_id", noticeId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int initRansulcent() {
        TranslucentUtils.setWihiteTranslucentStatus(this);
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        return -100;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_group_notice_detail;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // If either extra is missing, it falls back to 0.
        gid = getIntent().getLongExtra("gid", 0);
        noticeId = getIntent().getIntExtra("notice_id", 0);
        contentTv = findViewById(R.id.notice_detail_content_tv);
        nameTv = findViewById(R.id.notice_detail_name_tv);
        timeTv = findViewById(R.id.notice_detail_time_tv);
        manageLl = findViewById(R.id.notice_detail_manage_ll);
        // Passes the text as last loaded, and the result comes back through onActivityResult under
        // REQUEST_EDIT.
        findViewById(R.id.notice_detail_edit_tv).setOnClickListener(v ->
                PublishGroupNoticeActivity.show(this, gid, noticeId, content, REQUEST_EDIT));
        // deleteNotice runs only when the confirm button is pressed; the cancel button has no
        // action.
        findViewById(R.id.notice_detail_delete_tv).setOnClickListener(v ->
                new XPopup.Builder(this)
                        .asConfirm("删除公告", "确定删除这条群公告吗？", "取消", "删除", this::deleteNotice, null, false)
                        .show());
    }

    @Override
    protected void initData() {
        super.initData();
        getNoticeDetail();
    }

    /**
     * Shared by the detail, mark-read and delete requests, which all send the same uid, gid, appid
     * and notice_id serialized as JSON.
     */
    private RequestBody noticeBody() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", Account.publicId);
        params.put("gid", gid);
        params.put("appid", Constants.imAppid);
        params.put("notice_id", noticeId);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toJson(params));
    }

    private void getNoticeDetail() {
        showLoadingDialog("正在加载...");
        addDisposable(Api2.getGroupNoticeDetail(noticeBody()).subscribe(result -> {
            // Success needs code 0 and non-null data; a code of 0 with no data still goes to the
            // error dialog with the server's info text.
            if (result.getCode() == 0 && result.getData() != null) {
                dismissLoadingDialog();
                GroupNoticeListBean bean = result.getData();
                content = bean.getContent();
                contentTv.setText(content);
                nameTv.setText(bean.getUser_name());
                timeTv.setText(bean.getUpdate_time());
                // user_type is read from the result rather than the notice bean, and any value
                // above 0 shows the edit and delete controls.
                manageLl.setVisibility(result.getUser_type() > 0 ? View.VISIBLE : View.GONE);
                // Only a notice whose is_read is not 1 sends the mark-read request, so reopening a
                // notice that is already read makes no extra call.
                if (bean.isIs_read() != 1) {
                    markRead();
                }
            } else {
                showErrorDialog(0, result.getInfo());
            }
        }, throwable -> showErrorDialog(0, ExceptionHandle.handleException(throwable))));
    }

    private void markRead() {
        // Both the response and any error are ignored, so the notice stays on screen whatever the
        // mark-read outcome.
        addDisposable(Api2.markGroupNoticeReaded(noticeBody()).subscribe(result -> {
        }, throwable -> {
        }));
    }

    private void deleteNotice() {
        showLoadingDialog("正在删除");
        addDisposable(Api2.deleteGroupNotice(noticeBody()).subscribe((Result result) -> {
            if (result.getCode() == 0) {
                // RESULT_OK is set and the screen closed only inside the success message's
                // callback.
                showSuccess(() -> {
                    setResult(RESULT_OK);
                    finish();
                }, "已删除");
            } else {
                showErrorDialog(0, result.getInfo());
            }
        }, throwable -> showErrorDialog(0, ExceptionHandle.handleException(throwable))));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            // Passes the edit on to this screen's caller and reloads, so the screen shows the new
            // text and a further edit starts from it.
            setResult(RESULT_OK);
            getNoticeDetail();
        }
    }
}
