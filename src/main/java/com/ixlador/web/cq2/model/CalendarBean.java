/*
 * Wraps one list of strings, offered through a getter with no setter.
 */
package com.ixlador.web.cq2.model;

import java.util.List;

public class CalendarBean {
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
