/*
 * Stand-in for DBFlow 4.x (not served): a typed column of a *_Table, making the conditions the queries use.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {
    private final String column;

    /**
     * The table argument is ignored in this stub, while DBFlow keeps it as the property's table.
     */
    public Property(Class<?> table, String columnName) {
        column = QueryBuilder.quoteIfNeeded(columnName);
    }

    @Override
    public String getQuery() {
        return column;
    }

    public Operator eq(T value) {
        return new Operator(column, "=", value);
    }

    public Operator is(T value) {
        return eq(value);
    }

    public Operator notEq(T value) {
        return new Operator(column, "!=", value);
    }

    public Operator isNot(T value) {
        return notEq(value);
    }

    public Operator like(String value) {
        return new Operator(column, " LIKE ", value);
    }

    public Operator lessThan(T value) {
        return new Operator(column, "<", value);
    }

    public Operator greaterThan(T value) {
        return new Operator(column, ">", value);
    }

    public Operator greaterThanOrEq(T value) {
        return new Operator(column, ">=", value);
    }
}
