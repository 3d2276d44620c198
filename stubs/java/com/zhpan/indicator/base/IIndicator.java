// Stand-in for the zhpan indicator library (not served): what a banner indicator is told, the
// number of pages and the page now shown.
package com.zhpan.indicator.base;

public interface IIndicator {

    void setPageSize(int pageSize);

    void onPageSelected(int position);
}
