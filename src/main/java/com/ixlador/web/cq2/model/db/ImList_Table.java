/*
 * Maps ImList objects to and from the `ImList` SQLite table through DBFlow's ModelAdapter
 * contract. Sixteen static Property constants name the columns, and the same column order is used
 * by the insert SQL, the bind methods, the update SQL and the CREATE statement, so the positional
 * parameters line up. The two object references, user and get_last_message, are written as their
 * key columns and rebuilt on read with one extra query each. The save, insert, update and delete
 * overrides first run the base-class operation on the ImList row, then apply the same operation to
 * the three ImRecord lists from getRecode, getRecodeRead and getRecodeSelfRead, in that order.
 */
package com.ixlador.web.cq2.model.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Keeps no instance state of its own; all column metadata is static, and the constructor only
 * hands the DatabaseDefinition to the base adapter.
 */
public final class ImList_Table extends ModelAdapter<ImList> {

    /**
     * Primary key column, and the only column used by getPrimaryConditionClause and by the WHERE
     * clauses of the update and delete statements.
     */
    public static final Property<Long> id = new Property<Long>(ImList.class, "id");

    public static final Property<Integer> uid = new Property<Integer>(ImList.class, "uid");

    public static final Property<Integer> from_id = new Property<Integer>(ImList.class, "from_id");

    public static final Property<String> headimg = new Property<String>(ImList.class, "headimg");

    public static final Property<String> message_name = new Property<String>(ImList.class, "message_name");

    /**
     * Not a plain field of ImList: it is written from model.user.getUid() and read back by
     * querying User for a matching uid.
     */
    public static final Property<Integer> user_uid = new Property<Integer>(ImList.class, "user_uid");

    /**
     * Holds the id of the ImRecord referenced by model.get_last_message and is resolved the same
     * way as user_uid.
     */
    public static final Property<Long> get_last_message_id = new Property<Long>(ImList.class, "get_last_message_id");

    public static final Property<String> session_id = new Property<String>(ImList.class, "session_id");

    public static final Property<String> type = new Property<String>(ImList.class, "type");

    public static final Property<Integer> is_deleted = new Property<Integer>(ImList.class, "is_deleted");

    public static final Property<Long> last_update_time = new Property<Long>(ImList.class, "last_update_time");

    public static final Property<String> create_time = new Property<String>(ImList.class, "create_time");

    public static final Property<Integer> status = new Property<Integer>(ImList.class, "status");

    public static final Property<Integer> is_top = new Property<Integer>(ImList.class, "is_top");

    public static final Property<Integer> is_remind = new Property<Integer>(ImList.class, "is_remind");

    public static final Property<Integer> is_del = new Property<Integer>(ImList.class, "is_del");

