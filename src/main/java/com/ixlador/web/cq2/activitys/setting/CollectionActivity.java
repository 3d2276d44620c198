/*
 * Runs the collections screen. Three entry rows lead to the chat-record, picture and file screens,
 * and a list from Api2.collectList shows each collected item as a text, picture or file row.
 * getCollectList turns each server item into a CollectionQuickMultipleEntity whose type code (1
 * content, 2 image, 3 file, 0 anything else) picks both its row layout in MultipleItemQuickAdapter
 * and what a tap does. The list is fetched when the widgets are set up, and again whenever the
 * keyboard's search action fires, with the typed text as the keyword. The click handler reads
 * mDatasTwo by position, so that list and the adapter's rows must stay in step.
 */
package com.ixlador.web.cq2.activitys.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.L;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

/**
 * 收藏界面
 */
public class CollectionActivity extends ToolbarActivity {

    @BindView(R.id.collection_tv)
    TextView collectionTv;
    @BindView(R.id.collection_chat_ll)
    LinearLayout collectionChatLl;
    @BindView(R.id.collection_photo_ll)
    LinearLayout collectionPhotoLl;
    @BindView(R.id.collection_file_ll)
    LinearLayout collectionFileLl;
    @BindView(R.id.collection_rv)
    RecyclerView collectionRv;
    /**
     * Search box; its keyboard search action clears the list and reloads it with the typed
     * keyword.
     */
    @BindView(R.id.taobao_search)
    EditText taobaoSearch;
    @BindView(R.id.collection_clean_iv)
    ImageView collectionCleanIv;

    /**
     * Empty list handed to the adapter at construction; the first successful response replaces the
     * adapter's data with mDatasTwo, and nothing here adds to this one.
     */
    private List<CollectionQuickMultipleEntity> mDatas;
    /**
     * Items of the latest successful response. It stays null until then, and the item click
     * handler indexes it with the adapter position.
     */
    private List<CollectionQuickMultipleEntity> mDatasTwo;
    private MultipleItemQuickAdapter multipleItemQuickAdapter;
    /**
     * keywods holds the last searched text and is sent with every later request. type is never
     * assigned in this class, so each request passes null for it.
     */
    private String type, keywods;


    public static void show(Context context) {
        context.startActivity(new Intent(context, CollectionActivity.class));
    }

    /**
     * Only sets the white status bar color here; the white translucent status style is applied in
     * initWidget.
     */
    @Override
    protected int initRansulcent() {
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        return -100;
    }

