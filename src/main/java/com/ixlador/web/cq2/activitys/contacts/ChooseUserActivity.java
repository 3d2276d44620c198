/*
 * Shows the ColleaguesListBean list passed in the launching Intent under the key "list" in a
 * vertical RecyclerView. Each row shows an avatar loaded with GlideApp, the username and a role
 * line. show writes the list into the Intent, and initWidget reads it back into mDatas, which
 * backs MyAdapter.
 */
package com.ixlador.web.cq2.activitys.contacts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.model.ColleaguesListBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseUserActivity extends ToolbarActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.choose_user_rv)
    RecyclerView chooseUserRv;

    private MyAdapter myAdapter;

    private List<ColleaguesListBean> mDatas;

    public static void show(Context context, ArrayList<ColleaguesListBean> list) {
        Intent intent = new Intent(context, ChooseUserActivity.class);
        intent.putParcelableArrayListExtra("list", list);
        context.startActivity(intent);
    }

    @Override
    protected int initRansulcent() {
        // Sets a white translucent status bar before returning the value the base class expects.
        TranslucentUtils.setWihiteTranslucentStatus(this);
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        return -100;
    }



    @Override
    protected void initWidget() {
        super.initWidget();
        mDatas = new ArrayList<>();
        // The Intent must carry a "list" extra, as show provides; without it, addAll gets null and
        // throws.
        mDatas.addAll(getIntent().getParcelableArrayListExtra("list"));
        myAdapter = new MyAdapter(mDatas);
        chooseUserRv.setLayoutManager(new LinearLayoutManager(this));
        chooseUserRv.setAdapter(myAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_choose_user;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Binds one ColleaguesListBean to one item_colleagues_user row.
     */
    private class MyAdapter extends BaseQuickAdapter<ColleaguesListBean, BaseViewHolder> {

        public MyAdapter(@Nullable List<ColleaguesListBean> data) {
            super(R.layout.item_colleagues_user, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ColleaguesListBean item) {
            ImageView imageView = helper.getView(R.id.item_colleagues_user_photo_iv);
            GlideApp.with(ChooseUserActivity.this)
                    .load(item.getHeadimg())
                    .into(imageView);
            helper.setText(R.id.item_colleagues_user_name,item.getUsername());
            // Every row sets the role text, even to an empty string, so a recycled row never keeps
            // a previous item's role.
            if (!TextUtils.isEmpty(item.getName())){
                helper.setText(R.id.item_colleagues_user_role,item.getName());
            } else {
                helper.setText(R.id.item_colleagues_user_role,"");
            }

        }
    }
}
