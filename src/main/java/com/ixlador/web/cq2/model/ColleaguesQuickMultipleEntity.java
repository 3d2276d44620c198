/*
 * Builds a ColleaguesListBean in one call: the superclass constructor takes id, pid and name, and
 * the item type, sub_num, department id, user name and head image are applied through its setters.
 */
package com.ixlador.web.cq2.model;

public class ColleaguesQuickMultipleEntity extends ColleaguesListBean {

    public ColleaguesQuickMultipleEntity(int itemType, int id, int pid, String name, int sub_num, String department_id,
                                         String username, String headimg) {
        super(id, pid, name);
        setItemType(itemType);
        setSub_num(sub_num);
        setDepartment_id(department_id);
        setUsername(username);
        setHeadimg(headimg);
    }
}
