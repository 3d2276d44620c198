/*
 * Stand-in for DBFlow 4.x (not served): a holder lists the databases (with their table adapters) it brings.
 */
package com.raizlabs.android.dbflow.config;

import java.util.ArrayList;
import java.util.List;

public abstract class DatabaseHolder {
    final List<DatabaseDefinition> databaseDefinitions = new ArrayList<>();

    protected void putDatabase(DatabaseDefinition databaseDefinition) {
        databaseDefinitions.add(databaseDefinition);
    }
}
