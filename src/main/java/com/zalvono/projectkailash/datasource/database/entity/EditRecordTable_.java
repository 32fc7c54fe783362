/*
 * Lays out EditRecordTable for ObjectBox: a long key, the local URI text, and the save time in
 * seconds as a long. Each getter at the end returns a static built at class load, so the store and
 * the cursor share one property list, one id getter and one factory.
 */
package com.zalvono.projectkailash.datasource.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox metadata for EditRecordTable. The numeric property ids are what the store knows each column by,
 * so they must not be renumbered or reused for another field.
 */
public final class EditRecordTable_ implements EntityInfo<EditRecordTable> {

  // region Internal API
  public static final Class<EditRecordTable> __ENTITY_CLASS = EditRecordTable.class;

  /**
   * Each call opens a new EditRecordTableCursor over the transaction passed in.
   */
  public static final CursorFactory<EditRecordTable> __CURSOR_FACTORY = new EditRecordTableCursor.Factory();
  static final EditRecordTableIdGetter __ID_GETTER = new EditRecordTableIdGetter();
  // endregion

  public final static EditRecordTable_ __INSTANCE = new EditRecordTable_();

  // region Members
  public final static Property<EditRecordTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  public final static Property<EditRecordTable> localUri = new Property<>(__INSTANCE, 1, 2, String.class, "localUri");
  /**
   * editTimeSec is primitive long, at position 2 with property id 3, so an unset time reads as 0.
   */
  public final static Property<EditRecordTable> editTimeSec = new Property<>(__INSTANCE, 2, 3, long.class, "editTimeSec");

  /**
   * Listed in position order: localUri is element 1 and editTimeSec is element 2.
   */
  @SuppressWarnings("unchecked")
  public final static Property<EditRecordTable>[] __ALL_PROPERTIES = new Property[] {
      id,
      localUri,
      editTimeSec
  };
  /**
   * id, flagged true when built, is the key column.
   */
  public final static Property<EditRecordTable> __ID_PROPERTY = id;
  // endregion

  public static final int __ENTITY_ID = 27;
  public static final String __ENTITY_NAME = "EditRecordTable";
  public static final String __DB_NAME = "EditRecordTable";

  /**
   * Reads the key directly; 0 means the entity has not been put yet.
   */
  static final class EditRecordTableIdGetter implements IdGetter<EditRecordTable> {
    @Override
    public long getId(EditRecordTable object) {
      return object.getId();
    }
  }

  @Override
  public int getEntityId() { return __ENTITY_ID; }

  @Override
  public String getEntityName() { return __ENTITY_NAME; }

  @Override
  public Class<EditRecordTable> getEntityClass() { return __ENTITY_CLASS; }

  @Override
  public String getDbName() { return __DB_NAME; }

  @Override
  public Property<EditRecordTable>[] getAllProperties() { return __ALL_PROPERTIES; }

  @Override
  public Property<EditRecordTable> getIdProperty() { return __ID_PROPERTY; }

  @Override
  public IdGetter<EditRecordTable> getIdGetter() { return __ID_GETTER; }

  @Override
  public CursorFactory<EditRecordTable> getCursorFactory() { return __CURSOR_FACTORY; }
}
