/*
 * Describes TagTable to ObjectBox: the id key and the name column, with the id getter and cursor
 * factory that TagTableCursor is built on. The id is assignable in TagTable, so put uses the
 * entity's own id as the key.
 */
package com.zalvono.projectkailash.datasource.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox metadata for TagTable. The numeric property ids are what the store knows each column by,
 * so they must not be renumbered or reused for another field.
 */
public final class TagTable_ implements EntityInfo<TagTable> {

  // region Internal API
  public static final Class<TagTable> __ENTITY_CLASS = TagTable.class;

  public static final CursorFactory<TagTable> __CURSOR_FACTORY = new TagTableCursor.Factory();
  /**
   * TagTableCursor reads this through its ID_GETTER for getId.
   */
  static final TagTableIdGetter __ID_GETTER = new TagTableIdGetter();
  // endregion

  public final static TagTable_ __INSTANCE = new TagTable_();

  // region Members
  public final static Property<TagTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  /**
   * A plain String column with no converter.
   */
  public final static Property<TagTable> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");

  @SuppressWarnings("unchecked")
  public final static Property<TagTable>[] __ALL_PROPERTIES = new Property[] {
      id,
      name
  };
  /**
   * Same object as id; the store finds the key of a TagTable through it.
   */
  public final static Property<TagTable> __ID_PROPERTY = id;
  // endregion

  public static final int __ENTITY_ID = 13;
  public static final String __ENTITY_NAME = "TagTable";
  public static final String __DB_NAME = "TagTable";

  static final class TagTableIdGetter implements IdGetter<TagTable> {
    @Override
    public long getId(TagTable object) {
      // Returns the id as the entity holds it; TagTableCursor.put overwrites it with the key the
      // store returns.
      return object.getId();
    }
  }

  @Override
  public int getEntityId() { return __ENTITY_ID; }

  @Override
  public String getEntityName() { return __ENTITY_NAME; }

  @Override
  public Class<TagTable> getEntityClass() { return __ENTITY_CLASS; }

  @Override
  public String getDbName() { return __DB_NAME; }

  @Override
  public Property<TagTable>[] getAllProperties() { return __ALL_PROPERTIES; }

  @Override
  public Property<TagTable> getIdProperty() { return __ID_PROPERTY; }

  @Override
  public IdGetter<TagTable> getIdGetter() { return __ID_GETTER; }

  @Override
  public CursorFactory<TagTable> getCursorFactory() { return __CURSOR_FACTORY; }
}
