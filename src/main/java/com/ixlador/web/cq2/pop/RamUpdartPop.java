package com.ixlador.web.cq2.pop;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;
import com.ixlador.web.cq2.R;

/**
 * XPopup dialog whose input is prefilled with ram. type 1 shows the plain request title, and any
 * other value shows the expansion request title.
 */
public class RamUpdartPop extends BasePopupView {


    private EditText ram_update_pop_et;

    private TextView ram_update_pop_cancel_tv;
    private TextView ram_update_pop_yes_tv;
    private TextView ram_updart_title_tv;
    private String ram;
    private int type;

    public OnClickBottomListener onClickBottomListener;


    public RamUpdartPop(@NonNull Context context, String ram, int type) {

        super(context);
        this.ram = ram;
        this.type = type;

    }




    @Override
    protected void onCreate() {
        super.onCreate();
        // The lookups run here, after super.onCreate() has inflated layout_ram_updart.
        ram_update_pop_cancel_tv = findViewById(R.id.ram_update_pop_cancel_tv);
        ram_update_pop_yes_tv = findViewById(R.id.ram_update_pop_yes_tv);
        ram_update_pop_et = findViewById(R.id.ram_update_pop_et);
        ram_updart_title_tv=findViewById(R.id.ram_updart_title_tv);
        if(type==1){
            ram_updart_title_tv.setText("向管理员发送申请");
        }else {
            ram_updart_title_tv.setText("向管理员发送扩容申请");
        }

        // The user may edit the prefilled text. Confirm sends the edited text, not the original
        // ram.
        ram_update_pop_et.setText(ram);
        ram_update_pop_cancel_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog whether or not a listener has been set.
                dismiss();
            }
        });

        ram_update_pop_yes_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the current text before the dialog closes. Without a
                // listener, confirm does nothing.
                if (onClickBottomListener!=null){onClickBottomListener.onUpdate(ram_update_pop_et.getText().toString());dismiss();}

            }
        });


    }

    public RamUpdartPop setOnClickBottomListener(OnClickBottomListener onClickBottomListener){

        this.onClickBottomListener =onClickBottomListener;

        return this;

    }

    @Override
    protected int getInnerLayoutId() {
        return R.layout.layout_ram_updart;
    }

    public interface OnClickBottomListener{

        void onUpdate(String ram);
    }
}
