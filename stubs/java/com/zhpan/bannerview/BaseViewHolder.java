// Stand-in for BannerViewPager (not served): holds one banner page's view.
package com.zhpan.bannerview;

import android.view.View;

public class BaseViewHolder<T> {
    private final View mItemView;

    public BaseViewHolder(View itemView) {
        mItemView = itemView;
    }

    public <V extends View> V findViewById(int id) {
        return mItemView.findViewById(id);
    }
}
