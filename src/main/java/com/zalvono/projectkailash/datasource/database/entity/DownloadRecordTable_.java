/*
 * Registers the three columns of DownloadRecordTable with ObjectBox: the key, the item id and the
 * local URI string. The store reads the column list, the key property, the entity id and name, and
 * the cursor factory through the getters at the bottom, each of which returns a static made once.
 */
package com.zalvono.projectkailash.datasource.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox metadata for DownloadRecordTable. The numeric property ids are what the store knows each column by,
 * so they must not be renumbered or reused for another field.
 */
public final class DownloadRecordTable_ implements EntityInfo<DownloadRecordTable> {

  // region Internal API
  public static final Class<DownloadRecordTable> __ENTITY_CLASS = DownloadRecordTable.class;

  /**
   * Hands out a new DownloadRecordTableCursor for every transaction-bound cursor the store opens.
   */
  public static final CursorFactory<DownloadRecordTable> __CURSOR_FACTORY = new DownloadRecordTableCursor.Factory();
  static final DownloadRecordTableIdGetter __ID_GETTER = new DownloadRecordTableIdGetter();
  // endregion

  public final static DownloadRecordTable_ __INSTANCE = new DownloadRecordTable_();

  // region Members
  public final static Property<DownloadRecordTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  /**
   * itemId is primitive long, so a record always holds a number, which is 0 when unset.
   */
  public final static Property<DownloadRecordTable> itemId = new Property<>(__INSTANCE, 1, 2, long.class, "itemId");
  /**
   * Position 2 and property id 3, the last of the three entries.
   */
  public final static Property<DownloadRecordTable> localUri = new Property<>(__INSTANCE, 2, 3, String.class, "localUri");

  /**
   * The three Property fields must be declared above this array, since static fields are set top
   * to bottom.
   */
  @SuppressWarnings("unchecked")
  public final static Property<DownloadRecordTable>[] __ALL_PROPERTIES = new Property[] {
      id,
      itemId,
      localUri
  };
  public final static Property<DownloadRecordTable> __ID_PROPERTY = id;
  // endregion

  public static final int __ENTITY_ID = 28;
  public static final String __ENTITY_NAME = "DownloadRecordTable";
  public static final String __DB_NAME = "DownloadRecordTable";

  /**
   * Returns the key the entity carries; put writes the assigned key back into it.
   */
  static final class DownloadRecordTableIdGetter implements IdGetter<DownloadRecordTable> {
    @Override
    public long getId(DownloadRecordTable object) {
      return object.getId();
    }
  }

  @Override
  public int getEntityId() { return __ENTITY_ID; }

  @Override
  public String getEntityName() { return __ENTITY_NAME; }

  @Override
  public Class<DownloadRecordTable> getEntityClass() { return __ENTITY_CLASS; }

  @Override
  public String getDbName() { return __DB_NAME; }

  @Override
  public Property<DownloadRecordTable>[] getAllProperties() { return __ALL_PROPERTIES; }

  @Override
  public Property<DownloadRecordTable> getIdProperty() { return __ID_PROPERTY; }

  @Override
  public IdGetter<DownloadRecordTable> getIdGetter() { return __ID_GETTER; }

  @Override
  public CursorFactory<DownloadRecordTable> getCursorFactory() { return __CURSOR_FACTORY; }
}
