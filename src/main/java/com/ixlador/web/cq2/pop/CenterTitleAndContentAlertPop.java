/*
 * Center dialog on XPopup's BasePopupView with a title, a body text and cancel and confirm
 * buttons. The constructor stores four strings. onCreate runs after
 * layout_center_title_content_alert_pop is inflated; it applies each string to its view and wires
 * the buttons. Confirm reports to the optional listener and then dismisses, while cancel only
 * dismisses with no callback.
 */
package com.ixlador.web.cq2.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.ixlador.web.cq2.R;

public class CenterTitleAndContentAlertPop extends BasePopupView {
    private Context mContext;
    private TextView titleTv;
    private TextView confirmTv;
    private TextView contentTv;
    private TextView cancelTv;

    private String title;
    private String content;
    private String cancelBtnTitle;
    private String confirmBtnTitle;


    //点击事件
    public OnClickBottomListener onClickBottomListener;

    /**
     * 中间弹窗，提示框，有title 内容 取消和确定按钮
     *
     * @param context            上下文
     * @param title                  标题
     * @param content                内容
     * @param cancelBtnTitle     按钮的名称
     * @param confirmBtnTitle     按钮的名称
     */
    public CenterTitleAndContentAlertPop(Context context, String title, String content, String cancelBtnTitle, String confirmBtnTitle) {
        super(context);
        this.title = title;
        this.content = content;
        this.cancelBtnTitle = cancelBtnTitle;
        this.confirmBtnTitle = confirmBtnTitle;
    }

    @Override
    protected int getInnerLayoutId() {
        return R.layout.layout_center_title_content_alert_pop;
    }

    /**
     * The views exist only once the base class has inflated the layout, which is why lookups and
     * text setting happen here and not in the constructor.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        this.confirmTv = findViewById(R.id.confirm_button);
        this.titleTv = findViewById(R.id.pop_title);
        this.contentTv = findViewById(R.id.pop_content);
        this.cancelTv = findViewById(R.id.cancel_button);
        // Each text is applied only when it is neither null nor empty. For example, passing "" as
        // cancelBtnTitle keeps the cancel label from the layout.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentTv.setText(content);
        }
        if (!TextUtils.isEmpty(cancelBtnTitle)) {
            cancelTv.setText(cancelBtnTitle);
        }
        if (!TextUtils.isEmpty(confirmBtnTitle)) {
            confirmTv.setText(confirmBtnTitle);
        }
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback fires before dismiss, so it runs while the dialog is still
                // attached.
                if (onClickBottomListener != null) {
                    onClickBottomListener.onConfirm();
                }
                dismiss();
            }
        });
        // Cancel gives the caller no callback.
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
    public CenterTitleAndContentAlertPop setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        // The listener is read at click time, so it can be set before or after showing. Returns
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
