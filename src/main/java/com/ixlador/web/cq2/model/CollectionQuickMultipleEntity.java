/*
 * Turns a collected entry into a multi-type list item: the constructor copies every DataBean field
 * and adds an itemType, which getItemType returns to choose the row layout.
 */
package com.ixlador.web.cq2.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CollectionQuickMultipleEntity extends CollectListBean.ListBean.DataBean implements MultiItemEntity {
    private int itemType;

    public CollectionQuickMultipleEntity(int itemType, int id, int uid, int record_id, String type, String content, String file_name,
                                         String source, String headimg, int status, String create_time, String update_time,
                                         String delete_time, String size, String icon) {
        // Fields are set directly because the parent offers no setters; the parameter order
        // differs from the field order, for example status comes after headimg, so callers must
        // match the signature, not the field list.
        this.itemType = itemType;
        this.id = id;
        this.uid = uid;
        this.record_id = record_id;
        this.type = type;
        this.content = content;
        this.file_name = file_name;
        this.source = source;
        this.headimg = headimg;
        this.status = status;
        this.create_time = create_time;
        this.update_time = update_time;
        this.delete_time = delete_time;
        this.size = size;
        this.icon = icon;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
