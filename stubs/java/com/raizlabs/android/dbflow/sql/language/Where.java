/*
 * Stand-in for DBFlow 4.x (not served): the WHERE / ORDER BY / LIMIT part of a query, and running it on the
 * table's database (values bound as arguments).
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {
    private final Class<T> table;
    private final String head;
    private final List<Object> headArgs;
    private final boolean select;
    private final OperatorGroup conditions = OperatorGroup.clause();
    private String orderBy = "";
    private int limit = -1;

    Where(Class<T> table, String head, List<Object> headArgs, boolean select) {
        this.table = table;
        this.head = head;
        this.headArgs = headArgs;
        this.select = select;
    }

    public Where<T> where(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            this.conditions.and(condition);
        }
        return this;
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy = " ORDER BY " + property.getQuery() + (ascending ? " ASC" : " DESC");
        return this;
    }

    public Where<T> limit(int count) {
        limit = count;
        return this;
    }

    private String sql(List<Object> args) {
        args.addAll(headArgs);
        StringBuilder sql = new StringBuilder(head);
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendTo(sql, args);
        }
        sql.append(orderBy);
        if (limit >= 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }

    /**
     * Values are bound as arguments: a Number with bindLong, so 2.5 is bound as 2, and any other
     * value as its String.valueOf text; DBFlow instead writes the values into the SQL text itself.
     */
    private DatabaseStatement compile(DatabaseWrapper db) {
        List<Object> args = new ArrayList<>();
        DatabaseStatement statement = db.compileStatement(sql(args));
        for (int i = 0; i < args.size(); i++) {
            Object arg = args.get(i);
            if (arg instanceof Number) {
                statement.bindLong(i + 1, ((Number) arg).longValue());
            } else {
                statement.bindStringOrNull(i + 1, String.valueOf(arg));
            }
        }
        return statement;
    }

    /** Runs an UPDATE or DELETE. */
    public void execute() {
        DatabaseStatement statement = compile(FlowManager.getWritableDatabaseForTable(table));
        try {
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    public boolean hasData(DatabaseWrapper db) {
        DatabaseStatement statement = compile(db);
        try {
            return statement.simpleQueryForLong() > 0;
        } finally {
            statement.close();
        }
    }

    public List<T> queryList() {
        List<T> result = new ArrayList<>();
        // For an UPDATE or DELETE this stub executes the statement and returns an empty list,
        // whereas DBFlow's Where rejects queryList with an IllegalArgumentException when the query
        // does not begin with a SELECT.
        if (!select) {
            execute();
            return result;
        }
        List<Object> args = new ArrayList<>();
        String sql = sql(args);
        String[] selectionArgs = new String[args.size()];
        for (int i = 0; i < selectionArgs.length; i++) {
            selectionArgs[i] = String.valueOf(args.get(i));
        }
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        FlowCursor cursor = FlowManager.getWritableDatabaseForTable(table).rawQuery(sql, selectionArgs);
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                result.add(model);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public T querySingle() {
        if (select && limit < 0) {
            limit = 1;
        }
        List<T> result = queryList();
        return result.isEmpty() ? null : result.get(0);
    }

    public AsyncQuery<T> async() {
        return new AsyncQuery<>(this, table);
    }
}
