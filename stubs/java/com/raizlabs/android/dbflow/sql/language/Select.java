/*
 * Stand-in for DBFlow 4.x (not served): SELECT * or SELECT COUNT(*) from one table.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;

public class Select {
    private final String head;

    Select(String head) {
        this.head = head;
    }

    public <T> Where<T> from(Class<T> table) {
        return new Where<>(table, head + FlowManager.getTableName(table), new ArrayList<>(), true);
    }
}
