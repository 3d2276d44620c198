/*
 * Stand-in for DBFlow 4.x (not served): DELETE FROM one table.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;

public class Delete {
    public <T> Where<T> from(Class<T> table) {
        return new Where<>(table, "DELETE FROM " + FlowManager.getTableName(table), new ArrayList<>(), false);
    }
}
