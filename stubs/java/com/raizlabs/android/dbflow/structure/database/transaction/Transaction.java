/*
 * Stand-in for DBFlow 4.x (not served): runs an ITransaction on one background thread and reports
 * success or error on the main thread.
 */
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Transaction {
    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "DBFlow Transaction Queue");
        thread.setDaemon(true);
        return thread;
    });

    private final ITransaction transaction;
    private final DatabaseDefinition database;
    private final Error error;
    private final Success success;

    public Transaction(ITransaction transaction, DatabaseDefinition database, Error error, Success success) {
        this.transaction = transaction;
        this.database = database;
        this.error = error;
        this.success = success;
    }

    public void execute() {
        QUEUE.execute(() -> {
            try {
                database.executeTransaction(transaction);
            } catch (RuntimeException e) {
                if (error == null) {
                    throw e;
                }
                onMainThread(() -> error.onError(this, e));
                return;
            }
            if (success != null) {
                onMainThread(() -> success.onSuccess(this));
            }
        });
    }

    static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface Error {
        void onError(@NonNull Transaction transaction, @NonNull Throwable error);
    }

    public interface Success {
        void onSuccess(@NonNull Transaction transaction);
    }
}
