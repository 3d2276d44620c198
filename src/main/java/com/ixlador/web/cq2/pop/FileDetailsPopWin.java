/*
 * Shows a full-screen, read-only panel with an entry's last modifier, update time, file type and
 * size. It closes on the close icon or on a tap above the panel.
 */
package com.ixlador.web.cq2.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.model.DocumentListBean;

public class FileDetailsPopWin extends PopupWindow {
    private Context mContext;
    private View view;


    private ImageView close_iv;

    private TextView nameTv;
    private TextView typeTv;
    private TextView timeTv;
    private TextView sizeTv;
    private TextView yes;
    private TextView reset;


    /**
     * Values are copied from the bean as given, with no formatting; nameTv shows the username, not
     * the file name. bean must be non-null, since its getters are called immediately.
     */
    public FileDetailsPopWin(Context mContext, DocumentListBean.ListBean bean) {
        this.mContext = mContext;
        view = LayoutInflater.from(mContext).inflate(R.layout.file_details_pop, null);

        close_iv = view.findViewById(R.id.file_detail_pop_close_iv);
        nameTv = view.findViewById(R.id.file_detail_pop_name_tv);
        timeTv = view.findViewById(R.id.file_detail_pop_time_tv);
        typeTv = view.findViewById(R.id.file_detail_pop_type_tv);
        sizeTv = view.findViewById(R.id.file_detail_pop_size_tv);


        nameTv.setText(bean.getUsername());//修改人
        timeTv.setText(bean.getUpdate_time());//修改时间
        typeTv.setText(bean.getFile_type());//类型
        sizeTv.setText(bean.getFile_size());//大小

        //关闭按钮
        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        setOutsideTouchable(true);
        // 设置触摸菜单以外消失
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch released above the top of pop_layout_file_detail dismisses the panel.
                // Returning true consumes every touch that reaches the root.
                int height = view.findViewById(R.id.pop_layout_file_detail).getTop();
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

        // Matching the parent in both directions lets the dimmed background fill the screen, so
        // taps above the panel reach the touch handler.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setAnimationStyle(R.style.take_photo_anim_map);
    }


    //接口回调部分
    public FileDetailsPopWin setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public OnClickBottomListener onClickBottomListener;


    public interface OnClickBottomListener {
        void onPositiveClick(String sort);
    }
}
