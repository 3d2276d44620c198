/*
 * Sets up DBFlow with one database per logged-in user and saves models into it. initDBFlow closes
 * any running FlowManager, registers the generated holder and an AppDatabase config named by
 * getDbName, and then initializes again. Calling it again after Account.userId changes therefore
 * switches the app to that user's database file. savaBaseData writes to AppDatabase through
 * FlowManager, so initDBFlow must have run first.
 */
package com.ixlador.web.cq2.db;

import android.content.Context;
import android.text.TextUtils;

import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.AppDatabase;

public class MyDBFlowUtil {
    public static void initDBFlow(Context context) {
        // 初始化
        FlowManager.close();
        FlowConfig.Builder builder = new FlowConfig.Builder(context).openDatabasesOnInit(true);
        addDatabase(builder, GeneratedDatabaseHolder.class, AppDatabase.class, getDbName());
        FlowManager.init(builder.build());
    }

    private static void addDatabase(FlowConfig.Builder builder, Class<? extends DatabaseHolder> holderCl, Class<?> dbCl, String dbName) {
        builder.addDatabaseHolder(holderCl);
        builder.addDatabaseConfig(new DatabaseConfig.Builder(dbCl).databaseName(dbName).build());
    }

    /**
     * 根据登录的用户ID命数据库名称，每个用户建一个独立的DB
     */
    public static String getDbName() {
        if (!TextUtils.isEmpty(Account.userId)) {
            return Account.userId;
        } else {
            // With no user id, every such session shares the database named "1".
            return "1";
        }
    }

    /**
     * Saves one model in a single transaction, using the model adapter registered for cls.
     */
    public static <T extends BaseModel> void savaBaseData(T data, Class<T> cls) {
        FlowManager.getDatabase(AppDatabase.class).executeTransaction(FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(cls)).add(data).build());
    }
}
