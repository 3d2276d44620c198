/*
 * Stand-in for DBFlow 4.x (not served): a condition or assignment written into SQL, its values as bind arguments.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {
    void appendTo(StringBuilder sql, List<Object> args);
}
