/*
 * Lets the user publish a new group notice or edit an existing one, then reports the result to
 * whoever opened the screen. The static show method passes the group id, notice id and current
 * text as Intent extras, and initWidget reads them back. A notice_id above zero switches the
 * screen to edit mode: the text is prefilled and the request goes to changeGroupNotice. Otherwise
 * the request goes to publishGroupNotice. On a zero result code, the new notice id and text are
 * posted as a sticky EventBus event, RESULT_OK is set and the screen closes. The soft keyboard is
 * requested again 300 ms after each resume.
 */
package com.ixlador.web.cq2.activitys.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import boby.com.common.handler.runable.Action;
import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.JsonUtil;

import butterknife.BindView;

import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.model.NoticeMessageWrap;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * The edit and publish modes share one layout, one JSON body builder and near-identical success
 * handling. They differ only in the endpoint, the user-id key and the response key that holds the
 * id.
 */
public class PublishGroupNoticeActivity extends ToolbarActivity {

    @BindView(R.id.edit_tv)
    TextView editTv;
    @BindView(R.id.content_et)
    EditText contentEt;
    /**
     * Set from Intent extras in initWidget; they are 0 or null when the extras are absent.
     */
    private long gid;
    private int notice_id;
    private String content;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_publish_group_notice;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Started for a result so the caller receives RESULT_OK after a successful publish or edit.
     * Pass notice_id 0 to create a new notice, or an existing id plus its current content to edit
     * it.
     */
    public static void show(Activity activity,long gid,int notice_id,String content,int requestCode){
        Intent intent=new Intent(activity,PublishGroupNoticeActivity.class);
        intent.putExtra("gid",gid);
        intent.putExtra("notice_id",notice_id);
        intent.putExtra("content",content);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Missing extras fall back to 0, which selects publish mode below.
        gid=getIntent().getLongExtra("gid",0);
        notice_id=getIntent().getIntExtra("notice_id",0);
        content=getIntent().getStringExtra("content");
        contentEt.setHint("示例：\n" +
                "1、文明聊天、团结友爱；要以礼相待，文明交流，共同维护这个交流平台。\n" +
                "2、不得在群内发布黄色淫秽、暴力、低级趣味的表情、信息、图片、网址链接。\n" +
                "3、不得在群内发布虚假信息。");
        // The multi-line example rules shown above appear only while the field is empty and are
        // never sent.
        contentEt.setHintTextColor(Color.parseColor("#C1C1C1"));
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button's look follows whether any text is present. Whitespace-only text
                // still counts as non-empty.
                if (s.toString().length()>0){
                    editTv.setBackgroundResource(R.drawable.the_rounded_background_button);
                }else{
                    editTv.setBackgroundResource(R.drawable.the_rounded_background_button_unchoose);
                }
            }
        });
        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.edit_tv:
                        // An empty field is silently ignored here, so no request is built without
                        // text.
                        if (contentEt.getText().toString().length()>0)publishNoticeRequest();
                        break;
                }
            }
        });
        // Prefilling runs after the watcher is attached, so setText also fires afterTextChanged.
        // The explicit background call applies the same enabled look again.
        if (notice_id>0){
            contentEt.setText(content);
            editTv.setBackgroundResource(R.drawable.the_rounded_background_button);
        }
    }

    /**
     * Focus has to be granted before showSoftInput, or the input method has no target view.
     */
    private void showKeyboard() {
        contentEt.setFocusable(true);
        contentEt.setFocusableInTouchMode(true);
        contentEt.requestFocus();

        waitPop();
    }

    /**
     * 定时器实现等待后弹出键盘
     */
    private void waitPop() {

        // The Timer is cancelled inside its own task, so each call fires once after 300 ms and
        // then releases its thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //InputMethodManager延时弹出软件盘
                InputMethodManager inputMethodManager = (InputMethodManager) contentEt.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(contentEt, 0);
                timer.cancel();
            }
        }, 300);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returning from another screen, so the keyboard reappears
        // each time.
        showKeyboard();
    }

    /**
     * 发表公告
     */
    private void publishNoticeRequest(){
        // The loading dialog is dismissed only inside the zero-code success branches.
        showLoadingDialog("正在发布");
        Map<String,Object> param=new HashMap<>();
        // A random UUID with a random 0–99 integer appended, e.g. "…-9f2c" + "42" gives
        // "…-9f2c42". The same value goes into the request body and into the sticky event.
        final String finalUuid = UUID.randomUUID().toString() + new Random().nextInt(100);
        param.put("notice",contentEt.getText().toString());
        param.put("gid",gid);
        // In edit mode the caller's id is sent as "uid" with the notice id. A new notice sends it
        // as "operator" instead.
        if (notice_id>0){
            param.put("notice_id",notice_id);
            param.put("uid",Account.publicId);
        }else{
            param.put("operator",Account.publicId);
        }
        param.put("appid",Constants.imAppid);
        param.put("uuid",finalUuid);
        // The parameter map is serialised to a single JSON object and sent with a UTF-8 JSON
        // content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toJson(param));
        if (notice_id>0){
            // The subscription is registered through addDisposable, tying the request to the
            // activity's disposable tracking.
            addDisposable(Api2.changeGroupNotice(body).subscribe(new Consumer<Result>() {
                @Override
                public void accept(Result result) throws Exception {
                    if (result.getCode()==0){
                        dismissLoadingDialog();
                        Object data=result.getData();
                        // Assumes the response data is a map whose numeric values are Doubles. The
                        // edit endpoint returns the id under "id".
                        Map<String,Double> idData= (Map<String, Double>) data;
                        double notice_id=idData.get("id");
                        // The Double is truncated to int, e.g. 57.0 becomes 57.
                        int id=new Double(notice_id).intValue();
                        // Posted sticky so that a subscriber registering after this screen
                        // finishes still receives the latest notice.
                        EventBus.getDefault().postSticky(NoticeMessageWrap.getInstance("notice",contentEt.getText().toString(),id,finalUuid));
                        showSuccess(new Action() {
                            @Override
                            public void call() {
                                // setResult must come before finish so the caller's
                                // onActivityResult sees RESULT_OK.
                                setResult(RESULT_OK);
                                finish();
                            }
                        },"发布成功");
                    }else{
                        // A non-zero code shows the server's info text, and the screen stays open
                        // for another attempt.
                        showErrorDialog(0,result.getInfo());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Network or parsing failures are turned into a displayable message by
                    // ExceptionHandle.
                    showErrorDialog(0, ExceptionHandle.handleException(throwable));
                }
            }));
        }else{
            addDisposable(Api2.publishGroupNotice(body).subscribe(new Consumer<Result>() {
                @Override
                public void accept(Result result) throws Exception {
                    if (result.getCode()==0){
                        dismissLoadingDialog();
                        Object data=result.getData();
                        Map<String,Double> idData= (Map<String, Double>) data;
                        // The publish endpoint returns the new id under "notice_id" rather than
                        // "id".
                        double notice_id=idData.get("notice_id");
                        int id=new Double(notice_id).intValue();
                        EventBus.getDefault().postSticky(NoticeMessageWrap.getInstance("notice",contentEt.getText().toString(),id,finalUuid));
                        showSuccess(new Action() {
                            @Override
                            public void call() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        },"发布成功");
                    }else{
                        showErrorDialog(0,result.getInfo());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    showErrorDialog(0, ExceptionHandle.handleException(throwable));
                }
            }));
        }

    }
}
