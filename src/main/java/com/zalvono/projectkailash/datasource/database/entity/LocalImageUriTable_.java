/*
 * Describes the LocalImageUriTable entity to ObjectBox: five plain columns keyed by id, with no
 * relations and no converters. LocalImageUriTableCursor reads the key through __ID_GETTER and
 * writes the assigned key back after each put. __INSTANCE comes before the properties because they
 * capture it while static fields initialize in order.
 */
package com.zalvono.projectkailash.datasource.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox metadata for LocalImageUriTable. The numeric property ids are what the store knows each column by,
 * so they must not be renumbered or reused for another field.
 */
public final class LocalImageUriTable_ implements EntityInfo<LocalImageUriTable> {

  // region Internal API
  public static final Class<LocalImageUriTable> __ENTITY_CLASS = LocalImageUriTable.class;

  /**
   * Builds a LocalImageUriTableCursor for each transaction the store opens on this entity.
   */
  public static final CursorFactory<LocalImageUriTable> __CURSOR_FACTORY = new LocalImageUriTableCursor.Factory();
  static final LocalImageUriTableIdGetter __ID_GETTER = new LocalImageUriTableIdGetter();
  // endregion

  public final static LocalImageUriTable_ __INSTANCE = new LocalImageUriTable_();

  // region Members
  public final static Property<LocalImageUriTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  /**
   * itemId is an ordinary long column, not the key; the key is id.
   */
  public final static Property<LocalImageUriTable> itemId = new Property<>(__INSTANCE, 1, 2, long.class, "itemId");
  public final static Property<LocalImageUriTable> localUri = new Property<>(__INSTANCE, 2, 3, String.class, "localUri");
  public final static Property<LocalImageUriTable> thumbMtime = new Property<>(__INSTANCE, 3, 4, long.class, "thumbMtime");
  /**
   * Boolean.class makes the field boxed, so three states can be told apart: null, false and true.
   */
  public final static Property<LocalImageUriTable> migratedToGen2 = new Property<>(__INSTANCE, 4, 5, Boolean.class, "migratedToGen2");

  /**
   * Ordered by ordinal, from id at index 0 to migratedToGen2 at index 4.
   */
  @SuppressWarnings("unchecked")
  public final static Property<LocalImageUriTable>[] __ALL_PROPERTIES = new Property[] {
      id,
      itemId,
      localUri,
      thumbMtime,
      migratedToGen2
  };
  public final static Property<LocalImageUriTable> __ID_PROPERTY = id;
  // endregion

  public static final int __ENTITY_ID = 19;
  public static final String __ENTITY_NAME = "LocalImageUriTable";
  public static final String __DB_NAME = "LocalImageUriTable";

  static final class LocalImageUriTableIdGetter implements IdGetter<LocalImageUriTable> {
    @Override
    public long getId(LocalImageUriTable object) {
      // Returns id. A 0 tells LocalImageUriTableCursor.put to let the store assign a new key.
      return object.getId();
    }
  }

  @Override
  public int getEntityId() { return __ENTITY_ID; }

  @Override
  public String getEntityName() { return __ENTITY_NAME; }

  @Override
  public Class<LocalImageUriTable> getEntityClass() { return __ENTITY_CLASS; }

  @Override
  public String getDbName() { return __DB_NAME; }

  /**
   * Returns the shared array itself, so callers must not modify it.
   */
  @Override
  public Property<LocalImageUriTable>[] getAllProperties() { return __ALL_PROPERTIES; }

  @Override
  public Property<LocalImageUriTable> getIdProperty() { return __ID_PROPERTY; }

  @Override
  public IdGetter<LocalImageUriTable> getIdGetter() { return __ID_GETTER; }

  @Override
  public CursorFactory<LocalImageUriTable> getCursorFactory() { return __CURSOR_FACTORY; }
}
