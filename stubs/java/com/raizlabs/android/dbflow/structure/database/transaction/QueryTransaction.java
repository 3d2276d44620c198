/*
 * Stand-in for DBFlow 4.x (not served): the query an AsyncQuery runs, handing its result to the main thread.
 */
package com.raizlabs.android.dbflow.structure.database.transaction;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;

public class QueryTransaction<T> implements ITransaction {
    private final Where<T> query;
    private final QueryResultListCallback<T> listCallback;
    private final QueryResultSingleCallback<T> singleCallback;

    public QueryTransaction(Where<T> query, QueryResultListCallback<T> listCallback, QueryResultSingleCallback<T> singleCallback) {
        this.query = query;
        this.listCallback = listCallback;
        this.singleCallback = singleCallback;
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        if (listCallback != null) {
            List<T> result = query.queryList();
            Transaction.onMainThread(() -> listCallback.onListQueryResult(this, result));
        }
        if (singleCallback != null) {
            T result = query.querySingle();
            Transaction.onMainThread(() -> singleCallback.onSingleQueryResult(this, result));
        }
    }

    public interface QueryResultListCallback<T> {
        void onListQueryResult(QueryTransaction transaction, @NonNull List<T> tResult);
    }

    public interface QueryResultSingleCallback<T> {
        void onSingleQueryResult(QueryTransaction transaction, @Nullable T tResult);
    }
}
