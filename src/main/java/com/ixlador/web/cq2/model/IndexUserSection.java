/*
 * Wraps a ColleaguesListBean as one entry of the adapter library's sectioned list, reporting
 * through isHeader whether it is a header or an item.
 */
package com.ixlador.web.cq2.model;

import com.chad.library.adapter.base.entity.JSectionEntity;

public class IndexUserSection extends JSectionEntity {


    private ColleaguesListBean object;
    private boolean isHeader;

    public IndexUserSection(boolean isHeader, ColleaguesListBean object) {
        this.isHeader = isHeader;
        this.object = object;
    }

    public ColleaguesListBean getObject() {
        return object;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }
}
