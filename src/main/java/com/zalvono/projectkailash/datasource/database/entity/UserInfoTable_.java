/*
 * Describes UserInfoTable to ObjectBox: the id key, the name column and the profile column, with
 * the id getter and cursor factory that UserInfoTableCursor is built on. Static fields initialise
 * in textual order, so __INSTANCE is ready before the properties that take it.
 */
package com.zalvono.projectkailash.datasource.database.entity;

import com.zalvono.projectkailash.datasource.database.entity.propertyconverter.SASPersonalProfileConverter;
import com.zalvono.projectkailash.datasource.network.vo.objects.SASPersonalProfile;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox metadata for UserInfoTable. The numeric property ids are what the store knows each column by,
 * so they must not be renumbered or reused for another field.
 */
public final class UserInfoTable_ implements EntityInfo<UserInfoTable> {

  // region Internal API
  public static final Class<UserInfoTable> __ENTITY_CLASS = UserInfoTable.class;

  /**
   * Used by getCursorFactory to open a UserInfoTableCursor for each transaction.
   */
  public static final CursorFactory<UserInfoTable> __CURSOR_FACTORY = new UserInfoTableCursor.Factory();
  /**
   * Shared with UserInfoTableCursor, whose getId delegates to it.
   */
  static final UserInfoTableIdGetter __ID_GETTER = new UserInfoTableIdGetter();
  // endregion

  public final static UserInfoTable_ __INSTANCE = new UserInfoTable_();

  // region Members
  public final static Property<UserInfoTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  public final static Property<UserInfoTable> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");
  /**
   * Stored as a String; SASPersonalProfileConverter turns the SASPersonalProfile object into that
   * string on write and back on read, so a query on this property sees only the string form.
   */
  public final static Property<UserInfoTable> profile = new Property<>(__INSTANCE, 2, 3, String.class, "profile", false, "profile", SASPersonalProfileConverter.class, SASPersonalProfile.class);

  /**
   * A raw array because Java cannot create generic arrays; the order follows the ordinals id,
   * name, profile.
   */
  @SuppressWarnings("unchecked")
  public final static Property<UserInfoTable>[] __ALL_PROPERTIES = new Property[] {
      id,
      name,
      profile
  };
  public final static Property<UserInfoTable> __ID_PROPERTY = id;
  // endregion

  public static final int __ENTITY_ID = 20;
  public static final String __ENTITY_NAME = "UserInfoTable";
  public static final String __DB_NAME = "UserInfoTable";

  static final class UserInfoTableIdGetter implements IdGetter<UserInfoTable> {
    @Override
    public long getId(UserInfoTable object) {
      // The user id is the row key, since UserInfoTable assigns its own ids.
      return object.getId();
    }
  }

  @Override
  public int getEntityId() { return __ENTITY_ID; }

  @Override
  public String getEntityName() { return __ENTITY_NAME; }

  @Override
  public Class<UserInfoTable> getEntityClass() { return __ENTITY_CLASS; }

  @Override
  public String getDbName() { return __DB_NAME; }

  @Override
  public Property<UserInfoTable>[] getAllProperties() { return __ALL_PROPERTIES; }

  @Override
  public Property<UserInfoTable> getIdProperty() { return __ID_PROPERTY; }

  @Override
  public IdGetter<UserInfoTable> getIdGetter() { return __ID_GETTER; }

  @Override
  public CursorFactory<UserInfoTable> getCursorFactory() { return __CURSOR_FACTORY; }
}
