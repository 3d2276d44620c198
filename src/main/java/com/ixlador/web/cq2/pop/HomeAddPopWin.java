package com.ixlador.web.cq2.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.contacts.CreateContactActivity;
import com.ixlador.web.cq2.activitys.contacts.CreateGroupActivity;

/**
 * Full-screen dimmed menu with scan, new-contact and new-group entries. The caller passes
 * topMargin so that the menu box sits below its anchor.
 */
public class HomeAddPopWin extends PopupWindow {
    private Context mContext;
    private View view;
    private LinearLayout item_home_add_ll, item_home_add_san_ll, item_home_add_creat_ll, item_home_add_contact_ll;
    public OnClickBottomListener onClickBottomListener;

    public HomeAddPopWin(final Activity mContext, int topMargin) {
        this.mContext = mContext;
        view = LayoutInflater.from(mContext).inflate(R.layout.item_home_add_pop, null);
        item_home_add_ll = view.findViewById(R.id.item_home_add_ll);
        item_home_add_san_ll = view.findViewById(R.id.item_home_add_san_ll);
        item_home_add_creat_ll = view.findViewById(R.id.item_home_add_creat_ll);
        item_home_add_contact_ll = view.findViewById(R.id.item_home_add_contact_ll);
        // The cast requires the menu box's parent in item_home_add_pop to be a RelativeLayout.
        // topMargin is measured from the top of the full-screen window.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) item_home_add_ll.getLayoutParams();
        linearParams.topMargin = topMargin;
        item_home_add_ll.setLayoutParams(linearParams);
        // 设置按钮监听
        item_home_add_san_ll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The popup closes even when no listener is set.
                if (onClickBottomListener != null) {
                    onClickBottomListener.onSan();
                }
                dismiss();
            }
        });
        item_home_add_contact_ll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                CreateContactActivity.show(mContext);
            }
        });
        setOutsideTouchable(true);
        item_home_add_creat_ll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CreateGroupActivity.show(mContext, 7, 10025);
                dismiss();
            }
        });
        setOutsideTouchable(true);
        // Touches that no child consumes reach the root and close the popup. Returning true
        // consumes them.
        view.setOnTouchListener(new View.OnTouchListener() {// 触摸任意位置即关闭
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        setContentView(view);
        // Full-screen size plus a translucent black background form the dimmed overlay.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x70000000));
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public HomeAddPopWin setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onSan();

        void onCreatGroup();
    }
}
