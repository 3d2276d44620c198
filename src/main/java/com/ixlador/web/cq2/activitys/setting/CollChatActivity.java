/*
 * Lists the user's collected items of one kind in a RecyclerView whose rows use one of three
 * layouts. The kind comes from the type extra. initWidget turns that extra into a filter string
 * and a title, builds an empty list and adapter, and attaches a click listener. initData then
 * calls getCollectList, which asks Api2.collectList for that filter, converts each returned record
 * into a CollectionQuickMultipleEntity with a numeric item type, and adds the records to the
 * adapter. Tapping a row opens a file, an image viewer or a text detail screen, depending on that
 * item type.
 */
package com.ixlador.web.cq2.activitys.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.model.CollectListBean;
import com.ixlador.web.cq2.model.CollectionQuickMultipleEntity;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CollChatActivity extends ToolbarActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.coll_chat_rv)
    RecyclerView collChatRv;
    @BindView(R.id.titleText)
    TextView titleText;
    /**
     * Rows built from the latest server response; the click listener looks up the tapped position
     * in this list.
     */
    private List<CollectionQuickMultipleEntity> mDatasTwo;
    private MultipleItemQuickAdapter multipleItemQuickAdapter;
    /**
     * Launch mode taken from the intent. A value of 1 selects text content and a value of 3
     * selects files.
     */
    private int type = 0;
    /**
     * Filter sent to Api2.collectList, derived from type in initWidget.
     */
    private String strType = "";

    /**
     * Passes type as the "type" extra; initWidget reads it back with a default of 0.
     */
    public static void show(Context context, int type) {
        Intent intent = new Intent(context, CollChatActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    protected int initRansulcent() {
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        TranslucentUtils.setWihiteTranslucentStatus(this);
        return -100;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_coll_chat;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Binds this activity's annotated view fields once the base onCreate has returned.
        ButterKnife.bind(this);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        type = getIntent().getIntExtra("type", 0);
        strType = "";
        // Maps type to a filter and a title. A value of 1 gives "content" and the chat-record
        // title, and 3 gives "file" and the file title. Any other value leaves strType empty and
        // keeps the title from the layout.
        if (type == 1) {
            strType = "content";
            titleText.setText("聊天记录");

        } else if (type == 3) {
            strType = "file";
            titleText.setText("文件");
        }
        //新建集合
        mDatasTwo = new ArrayList<>();
        //创建适配器
        multipleItemQuickAdapter = new MultipleItemQuickAdapter(mDatasTwo);
        //设置布局管理器
        collChatRv.setLayoutManager(new LinearLayoutManager(this));
        //设置适配器
        collChatRv.setAdapter(multipleItemQuickAdapter);
        // Acts on the tapped row's item type. Type 3 shows a loading dialog and passes the content
        // and file name to the inherited openFile. Type 2 opens ImageShowActivity with the
        // content, and type 1 opens CollDetailsActivity with the content. Any other type does
        // nothing.
        multipleItemQuickAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                if (mDatasTwo.get(position).getItemType() == 3) {
                    showLoadingDialog("加载中...");
                    openFile(mDatasTwo.get(position).getContent(), mDatasTwo.get(position).getFile_name(), "", 2, "", 0L, "0");
                } else if (mDatasTwo.get(position).getItemType() == 2) {
                    ImageShowActivity.show(CollChatActivity.this, mDatasTwo.get(position).getContent());
                } else if (mDatasTwo.get(position).getItemType() == 1) {
                    CollDetailsActivity.show(CollChatActivity.this, mDatasTwo.get(position).getContent());
                }

            }
        });
    }

    @Override
    protected void initData() {
        // getCollectList relies on the strType value and the adapter that initWidget set up.
        super.initData();
        getCollectList();
    }

    /**
     * Fetches the collected items for strType and hands the subscription to addDisposable. A
     * result code of 1 counts as success. Any other code shows its info text in an error dialog,
     * and a thrown error shows the message from ExceptionHandle.handleException.
     */
    private void getCollectList() {
        addDisposable(Api2.collectList(strType, "")
                .subscribe(new Consumer<Result<CollectListBean>>() {
                    @Override
                    public void accept(Result<CollectListBean> rusult) throws Exception {
                        if (rusult.getCode() == 1) {

                            // An empty list switches on the empty-state layout, and the loop below
                            // then adds no rows.
                            if (rusult.getData().getList().getData().size() == 0) {
                                multipleItemQuickAdapter.setEmptyView(R.layout.view_empty);
                            }
                            // Replaces the field with a fresh list, so the click listener reads
                            // the rows from this response.
                            mDatasTwo = new ArrayList<>();
                            CollectionQuickMultipleEntity collectionQuickMultipleEntity;
                            for (int i = 0; i < rusult.getData().getList().getData().size(); i++) {
                                int intType = 0;
                                // Maps the server type string to the adapter's item type:
                                // "content" gives 1, "image" gives 2 and "file" gives 3, while any
                                // other string leaves 0. For example, a response holding a text
                                // record and then a file record produces item types 1 and 3, which
                                // use the text layout and the file layout.
                                switch (rusult.getData().getList().getData().get(i).getType()) {
                                    case "content":
                                        intType = 1;
                                        break;
                                    case "image":
                                        intType = 2;
                                        break;
                                    case "file":
                                        intType = 3;
                                        break;

                                }

                                collectionQuickMultipleEntity = new CollectionQuickMultipleEntity(intType,
                                        rusult.getData().getList().getData().get(i).getId(),
                                        rusult.getData().getList().getData().get(i).getUid(),
                                        rusult.getData().getList().getData().get(i).getRecord_id(),
                                        rusult.getData().getList().getData().get(i).getType(),
                                        rusult.getData().getList().getData().get(i).getContent(),
                                        rusult.getData().getList().getData().get(i).getFile_name(),
                                        rusult.getData().getList().getData().get(i).getSource(),
                                        rusult.getData().getList().getData().get(i).getHeadimg(),
                                        rusult.getData().getList().getData().get(i).getStatus(),
                                        rusult.getData().getList().getData().get(i).getCreate_time(),
                                        rusult.getData().getList().getData().get(i).getUpdate_time(),
                                        rusult.getData().getList().getData().get(i).getDelete_time(),
                                        rusult.getData().getList().getData().get(i).getSize(),
                                        rusult.getData().getList().getData().get(i).getIcon());

                                mDatasTwo.add(collectionQuickMultipleEntity);
                            }
                            // Appends the built rows to the adapter's data and then redraws the
                            // whole list.
                            multipleItemQuickAdapter.addData(mDatasTwo);
                            multipleItemQuickAdapter.notifyDataSetChanged();

                        } else {
                            showErrorDialog(0, rusult.getInfo());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        showErrorDialog(0, ExceptionHandle.handleException(throwable));

                    }
                }));
    }

    /**
     * @Des 多布局适配器
     */
    public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<CollectionQuickMultipleEntity, BaseViewHolder> {

        /**
         * Registers one layout for each item type; convert then fills each row by switching on the
         * same number.
         */
        public MultipleItemQuickAdapter(List<CollectionQuickMultipleEntity> data) {
            super(data);
            //文字类型 1  图片类型 2  文件类型 3
            addItemType(1, R.layout.item_collect_text);

            addItemType(2, R.layout.item_collect_picture);

            addItemType(3, R.layout.item_collect_file);


        }


        @Override
        protected void convert(@NonNull BaseViewHolder helper, CollectionQuickMultipleEntity item) {

            // Every row shows the source and the create time joined by four spaces. Text rows also
            // show the content. Picture rows load headimg into the image view. File rows load the
            // icon and show the content as the file name, together with the size.
            switch (helper.getItemViewType()) {
                case 1:
                    helper.setText(R.id.item_collect_text_context_tv, item.getContent());
                    helper.setText(R.id.item_collect_text_tv, item.getSource() + "    " + item.getCreate_time());

                    break;
                case 2:
                    ImageView picture = helper.getView(R.id.item_collect_picture_iv);
                    GlideApp.with(CollChatActivity.this).load(item.getHeadimg()).into(picture);
                    helper.setText(R.id.item_collect_picture_tv, item.getSource() + "    " + item.getCreate_time());

                    break;
                case 3:
                    ImageView fileIV = helper.getView(R.id.item_collect_file_iv);
                    GlideApp.with(CollChatActivity.this).load(item.getIcon()).into(fileIV);
                    helper.setText(R.id.item_collect_file_name_tv, item.getContent());
                    helper.setText(R.id.item_collect_file_size_tv, item.getSize());
                    helper.setText(R.id.item_collect_file_tv, item.getSource() + "    " + item.getCreate_time());

                    break;
            }
        }
    }
}
