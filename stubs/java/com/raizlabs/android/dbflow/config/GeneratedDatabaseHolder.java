/*
 * Stand-in for DBFlow 4.x's generated database holder (not served, normally written by its annotation
 * processor): registers AppDatabase with the committed model.db *_Table adapters.
 */
package com.raizlabs.android.dbflow.config;

import com.ixlador.web.cq2.AppDatabase;
import com.ixlador.web.cq2.model.db.FileDbBean_Table;
import com.ixlador.web.cq2.model.db.ImGroupRecord_Table;
import com.ixlador.web.cq2.model.db.ImList_Table;
import com.ixlador.web.cq2.model.db.ImRecord_Table;
import com.ixlador.web.cq2.model.db.User_Table;

public final class GeneratedDatabaseHolder extends DatabaseHolder {
    public GeneratedDatabaseHolder() {
        DatabaseDefinition appDatabase = new DatabaseDefinition(AppDatabase.class, "AppDatabase", 1);
        appDatabase.addModelAdapter(new User_Table(appDatabase));
        appDatabase.addModelAdapter(new FileDbBean_Table(appDatabase));
        appDatabase.addModelAdapter(new ImList_Table(appDatabase));
        appDatabase.addModelAdapter(new ImRecord_Table(appDatabase));
        appDatabase.addModelAdapter(new ImGroupRecord_Table(appDatabase));
        putDatabase(appDatabase);
    }
}