    /**
     * Must list the columns in the same order as getCompiledStatementQuery and the bind indices 1
     * to 16, so add or move a column in all of these together.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, uid, from_id, headimg, message_name, user_uid, get_last_message_id, session_id, type, is_deleted, last_update_time, create_time, status, is_top, is_remind, is_del};

    public ImList_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<ImList> getModelClass() {
        return ImList.class;
    }

    @Override
    public final ImList newInstance() {
        return new ImList();
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, so both "uid" and "`uid`" reach the
        // "`uid`" case; the String switch is case-sensitive, so "UID" falls through to the
        // exception.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`":
                return id;
            case "`uid`":
                return uid;
            case "`from_id`":
                return from_id;
            case "`headimg`":
                return headimg;
            case "`message_name`":
                return message_name;
            case "`user_uid`":
                return user_uid;
            case "`get_last_message_id`":
                return get_last_message_id;
            case "`session_id`":
                return session_id;
            case "`type`":
                return type;
            case "`is_deleted`":
                return is_deleted;
            case "`last_update_time`":
                return last_update_time;
            case "`create_time`":
                return create_time;
            case "`status`":
                return status;
            case "`is_top`":
                return is_top;
            case "`is_remind`":
                return is_remind;
            case "`is_del`":
                return is_del;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * Saves each non-null linked object through the same wrapper, so the rows whose keys end up in
     * user_uid and get_last_message_id are stored as well; a null reference is skipped.
     */
    @Override
    public final void saveForeignKeys(ImList model, DatabaseWrapper wrapper) {
        if (model.user != null)
            model.user.save(wrapper);

        if (model.get_last_message != null)
            model.get_last_message.save(wrapper);

    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, ImList model) {

        // Keys carry the same backtick quoting as the column names in getProperty and the SQL
        // strings.
        values.put("`id`", model.id);
        values.put("`uid`", model.uid);
        values.put("`from_id`", model.from_id);
        values.put("`headimg`", model.headimg);
        values.put("`message_name`", model.message_name);
        // A missing reference is stored as SQL NULL rather than 0, so loadFromCursor later sees
        // isNull and sets the field back to null instead of looking up uid 0.
        if (model.user != null) {
            values.put("`user_uid`", model.user.getUid());
        } else {
            values.putNull("`user_uid`");
        }
        if (model.get_last_message != null) {
            values.put("`get_last_message_id`", model.get_last_message.getId());
        } else {
            values.putNull("`get_last_message_id`");
        }
        values.put("`session_id`", model.session_id);
        values.put("`type`", model.type);
        values.put("`is_deleted`", model.is_deleted);
        values.put("`last_update_time`", model.last_update_time);
        values.put("`create_time`", model.create_time);
        values.put("`status`", model.status);
        values.put("`is_top`", model.is_top);
        values.put("`is_remind`", model.is_remind);
        values.put("`is_del`", model.is_del);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, ImList model, int start) {

        // Each placeholder is its column position plus start: with start 0, id binds to
        // placeholder 1 and is_del to 16, matching the order in getCompiledStatementQuery.
        statement.bindLong(1 + start, model.id);
        statement.bindLong(2 + start, model.uid);
        statement.bindLong(3 + start, model.from_id);
        // bindStringOrNull binds SQL NULL for a null string.
        statement.bindStringOrNull(4 + start, model.headimg);
        statement.bindStringOrNull(5 + start, model.message_name);
        if (model.user != null) {
            statement.bindLong(6 + start, model.user.getUid());
        } else {
            statement.bindNull(6 + start);
        }
        if (model.get_last_message != null) {
            statement.bindLong(7 + start, model.get_last_message.getId());
        } else {
            statement.bindNull(7 + start);
        }
        statement.bindStringOrNull(8 + start, model.session_id);
        statement.bindStringOrNull(9 + start, model.type);
        statement.bindLong(10 + start, model.is_deleted);
        statement.bindLong(11 + start, model.last_update_time);
        statement.bindStringOrNull(12 + start, model.create_time);
        statement.bindLong(13 + start, model.status);
        statement.bindLong(14 + start, model.is_top);
        statement.bindLong(15 + start, model.is_remind);
        statement.bindLong(16 + start, model.is_del);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, ImList model) {

        // Placeholders 1 to 16 fill the SET list in column order, including id itself, so this
        // method must bind 17 values in all.
        statement.bindLong(1, model.id);
        statement.bindLong(2, model.uid);
        statement.bindLong(3, model.from_id);
        statement.bindStringOrNull(4, model.headimg);
        statement.bindStringOrNull(5, model.message_name);
        if (model.user != null) {
            statement.bindLong(6, model.user.getUid());
        } else {
            statement.bindNull(6);
        }
        if (model.get_last_message != null) {
            statement.bindLong(7, model.get_last_message.getId());
        } else {
            statement.bindNull(7);
        }
        statement.bindStringOrNull(8, model.session_id);
        statement.bindStringOrNull(9, model.type);
        statement.bindLong(10, model.is_deleted);
        statement.bindLong(11, model.last_update_time);
        statement.bindStringOrNull(12, model.create_time);
        statement.bindLong(13, model.status);
        statement.bindLong(14, model.is_top);
        statement.bindLong(15, model.is_remind);
        statement.bindLong(16, model.is_del);
        // Placeholder 17 is the WHERE `id`=? of getUpdateStatementQuery; it binds the same id, so
        // the row is matched by the model's current id.
        statement.bindLong(17, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, ImList model) {

        // The delete query's single placeholder, matching the row by primary key only.
        statement.bindLong(1, model.id);
    }

    @Override
    public final String getCreationQuery() {
        // Table names for the foreign keys come from FlowManager.getTableName when this method
        // runs, so User and ImRecord must be known to FlowManager by then.
        return ""
                + "CREATE TABLE IF NOT EXISTS `ImList`("
                + "`id` INTEGER, "
                + "`uid` INTEGER, "
                + "`from_id` INTEGER, "
                + "`headimg` TEXT, "
                + "`message_name` TEXT, "
                + "`user_uid` INTEGER, "
                + "`get_last_message_id` INTEGER, "
                + "`session_id` TEXT, "
                + "`type` TEXT, "
                + "`is_deleted` INTEGER, "
                + "`last_update_time` INTEGER, "
                + "`create_time` TEXT, "
                + "`status` INTEGER, "
                + "`is_top` INTEGER, "
                + "`is_remind` INTEGER, "
                + "`is_del` INTEGER, "
                + "PRIMARY KEY(`id`), "
                + "FOREIGN KEY(`user_uid`) "
                + "REFERENCES " + FlowManager.getTableName(User.class)
                + "(`uid`) "
                + "ON UPDATE NO ACTION ON DELETE NO ACTION, "
                + "FOREIGN KEY(`get_last_message_id`) "
                + "REFERENCES " + FlowManager.getTableName(ImRecord.class)
                + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, ImList model) {
        // The OrDefault getters return the type's default (0 or null) when the column is missing
        // from the cursor or holds NULL, so a partial projection loads without throwing.
        model.id = cursor.getLongOrDefault("id");
        model.uid = cursor.getIntOrDefault("uid");
        model.from_id = cursor.getIntOrDefault("from_id");
        model.headimg = cursor.getStringOrDefault("headimg");
        model.message_name = cursor.getStringOrDefault("message_name");
        // Unlike plain columns, a reference costs one more query per loaded row: loading 50 rows
        // that all have both keys set runs 100 extra SELECTs on top of the main query.
        int index_user_uid = cursor.getColumnIndex("user_uid");
        if (index_user_uid != -1 && !cursor.isNull(index_user_uid)) {
            // querySingle gives null when no User has that uid, so a key with no matching row
            // leaves model.user null, just as a NULL column does.
            model.user = SQLite.select()
                    .from(User.class)
                    .where(User_Table.uid.eq(cursor.getInt(index_user_uid)))
                    .querySingle();
        } else {
            model.user = null;
        }

        // A missing column (index -1) and a NULL value are handled alike, both giving a null
        // get_last_message.
        int index_get_last_message_id = cursor.getColumnIndex("get_last_message_id");
        if (index_get_last_message_id != -1 && !cursor.isNull(index_get_last_message_id)) {
            model.get_last_message = SQLite.select()
                    .from(ImRecord.class)
                    .where(ImRecord_Table.id.eq(cursor.getLong(index_get_last_message_id)))
                    .querySingle();
        } else {
            model.get_last_message = null;
        }

        model.session_id = cursor.getStringOrDefault("session_id");
        model.type = cursor.getStringOrDefault("type");
        model.is_deleted = cursor.getIntOrDefault("is_deleted");
        model.last_update_time = cursor.getLongOrDefault("last_update_time");
        model.create_time = cursor.getStringOrDefault("create_time");
        model.status = cursor.getIntOrDefault("status");
        model.is_top = cursor.getIntOrDefault("is_top");
        model.is_remind = cursor.getIntOrDefault("is_remind");
        model.is_del = cursor.getIntOrDefault("is_del");
        // These three calls run only after every column, id included, has been set; their return
        // values are discarded here.
        model.getRecode();
        model.getRecodeRead();
        model.getRecodeSelfRead();
    }

    @Override
    public final boolean exists(ImList model, DatabaseWrapper wrapper) {
        // Counts rows matching the primary-key clause; hasData is true when at least one row has
        // this id.
        return SQLite.selectCountOf()
                .from(ImList.class)
                .where(getPrimaryConditionClause(model))
                .hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(ImList model) {
        // Only id goes into the clause, so two models with equal ids match the same row whatever
        // their other columns hold.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final boolean delete(ImList model) {
        // The ImList row is deleted first, and the returned flag reflects that row alone; the
        // results of the ImRecord deletions below are not checked.
        boolean delete = super.delete(model);
        if (model.getRecode() != null) {
            FlowManager.getModelAdapter(ImRecord.class).deleteAll(model.getRecode());
        }
        // Set to null after the list's rows have been deleted, and also when the list was null.
        model.mRecodeDatas = null;

        if (model.getRecodeRead() != null) {
            FlowManager.getModelAdapter(ImRecord.class).deleteAll(model.getRecodeRead());
        }
        model.mRecodeReadDatas = null;

        if (model.getRecodeSelfRead() != null) {
            FlowManager.getModelAdapter(ImRecord.class).deleteAll(model.getRecodeSelfRead());
        }
        model.mRecodeSelfReadDatas = null;
        return delete;
    }

    @Override
    public final boolean delete(ImList model, DatabaseWrapper wrapper) {
        // Same steps as delete(model), but every deletion uses the caller's wrapper, so the row
        // and its ImRecord lists go through the same database connection.
        boolean delete = super.delete(model, wrapper);
        if (model.getRecode() != null) {
            FlowManager.getModelAdapter(ImRecord.class).deleteAll(model.getRecode(), wrapper);
        }
        model.mRecodeDatas = null;

        if (model.getRecodeRead() != null) {
            FlowManager.getModelAdapter(ImRecord.class).deleteAll(model.getRecodeRead(), wrapper);
        }
        model.mRecodeReadDatas = null;

        if (model.getRecodeSelfRead() != null) {
            FlowManager.getModelAdapter(ImRecord.class).deleteAll(model.getRecodeSelfRead(), wrapper);
        }
        model.mRecodeSelfReadDatas = null;
        return delete;
    }

    @Override
    public final boolean save(ImList model) {
        // The ImList row is saved before its ImRecord lists; the returned flag covers only the
        // ImList row, and a null list is skipped.
        boolean save = super.save(model);
        if (model.getRecode() != null) {
            FlowManager.getModelAdapter(ImRecord.class).saveAll(model.getRecode());
        }

        if (model.getRecodeRead() != null) {
            FlowManager.getModelAdapter(ImRecord.class).saveAll(model.getRecodeRead());
        }

        if (model.getRecodeSelfRead() != null) {
            FlowManager.getModelAdapter(ImRecord.class).saveAll(model.getRecodeSelfRead());
        }
        return save;
    }

    @Override
    public final long insert(ImList model) {
        // Returns the base insert's result for the ImList row; the outcome of inserting the three
        // ImRecord lists does not change it.
        long insert = super.insert(model);
        if (model.getRecode() != null) {
            FlowManager.getModelAdapter(ImRecord.class).insertAll(model.getRecode());
        }

        if (model.getRecodeRead() != null) {
            FlowManager.getModelAdapter(ImRecord.class).insertAll(model.getRecodeRead());
        }

        if (model.getRecodeSelfRead() != null) {
            FlowManager.getModelAdapter(ImRecord.class).insertAll(model.getRecodeSelfRead());
        }
        return insert;
    }

    @Override
    public final boolean update(ImList model) {
        // Updates the row by id, then updates each non-null ImRecord list; only the ImList update
        // result is returned.
        boolean update = super.update(model);
        if (model.getRecode() != null) {
            FlowManager.getModelAdapter(ImRecord.class).updateAll(model.getRecode());
        }

        if (model.getRecodeRead() != null) {
            FlowManager.getModelAdapter(ImRecord.class).updateAll(model.getRecodeRead());
        }

        if (model.getRecodeSelfRead() != null) {
            FlowManager.getModelAdapter(ImRecord.class).updateAll(model.getRecodeSelfRead());
        }
        return update;
    }

    @Override
    public final boolean save(ImList model, DatabaseWrapper wrapper) {
        // Wrapper form of save(model): the ImList row and every ImRecord list are saved through
        // the caller's wrapper.
        boolean save = super.save(model, wrapper);
        if (model.getRecode() != null) {
            FlowManager.getModelAdapter(ImRecord.class).saveAll(model.getRecode(), wrapper);
        }

        if (model.getRecodeRead() != null) {
            FlowManager.getModelAdapter(ImRecord.class).saveAll(model.getRecodeRead(), wrapper);
        }

        if (model.getRecodeSelfRead() != null) {
            FlowManager.getModelAdapter(ImRecord.class).saveAll(model.getRecodeSelfRead(), wrapper);
        }
        return save;
    }

    @Override
    public final long insert(ImList model, DatabaseWrapper wrapper) {
        // Wrapper form of insert(model), passing the wrapper to each insertAll as well.
        long insert = super.insert(model, wrapper);
        if (model.getRecode() != null) {
            FlowManager.getModelAdapter(ImRecord.class).insertAll(model.getRecode(), wrapper);
        }

        if (model.getRecodeRead() != null) {
            FlowManager.getModelAdapter(ImRecord.class).insertAll(model.getRecodeRead(), wrapper);
        }

        if (model.getRecodeSelfRead() != null) {
            FlowManager.getModelAdapter(ImRecord.class).insertAll(model.getRecodeSelfRead(), wrapper);
        }
        return insert;
    }

    @Override
    public final boolean update(ImList model, DatabaseWrapper wrapper) {
        // Wrapper form of update(model); the list steps run even when the ImList update reports
        // false.
        boolean update = super.update(model, wrapper);
        if (model.getRecode() != null) {
            FlowManager.getModelAdapter(ImRecord.class).updateAll(model.getRecode(), wrapper);
        }

        if (model.getRecodeRead() != null) {
            FlowManager.getModelAdapter(ImRecord.class).updateAll(model.getRecodeRead(), wrapper);
        }

        if (model.getRecodeSelfRead() != null) {
            FlowManager.getModelAdapter(ImRecord.class).updateAll(model.getRecodeSelfRead(), wrapper);
        }
        return update;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Sixteen placeholders in column order, filled by bindToInsertStatement.
        return "INSERT INTO `ImList`(`id`,`uid`,`from_id`,`headimg`,`message_name`,`user_uid`,`get_last_message_id`,`session_id`,`type`,`is_deleted`,`last_update_time`,`create_time`,`status`,`is_top`,`is_remind`,`is_del`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // The single placeholder is bound by bindToDeleteStatement with model.id.
        return "DELETE FROM `ImList` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        // Returned with backticks, matching the quoting in the SQL strings of this adapter.
        return "`ImList`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Seventeen placeholders: the sixteen SET values, then the id for the WHERE clause, bound
        // in that order by bindToUpdateStatement.
        return "UPDATE `ImList` SET `id`=?,`uid`=?,`from_id`=?,`headimg`=?,`message_name`=?,`user_uid`=?,`get_last_message_id`=?,`session_id`=?,`type`=?,`is_deleted`=?,`last_update_time`=?,`create_time`=?,`status`=?,`is_top`=?,`is_remind`=?,`is_del`=? WHERE `id`=?";
    }
}
