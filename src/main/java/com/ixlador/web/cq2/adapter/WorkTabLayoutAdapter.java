/*
 * Does the same binding as the first tab adapter but with its own item layout and its own pair of
 * colours. The type flag shows the underline with the first colour, or removes the line and uses
 * the second.
 */
package com.ixlador.web.cq2.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.model.PlugsCateBean;

import java.util.List;

public class WorkTabLayoutAdapter extends BaseQuickAdapter<PlugsCateBean.ListBean, BaseViewHolder> {
    public WorkTabLayoutAdapter(@Nullable List<PlugsCateBean.ListBean> data) {
        super(R.layout.item_work_tablyout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlugsCateBean.ListBean item) {
        // Visibility is set in both branches, so a recycled cell never keeps the line of the item
        // it showed before.
        if (item.isType()){
            helper.setVisible(R.id.item_tablayout_line,true);
            helper.setTextColor(R.id.item_tablayout_name_tv, Color.parseColor("#333333"));
        }else {
            helper.setGone(R.id.item_tablayout_line,true);
            helper.setTextColor(R.id.item_tablayout_name_tv, Color.parseColor("#999999"));
        }

        helper.setText(R.id.item_tablayout_name_tv,item.getName());
    }
}
