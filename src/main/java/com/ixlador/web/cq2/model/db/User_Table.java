/*
 * Maps User objects to rows of the User table for DBFlow. The Property constants name the five
 * columns, the bind methods write model fields into insert, update and delete statements in that
 * column order, and loadFromCursor copies a row back into a model. uid is the primary key and the
 * only field used to find a row, in exists and in the WHERE of the update and delete statements.
 * User holds no references, so there are no foreign keys to save or resolve.
 */
package com.ixlador.web.cq2.model.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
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
public final class User_Table extends ModelAdapter<User> {

  public static final Property<Integer> uid = new Property<>(User.class, "uid");

  public static final Property<String> username = new Property<>(User.class, "username");

  public static final Property<String> headimg = new Property<>(User.class, "headimg");

  public static final Property<Integer> public_id = new Property<>(User.class, "public_id");

  public static final Property<Integer> user_id = new Property<>(User.class, "user_id");

  /**
   * Kept in the same column order as the insert and update SQL below.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{uid, username, headimg, public_id, user_id};

  public User_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<User> getModelClass() {
    return User.class;
  }

  @Override
  public final User newInstance() {
    return new User();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting lets "uid" and "`uid`" match alike; any other name throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`uid`":
        return uid;
      case "`username`":
        return username;
      case "`headimg`":
        return headimg;
      case "`public_id`":
        return public_id;
      case "`user_id`":
        return user_id;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, User model) {
    values.put("`uid`", model.getUid());
    values.put("`username`", model.getUsername());
    values.put("`headimg`", model.getHeadimg());
    values.put("`public_id`", model.getPublic_id());
    values.put("`user_id`", model.getUser_id());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, User model, int start) {
    // Indices are shifted by start: with start 0, uid binds at 1 and user_id at 5.
    statement.bindLong(1 + start, model.getUid());
    statement.bindStringOrNull(2 + start, model.getUsername());
    statement.bindStringOrNull(3 + start, model.getHeadimg());
    statement.bindLong(4 + start, model.getPublic_id());
    statement.bindLong(5 + start, model.getUser_id());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, User model) {
    // Positions 1 to 5 are the SET values in column order.
    statement.bindLong(1, model.getUid());
    statement.bindStringOrNull(2, model.getUsername());
    statement.bindStringOrNull(3, model.getHeadimg());
    statement.bindLong(4, model.getPublic_id());
    statement.bindLong(5, model.getUser_id());
    // Position 6 is the WHERE uid. Because the model's uid is bound at both 1 and 6, an update
    // finds its row by uid and leaves the key unchanged.
    statement.bindLong(6, model.getUid());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, User model) {
    statement.bindLong(1, model.getUid());
  }

  @Override
  public final String getCreationQuery() {
    // uid is the primary key; public_id and user_id are plain integers with no constraint.
    return "CREATE TABLE IF NOT EXISTS `User`(`uid` INTEGER, `username` TEXT, `headimg` TEXT, `public_id` INTEGER, `user_id` INTEGER, PRIMARY KEY(`uid`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, User model) {
    // Missing or NULL columns load as 0 or null through the OrDefault getters.
    model.setUid(cursor.getIntOrDefault("uid"));
    model.setUsername(cursor.getStringOrDefault("username"));
    model.setHeadimg(cursor.getStringOrDefault("headimg"));
    model.setPublic_id(cursor.getIntOrDefault("public_id"));
    model.setUser_id(cursor.getIntOrDefault("user_id"));
  }

  @Override
  public final boolean exists(User model, DatabaseWrapper wrapper) {
    // True when a row with the model's uid exists; User.checkUser runs the same uid lookup but
    // returns the row.
    return SQLite.selectCountOf()
    .from(User.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(User model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(uid.eq(model.getUid()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `User`(`uid`,`username`,`headimg`,`public_id`,`user_id`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `User` WHERE `uid`=?";
  }

  @Override
  public final String getTableName() {
    return "`User`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Six placeholders, the last being the WHERE uid bound by bindToUpdateStatement.
    return "UPDATE `User` SET `uid`=?,`username`=?,`headimg`=?,`public_id`=?,`user_id`=? WHERE `uid`=?";
  }
}
