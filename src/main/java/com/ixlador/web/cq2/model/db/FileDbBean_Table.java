/*
 * Maps FileDbBean to the `FileDbBean` SQLite table for DBFlow. It declares one typed Property per
 * column, the SQL text for create, insert, update and delete, and binders that copy bean fields
 * into statements and ContentValues and back from cursors. The id column is an autoincrement
 * primary key, so the insert-only binders leave it out and the saver writes the generated key back
 * through updateAutoIncrement. The SQL strings and the bind methods share one column order, so the
 * positional indexes in each must change together whenever a column is added or moved.
 */
package com.ixlador.web.cq2.model.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class FileDbBean_Table extends ModelAdapter<FileDbBean> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<Long>(FileDbBean.class, "id");

  public static final Property<String> web_url = new Property<String>(FileDbBean.class, "web_url");

  public static final Property<String> path_url = new Property<String>(FileDbBean.class, "path_url");

  public static final Property<String> name = new Property<String>(FileDbBean.class, "name");

  public static final Property<Integer> bytes = new Property<Integer>(FileDbBean.class, "bytes");

  public static final Property<Integer> is_cloud = new Property<Integer>(FileDbBean.class, "is_cloud");

  public static final Property<String> file_size = new Property<String>(FileDbBean.class, "file_size");

  public static final Property<String> create_time = new Property<String>(FileDbBean.class, "create_time");

  public static final Property<String> file_type = new Property<String>(FileDbBean.class, "file_type");

  /**
   * The order here matches the table definition and the full nine-column insert statement.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,web_url,path_url,name,bytes,is_cloud,file_size,create_time,file_type};

  @Override
  public final Class<FileDbBean> getModelClass() {
    return FileDbBean.class;
  }

  @Override
  public final String getTableName() {
    return "`FileDbBean`";
  }

  @Override
  public final FileDbBean newInstance() {
    return new FileDbBean();
  }

  @Override
  public final ModelSaver<FileDbBean> createSingleModelSaver() {
    // The autoincrement saver uses exists() to choose between insert and update, and after an
    // insert it stores the new row id through updateAutoIncrement.
    return new AutoIncrementModelSaver<FileDbBean>();
  }

  @Override
  public final Number getAutoIncrementingId(FileDbBean model) {
      return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final Property getProperty(String propertyName) {
    // The name is wrapped in backticks if needed, so both id and `id` reach the same case; any
    // name that is not a column of this table throws.
    String columnName = QueryBuilder.quoteIfNeeded(propertyName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`web_url`": {
        return web_url;
      }
      case "`path_url`": {
        return path_url;
      }
      case "`name`": {
        return name;
      }
      case "`bytes`": {
        return bytes;
      }
      case "`is_cloud`": {
        return is_cloud;
      }
      case "`file_size`": {
        return file_size;
      }
      case "`create_time`": {
        return create_time;
      }
      case "`file_type`": {
        return file_type;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void updateAutoIncrement(FileDbBean model, Number id) {
    // Receives the key SQLite generated for a fresh insert; longValue accepts any Number subtype
    // for the long field.
    model.setId(id.longValue());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, FileDbBean model) {
    // id is left out so SQLite assigns it; these eight keys match the columns of
    // getInsertStatementQuery.
    values.put("`web_url`", model.getWeb_url());
    values.put("`path_url`", model.getPath_url());
    values.put("`name`", model.getName());
    values.put("`bytes`", model.getBytes());
    values.put("`is_cloud`", model.getIs_cloud());
    values.put("`file_size`", model.getFile_size());
    values.put("`create_time`", model.getCreate_time());
    values.put("`file_type`", model.getFile_type());
  }

  @Override
  public final void bindToContentValues(ContentValues values, FileDbBean model) {
    // Puts id first, then the same eight columns, for writes that carry an explicit key.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, FileDbBean model, int start) {
    // Parameters are 1-based and shifted by start. With start 0 they fill the eight placeholders
    // of the insert-only query; with start 1 they fill slots 2 to 9, after id.
    statement.bindStringOrNull(1 + start, model.getWeb_url());
    statement.bindStringOrNull(2 + start, model.getPath_url());
    statement.bindStringOrNull(3 + start, model.getName());
    // int fields are widened to long for binding, and null strings are bound as SQL NULL.
    statement.bindLong(4 + start, model.getBytes());
    statement.bindLong(5 + start, model.getIs_cloud());
    statement.bindStringOrNull(6 + start, model.getFile_size());
    statement.bindStringOrNull(7 + start, model.getCreate_time());
    statement.bindStringOrNull(8 + start, model.getFile_type());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, FileDbBean model) {
    // Fills the nine-parameter compiled insert: id goes in slot 1 and the rest come from the
    // shared binder offset by one.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, FileDbBean model) {
    // Slots 1 to 9 follow the SET list, including id itself, and slot 10 repeats id for the WHERE
    // clause, so the row is matched and rewritten by the same key.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getWeb_url());
    statement.bindStringOrNull(3, model.getPath_url());
    statement.bindStringOrNull(4, model.getName());
    statement.bindLong(5, model.getBytes());
    statement.bindLong(6, model.getIs_cloud());
    statement.bindStringOrNull(7, model.getFile_size());
    statement.bindStringOrNull(8, model.getCreate_time());
    statement.bindStringOrNull(9, model.getFile_type());
    statement.bindLong(10, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, FileDbBean model) {
    // Deletes by primary key only; the other fields play no part.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, FileDbBean model) {
    // Each column is read by name, and the OrDefault getters give 0 or null when a column is
    // absent or NULL, so a cursor holding only some columns still loads.
    model.setId(cursor.getLongOrDefault("id"));
    model.setWeb_url(cursor.getStringOrDefault("web_url"));
    model.setPath_url(cursor.getStringOrDefault("path_url"));
    model.setName(cursor.getStringOrDefault("name"));
    model.setBytes(cursor.getIntOrDefault("bytes"));
    model.setIs_cloud(cursor.getIntOrDefault("is_cloud"));
    model.setFile_size(cursor.getStringOrDefault("file_size"));
    model.setCreate_time(cursor.getStringOrDefault("create_time"));
    model.setFile_type(cursor.getStringOrDefault("file_type"));
  }

  @Override
  public final boolean exists(FileDbBean model, DatabaseWrapper wrapper) {
    // A non-positive id counts as never saved and returns false without a query. Otherwise a count
    // query by key decides: for example, id 5 with no row 5 gives false, so the saver inserts.
    return model.getId() > 0
    && SQLite.selectCountOf()
    .from(FileDbBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(FileDbBean model) {
    // The primary condition is only id equality, and exists() reuses it for its count query.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT stops SQLite from reusing ids of deleted rows, and IF NOT EXISTS lets the
    // statement run against an existing table without error.
    return "CREATE TABLE IF NOT EXISTS `FileDbBean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `web_url` TEXT, `path_url` TEXT, `name` TEXT, `bytes` INTEGER, `is_cloud` INTEGER, `file_size` TEXT, `create_time` TEXT, `file_type` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Omits id so SQLite generates it; pairs with bindToInsertStatement at start 0.
    return "INSERT INTO `FileDbBean`(`web_url`,`path_url`,`name`,`bytes`,`is_cloud`,`file_size`,`create_time`,`file_type`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Includes id as the first placeholder, filled by bindToStatement.
    return "INSERT INTO `FileDbBean`(`id`,`web_url`,`path_url`,`name`,`bytes`,`is_cloud`,`file_size`,`create_time`,`file_type`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `FileDbBean` SET `id`=?,`web_url`=?,`path_url`=?,`name`=?,`bytes`=?,`is_cloud`=?,`file_size`=?,`create_time`=?,`file_type`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `FileDbBean` WHERE `id`=?";
  }

  public FileDbBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }
}
