/*
 * Shows a full-screen filter sheet with two grids of FileTypeBean.ScreenBean options and reports
 * one chosen label from each. Each item's type flag marks it as selected: the constructor sets it
 * from strOne and strTwo, item taps move it and record the new label, and MyAdapter colours items
 * by it. A tap only changes the pending choice. The yes button reports that choice through
 * onPositiveClick, while reset first selects the first item of both lists and then reports. The
 * close icon, or a release above pop_layout, dismisses without reporting.
 */
package com.ixlador.web.cq2.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.model.FileTypeBean;
import com.ixlador.web.cq2.weight.SpaceItemDecoration;

import java.util.List;

public class DocumentChooseTypePopWin extends PopupWindow {

    private View view;
    private Context mContext;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewTwo;
    private TextView reset, yes;
    /**
     * These are the same list objects the caller passed in, so the selection flags written here
     * stay visible to the caller after the popup closes.
     */
    private List<FileTypeBean.ScreenBean> mDatas;
    private List<FileTypeBean.ScreenBean> mDatasTwo;
    private MyAdapter myAdapter;
    private MyAdapter myAdapterTwo;
    /**
     * Labels of the currently selected items. They start as the constructor arguments and change
     * on each item tap or reset.
     */
    private String strOne;
    private String strTwo;
    private ImageView choose_type_close_iv;
    private RelativeLayout document_choose_type_rl;

    public OnClickBottomListener onClickBottomListener;

