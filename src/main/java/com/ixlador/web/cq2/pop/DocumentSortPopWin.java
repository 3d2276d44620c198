/*
 * Shows a full-screen chooser between sorting by time and sorting by name, highlighting the option
 * that matches the type passed in. Picking the other option sends "time" or "name" to the listener
 * and closes the chooser. Picking the current option returns early and leaves the chooser open.
 * The listener is read at click time, so it can be set after construction.
 */
package com.ixlador.web.cq2.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlador.web.cq2.R;

public class DocumentSortPopWin extends PopupWindow {
    private Context mContext;
    private View view;


    private ImageView docu_sort_close_iv;

    private TextView timeTv;
    private TextView nameTv;
    private LinearLayout timeLl;
    private LinearLayout nameLl;
    private ImageView timeIv;
    private ImageView nameIv;
    private TextView yes;
    private TextView reset;
    private String type;

    /**
     * type is compared with equals here and inside both click handlers, so it must be non-null. A
     * value other than "name" or "time" highlights neither option and lets both options fire.
     */
    public DocumentSortPopWin(Context mContext, String type) {
        this.mContext = mContext;
        this.type = type;
        view = LayoutInflater.from(mContext).inflate(R.layout.document_sort_pop, null);

        docu_sort_close_iv = view.findViewById(R.id.docu_sort_close_iv);
        timeLl = view.findViewById(R.id.sort_pop_time_ll);
        nameLl = view.findViewById(R.id.sort_pop_name_ll);
        timeTv = view.findViewById(R.id.sort_pop_time_tv);
        nameTv = view.findViewById(R.id.sort_pop_name_tv);
        timeIv = view.findViewById(R.id.sort_pop_time_iv);
        nameIv = view.findViewById(R.id.sort_pop_name_iv);


        //关闭
        docu_sort_close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //默认选择
        if (type.equals("name")) {
            nameTv.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        } else if (type.equals("time")){
            timeTv.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        }

        //按时间排序
        timeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Re-selecting the active sort does nothing, not even dismiss, so the listener
                // hears only real changes.
                if (type.equals("time")){
                    return;
                }

                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick("time");
                }
                dismiss();
            }
        });

        //按名称排序
        nameLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (type.equals("name")){
                    return;
                }

                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick("name");
                }
                dismiss();
            }
        });


        setOutsideTouchable(true);
        // 设置触摸菜单以外消失
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch released above the top of pop_layout_sort closes the chooser. Returning
                // true consumes every touch that reaches the root.
                int height = view.findViewById(R.id.pop_layout_sort).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        setContentView(view);

        // Full-screen size lets the dimmed backdrop take the taps that the handler above checks.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setAnimationStyle(R.style.take_photo_anim_map);
    }


    //接口回调部分
    public DocumentSortPopWin setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        // Returns this so the setter can be chained onto construction.
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public OnClickBottomListener onClickBottomListener;


    public interface OnClickBottomListener {
        void onPositiveClick(String sortType);
    }
}