    /**
     * The picture row goes to the month-grouped CollPictureActivity, while chat records and files
     * share CollChatActivity, told apart by its int argument; collection_tv closes the screen.
     */
    @OnClick({R.id.collection_chat_ll, R.id.collection_photo_ll, R.id.collection_file_ll, R.id.collection_tv})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.collection_chat_ll://聊天记录
                CollChatActivity.show(this, 1);
                break;
            case R.id.collection_photo_ll://图片
                CollPictureActivity.show(this);
                break;
            case R.id.collection_file_ll://文件
                CollChatActivity.show(this, 3);
                break;
            case R.id.collection_tv://取消
                finish();
                break;
        }
    }


    @Override
    protected void initWidget() {
        super.initWidget();
        TranslucentUtils.setWihiteTranslucentStatus(this);
        // The request starts before mDatas and the adapter are created, and its success callback
        // calls multipleItemQuickAdapter, so that callback must not run before this method
        // finishes.
        getCollectList();
        mDatas = new ArrayList<>();
        //拟定好item样式之后，需要先把数据与样式对应起来降生成类似多条目的列表数据
        multipleItemQuickAdapter = new MultipleItemQuickAdapter(mDatas);
        collectionRv.setLayoutManager(new LinearLayoutManager(this));
        collectionRv.setAdapter(multipleItemQuickAdapter);

        // A tap dispatches on the row's type code: 3 shows a loading dialog and passes content and
        // file_name to openFile, 2 opens content in ImageShowActivity, 1 opens content in
        // CollDetailsActivity, and 0 does nothing.
        multipleItemQuickAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // Rows exist only after setNewInstance has received mDatasTwo, so the list is
                // non-null whenever a tap can arrive; the empty list set on search leaves no rows
                // to tap.
                if (mDatasTwo.get(i).getItemType() == 3) {
                    showLoadingDialog("加载中...");
                    openFile(mDatasTwo.get(i).getContent(), mDatasTwo.get(i).getFile_name(), "", 2, "", 0L, "0");
                } else if (mDatasTwo.get(i).getItemType() == 2) {
                    ImageShowActivity.show(CollectionActivity.this, mDatasTwo.get(i).getContent());
                } else if (mDatasTwo.get(i).getItemType() == 1) {
                    CollDetailsActivity.show(CollectionActivity.this, mDatasTwo.get(i).getContent());
                }
            }
        });

        // Only the keyboard's search action is handled, and returning true consumes it; other
        // editor actions return false and get the default handling.
        taobaoSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    //虚拟键盘的搜索按钮被点击了
                    L.e("taobaoSearch.getText().toString()=======" + taobaoSearch.getText().toString());
                    // The raw text, which may be empty, becomes the keyword for this request and
                    // every later one until the next search.
                    keywods = taobaoSearch.getText().toString();
                    // mDatasTwo is null until the first successful response, so the clear is
                    // guarded.
                    if (mDatasTwo != null) {
                        // mDatasTwo is emptied in place as well, so it matches the empty adapter
                        // until the next response assigns a new list.
                        mDatasTwo.clear();
                    }
                    // A fresh empty list, so the old rows are gone until the next response
                    // replaces it.
                    multipleItemQuickAdapter.setNewInstance(new ArrayList<CollectionQuickMultipleEntity>());
                    multipleItemQuickAdapter.notifyDataSetChanged();
                    // Reloads with the new keyword. If this request fails, the list stays empty,
                    // because the error paths do not touch the adapter.
                    getCollectList();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Fetches collections for the current type and keyword. On success it rebuilds mDatasTwo from
     * scratch and hands it to the adapter; otherwise it shows an error dialog.
     */
    private void getCollectList() {
        addDisposable(Api2.collectList(type, keywods)
                .subscribe(new Consumer<Result<CollectListBean>>() {
                               @Override
                               public void accept(Result<CollectListBean> collectListBeanResult) throws Exception {
                                   // A result code of 1 means success; any other code shows the
                                   // server's info text.
                                   if (collectListBeanResult.getCode() == 1) {      //请求成功
                                       // The empty view is set when the list is empty; the list
                                       // set below is then empty too.
                                       if (collectListBeanResult.getData().getList().getData().size() == 0) {
                                           multipleItemQuickAdapter.setEmptyView(R.layout.view_empty);
                                       }

                                       // A new list is built for each response and handed to the
                                       // adapter as its data, so positions keep matching
                                       // mDatasTwo.
                                       mDatasTwo = new ArrayList<>();
                                       // Each server item becomes exactly one entity. The four
                                       // branches copy the same fields in the same order and
                                       // differ only in the type code. For example, an item whose
                                       // type is "image" becomes code 2, is drawn with
                                       // item_collect_picture, and opens in ImageShowActivity when
                                       // tapped.
                                       for (int i = 0; i < collectListBeanResult.getData().getList().getData().size(); i++) {
                                           CollectionQuickMultipleEntity collectionQuickMultipleEntity;
                                           // A String switch compares by equals, and a null type
                                           // would make it throw NullPointerException inside this
                                           // callback.
                                           switch (collectListBeanResult.getData().getList().getData().get(i).getType()) {
                                               case "content":
                                                   collectionQuickMultipleEntity = new CollectionQuickMultipleEntity(1,
                                                           collectListBeanResult.getData().getList().getData().get(i).getId(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getUid(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getRecord_id(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getType(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getContent(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getFile_name(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getSource(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getHeadimg(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getStatus(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getCreate_time(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getUpdate_time(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getDelete_time(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getSize(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getIcon());
                                                   mDatasTwo.add(collectionQuickMultipleEntity);
                                                   break;
                                               case "image":
                                                   collectionQuickMultipleEntity = new CollectionQuickMultipleEntity(2,
                                                           collectListBeanResult.getData().getList().getData().get(i).getId(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getUid(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getRecord_id(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getType(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getContent(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getFile_name(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getSource(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getHeadimg(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getStatus(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getCreate_time(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getUpdate_time(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getDelete_time(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getSize(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getIcon());
                                                   mDatasTwo.add(collectionQuickMultipleEntity);
                                                   break;
                                               case "file":
                                                   collectionQuickMultipleEntity = new CollectionQuickMultipleEntity(3,
                                                           collectListBeanResult.getData().getList().getData().get(i).getId(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getUid(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getRecord_id(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getType(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getContent(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getFile_name(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getSource(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getHeadimg(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getStatus(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getCreate_time(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getUpdate_time(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getDelete_time(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getSize(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getIcon());
                                                   mDatasTwo.add(collectionQuickMultipleEntity);
                                                   break;
                                               default:
                                                   // Any unrecognised type gets code 0, so the row
                                                   // still takes a position in the list and in
                                                   // mDatasTwo, but tapping it does nothing.
                                                   collectionQuickMultipleEntity = new CollectionQuickMultipleEntity(0,
                                                           collectListBeanResult.getData().getList().getData().get(i).getId(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getUid(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getRecord_id(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getType(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getContent(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getFile_name(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getSource(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getHeadimg(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getStatus(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getCreate_time(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getUpdate_time(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getDelete_time(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getSize(),
                                                           collectListBeanResult.getData().getList().getData().get(i).getIcon());
                                                   mDatasTwo.add(collectionQuickMultipleEntity);
                                                   break;
                                           }
                                       }
                                       multipleItemQuickAdapter.setNewInstance(mDatasTwo);
                                       multipleItemQuickAdapter.notifyDataSetChanged();
                                   } else {   //服务器异常
                                       // The adapter keeps whatever rows it had; after a search
                                       // there are none, since the search cleared them.
                                       showErrorDialog(0, collectListBeanResult.getInfo());
                                   }

                               }
                           },
                        new Consumer<Throwable>() {    //请求异常
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // Request failures are turned into a message by ExceptionHandle
                                // and shown in the same dialog as server errors.
                                showErrorDialog(0, ExceptionHandle.handleException(throwable));

                            }
                        }

                ));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler; initWidget uses collectionRv and
        // taobaoSearch, so both must be bound by then.
        ButterKnife.bind(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    public BasePresenter initPresenter() {
        // There is no presenter; this screen calls Api2 directly.
        return null;
    }

    /**
     * Inner and not static, so convert can hand the activity to Glide; each entity's type code
     * selects one of the layouts registered below.
     */
    public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<CollectionQuickMultipleEntity, BaseViewHolder> {

        public MultipleItemQuickAdapter(List<CollectionQuickMultipleEntity> mDatas) {
            super(mDatas);
            // View types 0–3 match the codes assigned in getCollectList; type 0 uses the text
            // layout and is left unbound.
            addItemType(0, R.layout.item_collect_text);
            addItemType(1, R.layout.item_collect_text);
            addItemType(2, R.layout.item_collect_picture);
            addItemType(3, R.layout.item_collect_file);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, CollectionQuickMultipleEntity collectionQuickMultipleEntity) {
            // The holder's view type is the entity's type code, so each case fills only the views
            // of the layout registered for that code.
            switch (holder.getItemViewType()) {
                case 1:
                    holder.setText(R.id.item_collect_text_context_tv, collectionQuickMultipleEntity.getContent());
                    // The footer reads source, four spaces, then create_time, the same form used
                    // by the picture and file rows.
                    holder.setText(R.id.item_collect_text_tv, collectionQuickMultipleEntity.getSource() + "    " + collectionQuickMultipleEntity.getCreate_time());
                    break;

                case 2:
                    ImageView imageView = holder.getView(R.id.item_collect_picture_iv);
                    // The thumbnail comes from headimg, while a tap on the row opens content.
                    GlideApp.with(CollectionActivity.this).load(collectionQuickMultipleEntity.getHeadimg()).into(imageView);
                    holder.setText(R.id.item_collect_picture_tv, collectionQuickMultipleEntity.getSource() + "    " + collectionQuickMultipleEntity.getCreate_time());
                    break;

                case 3:
                    ImageView imageFileView = holder.getView(R.id.item_collect_file_iv);
                    GlideApp.with(CollectionActivity.this).load(collectionQuickMultipleEntity.getIcon()).into(imageFileView);
                    // The file row shows content as the name, while the tap handler passes content
                    // and file_name to openFile.
                    holder.setText(R.id.item_collect_file_name_tv, collectionQuickMultipleEntity.getContent());
                    // The size is shown as the entity gives it, with no formatting here.
                    holder.setText(R.id.item_collect_file_size_tv, collectionQuickMultipleEntity.getSize());
                    holder.setText(R.id.item_collect_file_tv, collectionQuickMultipleEntity.getSource() + "    " + collectionQuickMultipleEntity.getCreate_time());
                    break;
            }
        }
    }

}
