/*
 * One-button notice on BasePopupView. The constructor stores a title and a button label. onCreate
 * applies them to layout_center_confirm_pop when they are non-empty and makes the button dismiss.
 * There is no listener, so callers get no click notification.
 */
package com.ixlador.web.cq2.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.ixlador.web.cq2.R;

public class CenterTitleConfirmPop extends BasePopupView {
    private Context mContext;
    private TextView titleTv;
    private TextView confirmTv;

    private String title;
    private String btnTitle;


    /**
     * 中间弹窗，提示框，只有一个确定按钮
     *
     * @param context         上下文
     * @param title          标题
     * @param btnTitle 按钮的名称
     */
    public CenterTitleConfirmPop(Context context, String title, String btnTitle) {
        super(context);
        this.title = title;
        this.btnTitle = btnTitle;
    }

    @Override
    protected int getInnerLayoutId() {
        return R.layout.layout_center_confirm_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        this.confirmTv = findViewById(R.id.confirm_button);
        this.titleTv = findViewById(R.id.pop_title);
        // A null or empty title or label leaves the text from the layout unchanged.
        if (null!=title&&!TextUtils.isEmpty(title)){
            titleTv.setText(title);
        }
        if (null!=btnTitle&&!TextUtils.isEmpty(btnTitle)){
            confirmTv.setText(btnTitle);
        }
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is the button's only effect.
                dismiss();
            }
        });
    }


}
