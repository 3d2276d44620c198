/*
 * Stand-in for DBFlow 4.x (not served): a column as it is named in SQL.
 */
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
    /** The quoted column name, e.g. `uid`. */
    String getQuery();
}
