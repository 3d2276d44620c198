package com.ixlador.web.cq2.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlador.web.cq2.R;

/**
 * Payment method sheet. It reports the chosen key through onPay and performs no payment itself.
 */
public class PayTypePopWin extends PopupWindow {
    private Context mContext;
    private View view;
    private ImageView balance,wechat,ali;
    private RelativeLayout balanceRl,wechatRl,aliRl;
    private TextView money_tv;
    private ImageView closeIv;
    private Button button;
    /**
     * One of "balance", "wechat" or "alipay", passed to onPay unchanged. It defaults to balance.
     */
    private String payType = "balance";
    public OnClickBottomListener onClickBottomListener;


    public PayTypePopWin(final Activity mContext,String payAmount,String availableMoney){
        this.mContext = mContext;
        view = LayoutInflater.from(mContext).inflate(R.layout.pay_type_pop_layout,null);
        balance= view.findViewById(R.id.pay_type_pop_balance);
        wechat= view.findViewById(R.id.pay_type_pop_wechat);
        ali= view.findViewById(R.id.pay_type_pop_ali);

        money_tv= view.findViewById(R.id.balance_tv);

        money_tv.setText("(可用余额:"+availableMoney+")");
        closeIv = view.findViewById(R.id.docu_sort_close_iv);

        balanceRl = view.findViewById(R.id.pay_type_pop_balance_rl);
        wechatRl= view.findViewById(R.id.pay_type_pop_wechat_rl);
        aliRl= view.findViewById(R.id.pay_type_pop_ali_rl);
        money_tv= view.findViewById(R.id.pay_type_pop_money);
        // The alipay row is hidden, so only balance and wechat can be picked from the screen.
        aliRl.setVisibility(View.GONE);

        // Each row shows only its own check mark. Keep the visible mark in step with payType in
        // all three handlers.
        balanceRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = "balance";
                balance.setVisibility(View.VISIBLE);
                wechat.setVisibility(View.GONE);
                ali.setVisibility(View.GONE);
            }
        });
        wechatRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = "wechat";
                wechat.setVisibility(View.VISIBLE);
                balance.setVisibility(View.GONE);
                ali.setVisibility(View.GONE);
            }
        });
        aliRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = "alipay";
                ali.setVisibility(View.VISIBLE);
                balance.setVisibility(View.GONE);
                wechat.setVisibility(View.GONE);
            }
        });

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        button = view.findViewById(R.id.pay_type_pop_button);
        button.setText("立即支付"+payAmount);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Paying does not close the sheet, so the listener decides when to dismiss.
              if (onClickBottomListener!=null) onClickBottomListener.onPay(payType);
            }
        });



        setOutsideTouchable(true);


        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        setOutsideTouchable(true);
        view.setOnTouchListener(new View.OnTouchListener() {// 如果触摸位置在窗口外面则销毁

            @Override

            public boolean onTouch(View v,MotionEvent event) {

                // The top of pop_layout_add, in root coordinates, splits the dimmed area above
                // from the sheet.
                int height = view.findViewById(R.id.pop_layout_add).getTop();

                int y =(int) event.getY();

                if(event.getAction()== MotionEvent.ACTION_UP) {

                    // The sheet closes on release above the sheet. Every touch is consumed,
                    // including those below.
                    if(y<height) {

                        dismiss();

                    }

                }

                return true;

            }

        });

        setContentView(view);

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusable(true);

        // This background replaces the transparent one set earlier. The last call wins.
        setBackgroundDrawable(new ColorDrawable(0xB0000000));

        setAnimationStyle(R.style.take_photo_anim_map);

    }

    public PayTypePopWin setOnClickBottomListener(OnClickBottomListener onClickBottomListener){

        this.onClickBottomListener =onClickBottomListener;

        return this;

    }

    public interface OnClickBottomListener{
        void onPay(String index);
    }
}
