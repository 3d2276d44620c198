/*
 * Stand-in for DBFlow 4.x (not served): looks up databases and table adapters registered by the holders in FlowConfig.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FlowManager {
    private static FlowConfig config;
    private static final Map<Class<?>, DatabaseDefinition> databases = new LinkedHashMap<>();
    private static final Map<Class<?>, ModelAdapter<?>> modelAdapters = new HashMap<>();

    private FlowManager() {
    }

    public static synchronized void init(FlowConfig flowConfig) {
        config = flowConfig;
        for (Class<? extends DatabaseHolder> holderClass : flowConfig.databaseHolders) {
            DatabaseHolder holder;
            try {
                holder = holderClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + holderClass.getName(), e);
            }
            for (DatabaseDefinition definition : holder.databaseDefinitions) {
                databases.put(definition.databaseClass, definition);
                for (ModelAdapter<?> adapter : definition.modelAdapters) {
                    modelAdapters.put(adapter.getModelClass(), adapter);
                }
            }
        }
        if (flowConfig.openDatabasesOnInit) {
            for (DatabaseDefinition definition : databases.values()) {
                definition.getWritableDatabase();
            }
        }
    }

    public static synchronized void close() {
        for (DatabaseDefinition definition : databases.values()) {
            definition.close();
        }
        databases.clear();
        modelAdapters.clear();
        config = null;
    }

    static Context getContext() {
        return config.context;
    }

    static DatabaseConfig getDatabaseConfig(Class<?> databaseClass) {
        return config.databaseConfigs.get(databaseClass);
    }

    /**
     * A class that no holder registered gives null in this stub, unlike DBFlow, which throws
     * InvalidDBConfiguration.
     */
    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return databases.get(databaseClass);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        // A model class with no adapter gives null here, so getTableName, getDatabaseForTable and
        // getWritableDatabaseForTable then fail with a NullPointerException; DBFlow throws
        // InvalidDBConfiguration instead.
        return (ModelAdapter<T>) modelAdapters.get(modelClass);
    }

    public static String getTableName(Class<?> modelClass) {
        return getModelAdapter(modelClass).getTableName();
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> modelClass) {
        return getModelAdapter(modelClass).getDatabaseDefinition();
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> modelClass) {
        return getDatabaseForTable(modelClass).getWritableDatabase();
    }
}
