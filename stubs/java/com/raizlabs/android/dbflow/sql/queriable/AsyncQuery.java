/*
 * Stand-in for DBFlow 4.x (not served): runs a query on the transaction thread, results on the main thread.
 */
package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

public class AsyncQuery<T> {
    private final Where<T> query;
    private final Class<T> table;
    private QueryTransaction.QueryResultListCallback<T> listCallback;
    private QueryTransaction.QueryResultSingleCallback<T> singleCallback;
    private Transaction.Error error;
    private Transaction.Success success;

    public AsyncQuery(Where<T> query, Class<T> table) {
        this.query = query;
        this.table = table;
    }

    public AsyncQuery<T> queryListResultCallback(QueryTransaction.QueryResultListCallback<T> callback) {
        listCallback = callback;
        return this;
    }

    public AsyncQuery<T> querySingleResultCallback(QueryTransaction.QueryResultSingleCallback<T> callback) {
        singleCallback = callback;
        return this;
    }

    public AsyncQuery<T> error(Transaction.Error error) {
        this.error = error;
        return this;
    }

    public AsyncQuery<T> success(Transaction.Success success) {
        this.success = success;
        return this;
    }

    public void execute() {
        new Transaction(new QueryTransaction<>(query, listCallback, singleCallback),
                FlowManager.getDatabaseForTable(table), error, success).execute();
    }
}
