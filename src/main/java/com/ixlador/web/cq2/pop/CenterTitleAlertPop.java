/*
 * Center alert on XPopup's BasePopupView. The constructors only store the texts. onCreate runs
 * after layout_center_alert_pop is inflated; it looks up the views, applies the non-empty texts
 * and wires the buttons. Confirm calls the optional listener and then dismisses, while cancel only
 * dismisses.
 */
package com.ixlador.web.cq2.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.ixlador.web.cq2.R;

public class CenterTitleAlertPop extends BasePopupView {
    private Context mContext;
    private TextView titleTv;
    private TextView confirmTv;
    private TextView cancelTv;

    private String title;
    private String leftBtnTitle;
    private String rightBtnTitle;

    //点击事件
    public OnClickBottomListener onClickBottomListener;

    /**
     * 中间弹窗，提示框
     *
     * @param context  上下文
     * @param title
     * @param btnTitle
     */
    public CenterTitleAlertPop(Context context, String title, String btnTitle) {
        // This form keeps only the title, so both buttons show the labels from the layout.
        super(context);
        this.title = title;
    }


    public CenterTitleAlertPop(Context context, String title, String leftBtnTitle, String rightBtnTitle) {
        super(context);
        this.title = title;
        this.leftBtnTitle = leftBtnTitle;
        this.rightBtnTitle = rightBtnTitle;
    }

    /**
     * The base class inflates this layout before onCreate, so every id looked up there must exist
     * in it.
     */
    @Override
    protected int getInnerLayoutId() {
        return R.layout.layout_center_alert_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        this.confirmTv = findViewById(R.id.confirm_button);
        this.titleTv = findViewById(R.id.pop_title);
        this.cancelTv = findViewById(R.id.cancel_button);
        // TextUtils.isEmpty is true for null and for "", so either value leaves the layout's
        // default title in place.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        if (null != leftBtnTitle && !TextUtils.isEmpty(leftBtnTitle)) {
            cancelTv.setText(leftBtnTitle);
        }
        if (null != rightBtnTitle && !TextUtils.isEmpty(rightBtnTitle)) {
            confirmTv.setText(rightBtnTitle);
        }
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, confirm behaves exactly like cancel.
                if (onClickBottomListener != null) {
                    onClickBottomListener.onConfirm();
                }
                dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * 传入回调
     *
     * @param onClickBottomListener
     */
    public CenterTitleAlertPop setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        // The listener is read at click time, so it can be set after the popup is shown. Returns
        // this for chaining.
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }


    /**
     * 点击事件接口
     */
    public interface OnClickBottomListener {

        void onConfirm();//确定
    }


}
