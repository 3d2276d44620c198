/*
 * Item-type holder for a multi-type list adapter, offering seven row kinds numbered 1 (TITLE) to 7
 * (END). itemType starts at 0, which matches none of them until setItemType runs.
 */
package com.ixlador.web.cq2.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GroupUserQuickMultipleEntity implements MultiItemEntity {
    public static final int TITLE = 1;
    public static final int CHAT = 2;
    public static final int APP = 3;
    public static final int GROUP = 4;
    public static final int FILE = 5;
    public static final int DIR = 6;
    public static final int END = 7;
    private int itemType;
    @Override
    public int getItemType() {
        return itemType;
    }
    public void setItemType(int type){
        itemType = type;
    }

}
