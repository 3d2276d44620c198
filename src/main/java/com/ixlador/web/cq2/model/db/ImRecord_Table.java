/*
 * Maps ImRecord objects to rows of the ImRecord table for DBFlow and back. The Property constants
 * name the fourteen columns, and the bind methods copy model fields into insert, update and delete
 * statements in one fixed column order. loadFromCursor rebuilds a model from a row. Three model
 * references are stored only as keys: the user as user_uid, the reply as reply_id and the imList
 * as imList_id, each written as NULL when the reference is null. Rows are identified by id alone,
 * and reading a row runs extra queries to fill in the user and the reply.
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
 * This is generated code. Please do not modify
 */
public final class ImRecord_Table extends ModelAdapter<ImRecord> {

  public static final Property<Long> id = new Property<>(ImRecord.class, "id");

  public static final Property<Integer> uid = new Property<>(ImRecord.class, "uid");

  public static final Property<Integer> user_uid = new Property<>(ImRecord.class, "user_uid");

  public static final Property<Integer> from_id = new Property<>(ImRecord.class, "from_id");

  public static final Property<String> type = new Property<>(ImRecord.class, "type");

  public static final Property<String> c_type = new Property<>(ImRecord.class, "c_type");

  public static final Property<String> file_name = new Property<>(ImRecord.class, "file_name");

  public static final Property<String> content = new Property<>(ImRecord.class, "content");

  public static final Property<Integer> is_deleted = new Property<>(ImRecord.class, "is_deleted");

  public static final Property<Integer> is_read = new Property<>(ImRecord.class, "is_read");

  public static final Property<Integer> status = new Property<>(ImRecord.class, "status");

  public static final Property<String> create_time = new Property<>(ImRecord.class, "create_time");

  public static final Property<Long> reply_id = new Property<>(ImRecord.class, "reply_id");

  public static final Property<Long> imList_id = new Property<>(ImRecord.class, "imList_id");