    /**
     * type 0 hides the second section, and any other value shows both. When the second section is
     * hidden, its list is still marked and bound, and strTwo is still reported.
     */
    public DocumentChooseTypePopWin(Context context, List<FileTypeBean.ScreenBean> mDatas, List<FileTypeBean.ScreenBean> mDatasTwo, String strOne, String strTwo, int type) {
        mContext = context;
        this.strOne = strOne;
        this.strTwo = strTwo;
        view = LayoutInflater.from(context).inflate(R.layout.document_choose_type, null);
        recyclerView = view.findViewById(R.id.document_choose_type_rv);
        recyclerViewTwo = view.findViewById(R.id.document_choose_type_rv_two);
        reset = view.findViewById(R.id.document_choose_type_reset_tv);
        yes = view.findViewById(R.id.document_choose_type_yes_tv);
        choose_type_close_iv = view.findViewById(R.id.choose_type_close_iv);
        document_choose_type_rl = view.findViewById(R.id.document_choose_type_rl);
        choose_type_close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // 按传入的已选值标记选中项
        for (int j = 0; j < mDatas.size(); j++) {
            if (mDatas.get(j).getLabel().equals(strOne)) {
                mDatas.get(j).setType(true);
            } else {
                mDatas.get(j).setType(false);
            }
        }
        for (int j = 0; j < mDatasTwo.size(); j++) {
            if (mDatasTwo.get(j).getLabel().equals(strTwo)) {
                mDatasTwo.get(j).setType(true);
            } else {
                mDatasTwo.get(j).setType(false);
            }
        }
        if (type == 0) {
            document_choose_type_rl.setVisibility(View.GONE);
            recyclerViewTwo.setVisibility(View.GONE);
        }
        this.mDatas = mDatas;
        this.myAdapter = new MyAdapter(this.mDatas);
        // Four columns per row; both grids use the same column count and spacing.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.addItemDecoration(new SpaceItemDecoration(20, 20, 10, 4));
        recyclerView.setAdapter(myAdapter);

        this.mDatasTwo = mDatasTwo;
        myAdapterTwo = new MyAdapter(mDatasTwo);
        recyclerViewTwo.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerViewTwo.addItemDecoration(new SpaceItemDecoration(20, 20, 10, 4));
        recyclerViewTwo.setAdapter(myAdapterTwo);

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset treats index 0 of each list as the default, so both lists must be
                // non-empty even when the second section is hidden. For example, lists [All, Doc,
                // Pdf] and [All, Mine] reset to the labels of both All items.
                DocumentChooseTypePopWin.this.strOne = DocumentChooseTypePopWin.this.mDatas.get(0).getLabel();
                DocumentChooseTypePopWin.this.strTwo = DocumentChooseTypePopWin.this.mDatasTwo.get(0).getLabel();
                for (int i = 0; i < DocumentChooseTypePopWin.this.mDatas.size(); i++) {
                    if (i == 0) {
                        DocumentChooseTypePopWin.this.mDatas.get(i).setType(true);
                    } else {
                        DocumentChooseTypePopWin.this.mDatas.get(i).setType(false);
                    }
                }
                for (int i = 0; i < DocumentChooseTypePopWin.this.mDatasTwo.size(); i++) {
                    if (i == 0) {
                        DocumentChooseTypePopWin.this.mDatasTwo.get(i).setType(true);
                    } else {
                        DocumentChooseTypePopWin.this.mDatasTwo.get(i).setType(false);
                    }
                }
                // Refreshes both grids, then reports the defaults and closes, so reset also
                // applies the filter without a separate yes tap.
                myAdapter.notifyDataSetChanged();
                myAdapterTwo.notifyDataSetChanged();
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick(DocumentChooseTypePopWin.this.strOne, DocumentChooseTypePopWin.this.strTwo);
                }
                DocumentChooseTypePopWin.this.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    // Reports the pending labels. If nothing was tapped, these equal the
                    // constructor's strOne and strTwo.
                    onClickBottomListener.onPositiveClick(DocumentChooseTypePopWin.this.strOne, DocumentChooseTypePopWin.this.strTwo);
                }
                DocumentChooseTypePopWin.this.dismiss();
            }
        });
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // For example, tapping position 2 in the first grid sets strOne to that item's
                // label and leaves only item 2 flagged. The listener is not called until yes or
                // reset is tapped.
                DocumentChooseTypePopWin.this.strOne = DocumentChooseTypePopWin.this.mDatas.get(position).getLabel();
                for (int j = 0; j < DocumentChooseTypePopWin.this.mDatas.size(); j++) {
                    if (position == j) {
                        DocumentChooseTypePopWin.this.mDatas.get(j).setType(true);
                    } else {
                        DocumentChooseTypePopWin.this.mDatas.get(j).setType(false);
                    }
                }
                // Rebinds every item, because both the old and the new selection change colour.
                myAdapter.notifyDataSetChanged();
            }
        });
        myAdapterTwo.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Same single-choice update as the first grid, applied to the second list and
                // strTwo.
                DocumentChooseTypePopWin.this.strTwo = DocumentChooseTypePopWin.this.mDatasTwo.get(position).getLabel();
                for (int j = 0; j < DocumentChooseTypePopWin.this.mDatasTwo.size(); j++) {
                    if (position == j) {
                        DocumentChooseTypePopWin.this.mDatasTwo.get(j).setType(true);
                    } else {
                        DocumentChooseTypePopWin.this.mDatasTwo.get(j).setType(false);
                    }
                }
                myAdapterTwo.notifyDataSetChanged();
            }
        });
        setOutsideTouchable(true);

        // view添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        view.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Dismisses on ACTION_UP when the release y lies above the top edge of pop_layout,
                // without reporting any pending choice. Returning true consumes every event this
                // root view receives.
                int height = view.findViewById(R.id.pop_layout)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        /* 设置弹出窗口特征 */
        // 设置视图
        this.setContentView(this.view);
        // 设置弹出窗体的宽和高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);

        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.take_photo_anim_map);
    }

    /**
     * Binds a ScreenBean to item_document_pop. Selected items get the pop_back background and one
     * text colour, while others get pop_back_white and another colour. The text shown is getName,
     * but selection compares and reports getLabel, so the displayed text and the reported value
     * can differ.
     */
    class MyAdapter extends BaseQuickAdapter<FileTypeBean.ScreenBean, BaseViewHolder> {

        public MyAdapter(@Nullable List<FileTypeBean.ScreenBean> data) {
            super(R.layout.item_document_pop, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FileTypeBean.ScreenBean item) {
            if (item.isType()) {
                helper.setBackgroundResource(R.id.item_document_pop_ll, R.drawable.pop_back);
                helper.setTextColor(R.id.item_document_pop_tv, Color.parseColor("#397dee"));
            } else {
                helper.setBackgroundResource(R.id.item_document_pop_ll, R.drawable.pop_back_white);
                helper.setTextColor(R.id.item_document_pop_tv, Color.parseColor("#323233"));
            }
            helper.setText(R.id.item_document_pop_tv, item.getName());

        }
    }

    public DocumentChooseTypePopWin setOnClickBottomListener(DocumentChooseTypePopWin.OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    /**
     * Receives the label held for each grid. If the constructor's strings matched nothing and the
     * user tapped nothing, these labels may not belong to either list.
     */
    public interface OnClickBottomListener {
        void onPositiveClick(String strOne, String strTwo);
    }
}
