/*
 * Shows a full-screen popup with a vertical list of the caller's strings and a cancel button. Item
 * taps go straight to the OnItemClickListener the caller supplies, so choosing an item does not
 * close the popup here. Cancel, or lifting a finger above pop_layout, dismisses it. The background
 * is darkened, and showing and hiding use the take_photo_anim_map style.
 */
package com.ixlador.web.cq2.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlador.web.cq2.R;

import java.util.ArrayList;
import java.util.List;

public class TakePhotoPopWin extends PopupWindow {

    private View view;
    private TextView btn_pick_photo,btn_take_photo, btn_cancel;
    private Context mContext;
    private RecyclerView recyclerView;
    private List<String> mDatas;
    private MyAdapter myAdapter;

    public TakePhotoPopWin(Context context, OnItemClickListener onItemClickListener, List<String> mDatas) {
        view = LayoutInflater.from(context).inflate(R.layout.choose_map, null);
        recyclerView = view.findViewById(R.id.choose_map_rv);
        this.mDatas = new ArrayList<>();
        this.mDatas = mDatas;
        // The adapter is given the caller's list as passed in.
        myAdapter = new MyAdapter(this.mDatas);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(myAdapter);

        btn_cancel = view.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The position passed to the caller's listener indexes into mDatas.
        myAdapter.setOnItemClickListener(onItemClickListener);

        this.setOutsideTouchable(true);
        // A finger lifted above pop_layout's top dismisses the popup; returning true keeps the
        // gesture on the root until ACTION_UP.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        this.setContentView(view);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // An alpha of 0xb0 is 176 of 255, about 69% black.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        this.setAnimationStyle(R.style.take_photo_anim_map);
    }

    class MyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public MyAdapter(@Nullable List<String> data) {
            super(R.layout.item_take_photo_pop, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.item_pop_tv, item);
        }
    }
}
