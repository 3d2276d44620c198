/*
 * Lets a user edit one text property of a chat group and send it to the server. A caller starts it
 * with show, passing a title, a group id, a leader flag and an optional current text as intent
 * extras. initWidget reads these extras. The update button's click picks one of three request
 * methods by comparing the title to two fixed labels, and any other title falls through to the
 * nickname change. Each request method builds a JSON body from the edit text and the group id, and
 * on a zero result code returns the new text and the title to the caller with RESULT_OK before
 * finishing.
 */
package com.ixlador.web.cq2.activitys.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import boby.com.common.handler.runable.Action;
import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.JsonUtil;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ChangeGroupMessageActivity extends ToolbarActivity {


    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.update_tv)
    TextView updateTv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.change_group_message_et)
    EditText changeGroupMessageEt;
    @BindView(R.id.right_logo)
    ImageView logoIv;

    private String title;
    private String content;
    /**
     * Group id from the launching intent, sent as gid in every request; it is 0 when the extra is
     * missing.
     */
    private long id;

    /**
     * Starts the editor with no prefilled text. The type argument is the request code, so the
     * caller's onActivityResult gets it back along with the result intent carrying text and title.
     */
    public static void show(Activity activity, String title, long id, boolean isLeader, int type) {
        Intent intent = new Intent(activity, ChangeGroupMessageActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("isLeader", isLeader);

        activity.startActivityForResult(intent, type);
    }

    /**
     * Same as the other overload, but it also passes the current value, which initWidget puts into
     * the edit field.
     */
    public static void show(Activity activity, String title, String content, long id, boolean isLeader, int type) {
        Intent intent = new Intent(activity, ChangeGroupMessageActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("isLeader", isLeader);
        intent.putExtra("content", content);


        activity.startActivityForResult(intent, type);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_change_group_message;
    }

    /**
     * 需要用到透明状态栏和导航栏只需复写该方法
     */
    @Override
    protected int initRansulcent() {
        TranslucentUtils.setWihiteTranslucentStatus(this);
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        return -100;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        title = getIntent().getStringExtra("title");
        id = getIntent().getLongExtra("id", 0);
        titleText.setText(title);
        content = getIntent().getStringExtra("content");

        // Only the six-argument show supplies content, so when it is null the field keeps its
        // layout default.
        if (content != null) {
            changeGroupMessageEt.setText(content);
        }
        updateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank input never reaches the server; a tip dialog is shown instead.
                if (TextUtils.isEmpty(changeGroupMessageEt.getText().toString())) {
                    showTipDialog("请输入信息");
                    return;
                }
                // The title chooses the endpoint. The two fixed labels map to the name and
                // description requests, and any other title is treated as a nickname change.
                if (title.equals("群名称")) {
                    changGroupName();
                } else if (title.equals("群描述")) {
                    changGroupIntroduce();
                } else {
                    changeGroupNickName();
                }
            }
        });
        // Without the leader flag, which defaults to false, the update button is removed. The
        // screen is then read-only and none of the request methods can be triggered.
        if (!getIntent().getBooleanExtra("isLeader", false)) {
            updateTv.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams params = logoIv.getLayoutParams();
        // The logo is two thirds of the screen width with a fixed 577:470 height-to-width ratio.
        // For a 1080 px screen, width is 720 and height is 720*577/470 = 883 after integer
        // division.
        params.width = ScreenUtils.getScreenWidth() * 2 / 3;
        params.height = params.width * 577 / 470;
        logoIv.setLayoutParams(params);
    }

    /**
     * Sends the typed text as this user's nickname in the group, identified by appid, gid and the
     * account's public id as uid.
     */
    private void changeGroupNickName() {
        Map<String, Object> map = new HashMap<>();
        showLoadingDialog("修改中...");

        map.put("appid", Constants.imAppid);
        map.put("gid", id);
        map.put("uid", Account.publicId);
        map.put("nickname", changeGroupMessageEt.getText().toString());

        // The map is serialized to JSON and posted as an application/json body, and the
        // subscription is handed to addDisposable.
        addDisposable(Api2.changeGroupNickName(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toJson(map)))
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        // Only code 0 counts as success. Any other code shows the server's info
                        // text, and transport errors go through ExceptionHandle to a message for
                        // the error dialog.
                        if (result.getCode() == 0) {
                            dismissLoadingDialog();
                            // The result is set only when the success prompt's action runs. The
                            // caller then receives the edited text and the title, which tells it
                            // which field changed, and this screen closes.
                            showSuccess(new Action() {
                                @Override
                                public void call() {
                                    Intent intent = new Intent();
                                    intent.putExtra("text", changeGroupMessageEt.getText().toString());
                                    intent.putExtra("title", title);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }, "修改成功");
                        } else
                            showErrorDialog(0, result.getInfo());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showErrorDialog(0, ExceptionHandle.handleException(throwable));
                    }
                }));
    }

    /**
     * Renames the group; unlike the nickname request, it sends no user id.
     */
    private void changGroupName() {
        Map<String, Object> map = new HashMap<>();
        showLoadingDialog("修改中...");

        map.put("appid", Constants.imAppid);
        map.put("gid", id);
        map.put("name", changeGroupMessageEt.getText().toString());

        // Uses the same JSON body, success check and result handoff as the nickname request,
        // against the rename endpoint.
        addDisposable(Api2.changeGroupname(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toJson(map)))
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        if (result.getCode() == 0) {
                            dismissLoadingDialog();
                            showSuccess(new Action() {
                                @Override
                                public void call() {
                                    Intent intent = new Intent();
                                    intent.putExtra("text", changeGroupMessageEt.getText().toString());
                                    intent.putExtra("title", title);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }, "修改成功");
                        } else
                            showErrorDialog(0, result.getInfo());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        showErrorDialog(0, ExceptionHandle.handleException(throwable));
                    }
                }));
    }

    /**
     * Updates the group description, sent under the notice key with the account's public id as
     * operator.
     */
    private void changGroupIntroduce() {
        Map<String, Object> map = new HashMap<>();
        map.put("appid", Constants.imAppid);
        map.put("gid", id);
        map.put("notice", changeGroupMessageEt.getText().toString());
        map.put("operator", Account.publicId);
        addDisposable(Api2.change_describe(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toJson(map)))
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        // A zero code leads to the same result intent as the other two requests,
                        // so the caller handles all three the same way.
                        if (result.getCode() == 0) {

                            showSuccess(new Action() {
                                @Override
                                public void call() {
                                    Intent intent = new Intent();
                                    intent.putExtra("text", changeGroupMessageEt.getText().toString());
                                    intent.putExtra("title", title);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }, "修改成功");
                        } else
                            showErrorDialog(0, result.getInfo());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        showErrorDialog(0, ExceptionHandle.handleException(throwable));

                    }
                }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind fills the @BindView fields through
        // ChangeGroupMessageActivity_ViewBinding, looking the views up in the window's decor view.
        ButterKnife.bind(this);
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