  /**
   * Kept in the same order as the columns of the insert, update and creation SQL, so entry i here
   * matches placeholder i+1 of an insert or update bound with start 0.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, uid, user_uid, from_id, type, c_type, file_name, content, is_deleted, is_read, status, create_time, reply_id, imList_id};

  public ImRecord_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ImRecord> getModelClass() {
    return ImRecord.class;
  }

  @Override
  public final ImRecord newInstance() {
    return new ImRecord();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both "id" and "`id`" reach the same case; any name outside the fourteen
    // columns, for example "user", throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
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
  public final void saveForeignKeys(ImRecord model, DatabaseWrapper wrapper) {
    // The referenced User and reply ImRecord are saved so that the keys written into user_uid and
    // reply_id point at stored rows; the ImList is not saved here, and only its id is written into
    // imList_id.
    if (model.getUser() != null) {
      model.getUser().save(wrapper);
    }

    if (model.getReply() != null) {
      model.getReply().save(wrapper);
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ImRecord model) {
    values.put("`id`", model.getId());
    values.put("`uid`", model.getUid());
    // Only the user's uid is stored, and a null user leaves user_uid as SQL NULL rather than 0;
    // reply_id and imList_id below follow the same pattern.
    if (model.getUser() != null) {
      values.put("`user_uid`", model.getUser().getUid());
    } else {
      values.putNull("`user_uid`");
    }
    values.put("`from_id`", model.getFrom_id());
    values.put("`type`", model.getType());
    values.put("`c_type`", model.getC_type());
    values.put("`file_name`", model.getFile_name());
    values.put("`content`", model.getContent());
    values.put("`is_deleted`", model.getIs_deleted());
    values.put("`is_read`", model.getIs_read());
    values.put("`status`", model.getStatus());
    values.put("`create_time`", model.getCreate_time());
    if (model.getReply() != null) {
      values.put("`reply_id`", model.getReply().getId());
    } else {
      values.putNull("`reply_id`");
    }
    if (model.getImList() != null) {
      values.put("`imList_id`", model.getImList().id);
    } else {
      values.putNull("`imList_id`");
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ImRecord model, int start) {
    // Placeholders are 1-based and shifted by start: with start 0, id binds at 1 and imList_id at
    // 14, while start 14 moves the whole block to 15 through 28.
    statement.bindLong(1 + start, model.getId());
    statement.bindLong(2 + start, model.getUid());
    if (model.getUser() != null) {
      statement.bindLong(3 + start, model.getUser().getUid());
    } else {
      statement.bindNull(3 + start);
    }
    statement.bindLong(4 + start, model.getFrom_id());
    // bindStringOrNull writes SQL NULL for a null string, which the reference columns get from
    // explicit null checks instead.
    statement.bindStringOrNull(5 + start, model.getType());
    statement.bindStringOrNull(6 + start, model.getC_type());
    statement.bindStringOrNull(7 + start, model.getFile_name());
    statement.bindStringOrNull(8 + start, model.getContent());
    statement.bindLong(9 + start, model.getIs_deleted());
    statement.bindLong(10 + start, model.getIs_read());
    statement.bindLong(11 + start, model.getStatus());
    statement.bindStringOrNull(12 + start, model.getCreate_time());
    if (model.getReply() != null) {
      statement.bindLong(13 + start, model.getReply().getId());
    } else {
      statement.bindNull(13 + start);
    }
    if (model.getImList() != null) {
      statement.bindLong(14 + start, model.getImList().id);
    } else {
      statement.bindNull(14 + start);
    }
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ImRecord model) {
    // Positions 1 to 14 fill the SET list in column order.
    statement.bindLong(1, model.getId());
    statement.bindLong(2, model.getUid());
    if (model.getUser() != null) {
      statement.bindLong(3, model.getUser().getUid());
    } else {
      statement.bindNull(3);
    }
    statement.bindLong(4, model.getFrom_id());
    statement.bindStringOrNull(5, model.getType());
    statement.bindStringOrNull(6, model.getC_type());
    statement.bindStringOrNull(7, model.getFile_name());
    statement.bindStringOrNull(8, model.getContent());
    statement.bindLong(9, model.getIs_deleted());
    statement.bindLong(10, model.getIs_read());
    statement.bindLong(11, model.getStatus());
    statement.bindStringOrNull(12, model.getCreate_time());
    if (model.getReply() != null) {
      statement.bindLong(13, model.getReply().getId());
    } else {
      statement.bindNull(13);
    }
    if (model.getImList() != null) {
      statement.bindLong(14, model.getImList().id);
    } else {
      statement.bindNull(14);
    }
    // Position 15 is the WHERE id, so the row changed is the one whose stored id equals the
    // model's id; for id 7, both the SET id and the WHERE bind 7.
    statement.bindLong(15, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ImRecord model) {
    // The delete statement's only placeholder is the primary key id.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final String getCreationQuery() {
    // reply_id references this same table, so one record can point at another; no cascade is
    // declared, so deleting a referenced user, record or list does not delete or clear these key
    // columns.
    return "CREATE TABLE IF NOT EXISTS `ImRecord`(`id` INTEGER, `uid` INTEGER, `user_uid` INTEGER, `from_id` INTEGER, `type` TEXT, `c_type` TEXT, `file_name` TEXT, `content` TEXT, `is_deleted` INTEGER, `is_read` INTEGER, `status` INTEGER, `create_time` TEXT, `reply_id` INTEGER, `imList_id` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`user_uid`) REFERENCES " + FlowManager.getTableName(User.class) + "(`uid`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`reply_id`) REFERENCES " + FlowManager.getTableName(ImRecord.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`imList_id`) REFERENCES " + FlowManager.getTableName(ImList.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ImRecord model) {
    // The OrDefault getters return 0 or null when a column is missing from the cursor or holds
    // NULL, so a partial projection still loads.
    model.setId(cursor.getLongOrDefault("id"));
    model.setUid(cursor.getIntOrDefault("uid"));
    // getColumnIndex returns -1 when the cursor lacks the column, and the user is then null.
    // Otherwise a separate single-row query on uid fetches the user, and it yields null if no User
    // has that uid.
    int index_user = cursor.getColumnIndex("user_uid");
    if(index_user != -1 && !cursor.isNull(index_user)) {
      model.setUser(SQLite.select()
      .from(User.class)
      .where()
      .and(User_Table.uid.eq(cursor.getInt(index_user))).querySingle());
    } else {
      model.setUser(null);
    }
    model.setFrom_id(cursor.getIntOrDefault("from_id"));
    model.setType(cursor.getStringOrDefault("type"));
    model.setC_type(cursor.getStringOrDefault("c_type"));
    model.setFile_name(cursor.getStringOrDefault("file_name"));
    model.setContent(cursor.getStringOrDefault("content"));
    model.setIs_deleted(cursor.getIntOrDefault("is_deleted"));
    model.setIs_read(cursor.getIntOrDefault("is_read"));
    model.setStatus(cursor.getIntOrDefault("status"));
    model.setCreate_time(cursor.getStringOrDefault("create_time"));
    // The reply comes from another query on this table through this same adapter. A reply that has
    // its own reply_id triggers one more query for each link in the chain.
    int index_reply = cursor.getColumnIndex("reply_id");
    if(index_reply != -1 && !cursor.isNull(index_reply)) {
      model.setReply(SQLite.select()
      .from(ImRecord.class)
      .where()
      .and(ImRecord_Table.id.eq(cursor.getLong(index_reply))).querySingle());
    } else {
      model.setReply(null);
    }
    int index_imList = cursor.getColumnIndex("imList_id");
    if(index_imList != -1 && !cursor.isNull(index_imList)) {
      // Unlike user and reply, the list is not queried: the new ImList carries only the id from
      // the row, and its other fields stay at their defaults.
      model.setImList(new ImList());
      model.getImList().id = cursor.getLong(index_imList);
    } else {
      model.setImList(null);
    }
  }

  @Override
  public final boolean exists(ImRecord model, DatabaseWrapper wrapper) {
    // Counts the rows that match the id clause, so the result is true when a row with the model's
    // id is stored.
    return SQLite.selectCountOf()
    .from(ImRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ImRecord model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only id is in the clause, so a model whose other fields differ still matches the stored row
    // with the same id.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Fourteen placeholders, in the column order used by bindToInsertStatement.
    return "INSERT INTO `ImRecord`(`id`,`uid`,`user_uid`,`from_id`,`type`,`c_type`,`file_name`,`content`,`is_deleted`,`is_read`,`status`,`create_time`,`reply_id`,`imList_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ImRecord` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`ImRecord`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Fifteen placeholders: fourteen SET values and then the WHERE id, matching the positions
    // bound in bindToUpdateStatement.
    return "UPDATE `ImRecord` SET `id`=?,`uid`=?,`user_uid`=?,`from_id`=?,`type`=?,`c_type`=?,`file_name`=?,`content`=?,`is_deleted`=?,`is_read`=?,`status`=?,`create_time`=?,`reply_id`=?,`imList_id`=? WHERE `id`=?";
  }
}
