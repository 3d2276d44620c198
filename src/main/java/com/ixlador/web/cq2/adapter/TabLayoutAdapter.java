/*
 * Binds each category item to a tab cell. The item's name goes into the text view, and its type
 * flag chooses between showing the underline with one text colour or removing it with the other
 * colour.
 */
package com.ixlador.web.cq2.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.model.PlugsCateBean;

import java.util.List;

public class TabLayoutAdapter extends BaseQuickAdapter<PlugsCateBean.ListBean, BaseViewHolder> {
    public TabLayoutAdapter(@Nullable List<PlugsCateBean.ListBean> data) {
        super(R.layout.item_tablyout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlugsCateBean.ListBean item) {
        // Both branches set the line's visibility and the text colour, because a recycled cell
        // keeps whatever state the previous item left on it.
        if (item.isType()){
            helper.setVisible(R.id.item_tablayout_line,true);
            helper.setTextColor(R.id.item_tablayout_name_tv, Color.parseColor("#1572fc"));
        }else {
            helper.setGone(R.id.item_tablayout_line,true);
            helper.setTextColor(R.id.item_tablayout_name_tv, Color.parseColor("#5a5b5b"));
        }

        helper.setText(R.id.item_tablayout_name_tv,item.getName());
    }
}
