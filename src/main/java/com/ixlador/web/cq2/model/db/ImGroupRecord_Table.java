/*
 * Maps ImGroupRecord objects to and from rows of the `ImGroupRecord` SQLite table for DBFlow. It
 * declares one typed property per column, the CREATE TABLE text, and the INSERT, UPDATE and DELETE
 * statements. It binds model fields into those statements by position and reads cursor rows back
 * into models. Binding is purely by index, so the column order in ALL_COLUMN_PROPERTIES, the
 * creation query, the insert and update SQL and every bind method must stay in step. Three columns
 * hold keys of related objects: user_uid points at a User, reply_id at another ImGroupRecord, and
 * imList_id at an ImList.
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

public final class ImGroupRecord_Table extends ModelAdapter<ImGroupRecord> {
    public static final Property<Long> id = new Property<>(ImGroupRecord.class, "id");

    public static final Property<Integer> uid = new Property<>(ImGroupRecord.class, "uid");

    public static final Property<Integer> user_uid = new Property<>(ImGroupRecord.class, "user_uid");

    public static final Property<Integer> from_id = new Property<>(ImGroupRecord.class, "from_id");

    public static final Property<String> type = new Property<>(ImGroupRecord.class, "type");

    public static final Property<String> c_type = new Property<>(ImGroupRecord.class, "c_type");

    public static final Property<String> file_name = new Property<>(ImGroupRecord.class, "file_name");

    public static final Property<String> content = new Property<>(ImGroupRecord.class, "content");

    public static final Property<Integer> is_deleted = new Property<>(ImGroupRecord.class, "is_deleted");

    public static final Property<Integer> is_read = new Property<>(ImGroupRecord.class, "is_read");

    public static final Property<Integer> status = new Property<>(ImGroupRecord.class, "status");

    public static final Property<String> create_time = new Property<>(ImGroupRecord.class, "create_time");

    public static final Property<Long> reply_id = new Property<>(ImGroupRecord.class, "reply_id");

    public static final Property<Long> imList_id = new Property<>(ImGroupRecord.class, "imList_id");

    /**
     * Column order here matches the creation query and the positional binds below;
     * getAllColumnProperties returns this same array instance to every caller.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, uid, user_uid, from_id, type, c_type, file_name, content, is_deleted, is_read, status, create_time, reply_id, imList_id};

    public ImGroupRecord_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<ImGroupRecord> getModelClass() {
        return ImGroupRecord.class;
    }

    @Override
    public final String getTableName() {
        return "`ImGroupRecord`";
    }

    @Override
    public final ImGroupRecord newInstance() {
        return new ImGroupRecord();
    }

    @Override
    public final Property getProperty(String str) {
        // quoteIfNeeded wraps a bare name in backticks, so both "uid" and "`uid`" reach the
        // "`uid`" case; any name not listed throws.
        switch (QueryBuilder.quoteIfNeeded(str)) {
            case "`id`":
                return id;
            case "`uid`":
                return uid;
            case "`user_uid`":
                return user_uid;
            case "`from_id`":
                return from_id;
            case "`type`":
                return type;
            case "`c_type`":
                return c_type;
            case "`file_name`":
                return file_name;
            case "`content`":
                return content;
            case "`is_deleted`":
                return is_deleted;
            case "`is_read`":
                return is_read;
            case "`status`":
                return status;
            case "`create_time`":
                return create_time;
            case "`reply_id`":
                return reply_id;
            case "`imList_id`":
                return imList_id;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void saveForeignKeys(ImGroupRecord imGroupRecord, DatabaseWrapper databaseWrapper) {
        // Only the user and the reply are saved; the ImList behind imList_id is not saved here,
        // and the row stores just its id.
        if (imGroupRecord.getUser() != null) {
            imGroupRecord.getUser().save(databaseWrapper);
        }
        if (imGroupRecord.getReply() != null) {
            imGroupRecord.getReply().save(databaseWrapper);
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, ImGroupRecord imGroupRecord) {
        // Keys are backtick-quoted column names, and primitive getters are boxed because
        // ContentValues stores objects.
        contentValues.put("`id`", Long.valueOf(imGroupRecord.getId()));
        contentValues.put("`uid`", Integer.valueOf(imGroupRecord.getUid()));
        // A missing user stores SQL NULL in user_uid rather than 0, so loadFromCursor later sets
        // the user to null instead of querying uid 0.
        if (imGroupRecord.getUser() != null) {
            contentValues.put("`user_uid`", Integer.valueOf(imGroupRecord.getUser().getUid()));
        } else {
            contentValues.putNull("`user_uid`");
        }
        contentValues.put("`from_id`", Integer.valueOf(imGroupRecord.getFrom_id()));
        contentValues.put("`type`", imGroupRecord.getType());
        contentValues.put("`c_type`", imGroupRecord.getC_type());
        contentValues.put("`file_name`", imGroupRecord.getFile_name());
        contentValues.put("`content`", imGroupRecord.getContent());
        contentValues.put("`is_deleted`", Integer.valueOf(imGroupRecord.getIs_deleted()));
        contentValues.put("`is_read`", Integer.valueOf(imGroupRecord.getIs_read()));
        contentValues.put("`status`", Integer.valueOf(imGroupRecord.getStatus()));
        contentValues.put("`create_time`", imGroupRecord.getCreate_time());
        if (imGroupRecord.getReply() != null) {
            contentValues.put("`reply_id`", Long.valueOf(imGroupRecord.getReply().getId()));
        } else {
            contentValues.putNull("`reply_id`");
        }
        if (imGroupRecord.getImList() != null) {
            // Only the list's public id field is read; nothing about the list itself is written or
            // checked.
            contentValues.put("`imList_id`", Long.valueOf(imGroupRecord.getImList().id));
        } else {
            contentValues.putNull("`imList_id`");
        }
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, ImGroupRecord imGroupRecord, int i) {
        // Every position is offset by i so the same binding works when the values start later in a
        // statement; with i = 0, id goes to 1 and imList_id to 14, matching the 14 placeholders of
        // getCompiledStatementQuery.
        databaseStatement.bindLong(i + 1, imGroupRecord.getId());
        databaseStatement.bindLong(i + 2, imGroupRecord.getUid());
        if (imGroupRecord.getUser() != null) {
            databaseStatement.bindLong(i + 3, imGroupRecord.getUser().getUid());
        } else {
            databaseStatement.bindNull(i + 3);
        }
        databaseStatement.bindLong(i + 4, imGroupRecord.getFrom_id());
        // bindStringOrNull binds SQL NULL when the string is null instead of failing.
        databaseStatement.bindStringOrNull(i + 5, imGroupRecord.getType());
        databaseStatement.bindStringOrNull(i + 6, imGroupRecord.getC_type());
        databaseStatement.bindStringOrNull(i + 7, imGroupRecord.getFile_name());
        databaseStatement.bindStringOrNull(i + 8, imGroupRecord.getContent());
        databaseStatement.bindLong(i + 9, imGroupRecord.getIs_deleted());
        databaseStatement.bindLong(i + 10, imGroupRecord.getIs_read());
        databaseStatement.bindLong(i + 11, imGroupRecord.getStatus());
        databaseStatement.bindStringOrNull(i + 12, imGroupRecord.getCreate_time());
        if (imGroupRecord.getReply() != null) {
            databaseStatement.bindLong(i + 13, imGroupRecord.getReply().getId());
        } else {
            databaseStatement.bindNull(i + 13);
        }
        if (imGroupRecord.getImList() != null) {
            databaseStatement.bindLong(i + 14, imGroupRecord.getImList().id);
        } else {
            databaseStatement.bindNull(i + 14);
        }
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, ImGroupRecord imGroupRecord) {
        // Positions 1 to 14 fill the SET list in column order; the WHERE placeholder follows at
        // 15.
        databaseStatement.bindLong(1, imGroupRecord.getId());
        databaseStatement.bindLong(2, imGroupRecord.getUid());
        if (imGroupRecord.getUser() != null) {
            databaseStatement.bindLong(3, imGroupRecord.getUser().getUid());
        } else {
            databaseStatement.bindNull(3);
        }
        databaseStatement.bindLong(4, imGroupRecord.getFrom_id());
        databaseStatement.bindStringOrNull(5, imGroupRecord.getType());
        databaseStatement.bindStringOrNull(6, imGroupRecord.getC_type());
        databaseStatement.bindStringOrNull(7, imGroupRecord.getFile_name());
        databaseStatement.bindStringOrNull(8, imGroupRecord.getContent());
        databaseStatement.bindLong(9, imGroupRecord.getIs_deleted());
        databaseStatement.bindLong(10, imGroupRecord.getIs_read());
        databaseStatement.bindLong(11, imGroupRecord.getStatus());
        databaseStatement.bindStringOrNull(12, imGroupRecord.getCreate_time());
        if (imGroupRecord.getReply() != null) {
            databaseStatement.bindLong(13, imGroupRecord.getReply().getId());
        } else {
            databaseStatement.bindNull(13);
        }
        if (imGroupRecord.getImList() != null) {
            databaseStatement.bindLong(14, imGroupRecord.getImList().id);
        } else {
            databaseStatement.bindNull(14);
        }
        // The fifteenth placeholder is the WHERE id, so the row is located by the model's current
        // id; SET writes that same id back, leaving the key unchanged.
        databaseStatement.bindLong(15, imGroupRecord.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, ImGroupRecord imGroupRecord) {
        // Sole placeholder of getDeleteStatementQuery, so deletion goes by id alone.
        databaseStatement.bindLong(1, imGroupRecord.getId());
    }

    @Override
    public final String getCreationQuery() {
        // Referenced table names come from FlowManager when the query is built. reply_id
        // references this same table, so records can chain replies. NO ACTION means deleting or
        // updating a referenced row does not cascade into this table.
        return "CREATE TABLE IF NOT EXISTS `ImGroupRecord`(`id` INTEGER, `uid` INTEGER, `user_uid` INTEGER, `from_id` INTEGER, `type` TEXT, `c_type` TEXT, `file_name` TEXT, `content` TEXT, `is_deleted` INTEGER, `is_read` INTEGER, `status` INTEGER, `create_time` TEXT, `reply_id` INTEGER, `imList_id` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`user_uid`) REFERENCES " + FlowManager.getTableName(User.class) + "(`uid`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`reply_id`) REFERENCES " + FlowManager.getTableName(ImGroupRecord.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`imList_id`) REFERENCES " + FlowManager.getTableName(ImList.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    @Override
    public final void loadFromCursor(FlowCursor flowCursor, ImGroupRecord imGroupRecord) {
        // The OrDefault getters return the type's default (0 or null) when the column is absent
        // from the cursor or holds NULL.
        imGroupRecord.setId(flowCursor.getLongOrDefault("id"));
        imGroupRecord.setUid(flowCursor.getIntOrDefault("uid"));
        int columnIndex = flowCursor.getColumnIndex("user_uid");
        // An index of -1 means the cursor lacks the column, for example a narrower projection; in
        // that case the user is left null just as for a NULL value.
        if (columnIndex == -1 || flowCursor.isNull(columnIndex)) {
            imGroupRecord.setUser(null);
        } else {
            // Each set foreign key costs one extra query per loaded row; querySingle yields null
            // when no User has that uid.
            imGroupRecord.setUser((User) SQLite.select().from(User.class).where().and(User_Table.uid.eq(flowCursor.getInt(columnIndex))).querySingle());
        }
        imGroupRecord.setFrom_id(flowCursor.getIntOrDefault("from_id"));
        imGroupRecord.setType(flowCursor.getStringOrDefault("type"));
        imGroupRecord.setC_type(flowCursor.getStringOrDefault("c_type"));
        imGroupRecord.setFile_name(flowCursor.getStringOrDefault("file_name"));
        imGroupRecord.setContent(flowCursor.getStringOrDefault("content"));
        imGroupRecord.setIs_deleted(flowCursor.getIntOrDefault("is_deleted"));
        imGroupRecord.setIs_read(flowCursor.getIntOrDefault("is_read"));
        imGroupRecord.setStatus(flowCursor.getIntOrDefault("status"));
        imGroupRecord.setCreate_time(flowCursor.getStringOrDefault("create_time"));
        int columnIndex2 = flowCursor.getColumnIndex("reply_id");
        if (columnIndex2 == -1 || flowCursor.isNull(columnIndex2)) {
            imGroupRecord.setReply(null);
        } else {
            // querySingle loads the reply through this same adapter, so the reply's own reply_id
            // is resolved in turn, one query per level.
            imGroupRecord.setReply((ImGroupRecord) SQLite.select().from(ImGroupRecord.class).where().and(id.eq(flowCursor.getLong(columnIndex2))).querySingle());
        }
        int columnIndex3 = flowCursor.getColumnIndex("imList_id");
        if (columnIndex3 == -1 || flowCursor.isNull(columnIndex3)) {
            imGroupRecord.setImList(null);
            // The ImList branch is last, so this early return skips nothing.
            return;
        }
        // Only the key is loaded; the list itself is not queried here.
        imGroupRecord.setImList(new ImList());
        imGroupRecord.getImList().id = flowCursor.getLong(columnIndex3);
    }

    @Override
    public final boolean exists(ImGroupRecord imGroupRecord, DatabaseWrapper databaseWrapper) {
        // Counts rows matching the primary key clause; hasData is true when at least one row has
        // this id.
        return SQLite.selectCountOf().from(ImGroupRecord.class).where(getPrimaryConditionClause(imGroupRecord)).hasData(databaseWrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(ImGroupRecord imGroupRecord) {
        OperatorGroup clause = OperatorGroup.clause();
        // The key is id alone, matching PRIMARY KEY(`id`) in the creation query.
        clause.and(id.eq(Long.valueOf(imGroupRecord.getId())));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Column order equals bindToInsertStatement positions 1 to 14 when its offset i is 0.
        return "INSERT INTO `ImGroupRecord`(`id`,`uid`,`user_uid`,`from_id`,`type`,`c_type`,`file_name`,`content`,`is_deleted`,`is_read`,`status`,`create_time`,`reply_id`,`imList_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ImGroupRecord` WHERE `id`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `ImGroupRecord` SET `id`=?,`uid`=?,`user_uid`=?,`from_id`=?,`type`=?,`c_type`=?,`file_name`=?,`content`=?,`is_deleted`=?,`is_read`=?,`status`=?,`create_time`=?,`reply_id`=?,`imList_id`=? WHERE `id`=?";
    }
}
