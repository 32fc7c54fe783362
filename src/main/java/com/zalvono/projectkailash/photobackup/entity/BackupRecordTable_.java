/*
 * Describes the BackupRecordTable entity to ObjectBox: its class, entity id, names, thirteen
 * properties with their store ids, how to read an object's key, and how to make a cursor. The
 * store gets the cursor factory from an instance of this class, and that factory builds
 * BackupRecordTableCursor. That cursor reads keys through the same __ID_GETTER kept here. Static
 * fields initialize from top to bottom, so __INSTANCE must stay above the Property fields that
 * take it, and those must stay above __ALL_PROPERTIES, which lists them. If they were moved lower,
 * each would see null.
 */
package com.zalvono.projectkailash.photobackup.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox metadata for BackupRecordTable. The numeric property ids are what the store knows each column by,
 * so they must not be renumbered or reused for another field.
 */
public final class BackupRecordTable_ implements EntityInfo<BackupRecordTable> {

  // region Internal API
  public static final Class<BackupRecordTable> __ENTITY_CLASS = BackupRecordTable.class;

  /**
   * One shared factory; every cursor the store opens for this entity comes from it.
   */
  public static final CursorFactory<BackupRecordTable> __CURSOR_FACTORY = new BackupRecordTableCursor.Factory();
  /**
   * Package-private so BackupRecordTableCursor, in the same package, can read keys through it.
   */
  static final BackupRecordTableIdGetter __ID_GETTER = new BackupRecordTableIdGetter();
  // endregion

  public final static BackupRecordTable_ __INSTANCE = new BackupRecordTable_();

  // region Members
  public final static Property<BackupRecordTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  /**
   * The second argument is the property's position in __ALL_PROPERTIES and the third its store id;
   * here each id is one more than the position, e.g. path is position 1 and id 2.
   */
  public final static Property<BackupRecordTable> path = new Property<>(__INSTANCE, 1, 2, String.class, "path");
  public final static Property<BackupRecordTable> dbId = new Property<>(__INSTANCE, 2, 3, long.class, "dbId");
  public final static Property<BackupRecordTable> dataSource = new Property<>(__INSTANCE, 3, 4, String.class, "dataSource");
  public final static Property<BackupRecordTable> modifiedTime = new Property<>(__INSTANCE, 4, 5, long.class, "modifiedTime");
  public final static Property<BackupRecordTable> addedTime = new Property<>(__INSTANCE, 5, 6, long.class, "addedTime");
  public final static Property<BackupRecordTable> takenTime = new Property<>(__INSTANCE, 6, 7, long.class, "takenTime");
  public final static Property<BackupRecordTable> uploadTime = new Property<>(__INSTANCE, 7, 8, long.class, "uploadTime");
  public final static Property<BackupRecordTable> dbType = new Property<>(__INSTANCE, 8, 9, int.class, "dbType");
  public final static Property<BackupRecordTable> hadBeenCleaned = new Property<>(__INSTANCE, 9, 10, boolean.class, "hadBeenCleaned");
  public final static Property<BackupRecordTable> uploaded = new Property<>(__INSTANCE, 10, 11, boolean.class, "uploaded");
  public final static Property<BackupRecordTable> md5 = new Property<>(__INSTANCE, 11, 12, String.class, "md5");
  /**
   * A boxed Boolean, unlike the primitive boolean of hadBeenCleaned and uploaded, so this column
   * can hold null.
   */
  public final static Property<BackupRecordTable> migratedToGen2 = new Property<>(__INSTANCE, 12, 13, Boolean.class, "migratedToGen2");

  /**
   * The order must match each property's position argument, from id at 0 to migratedToGen2 at 12.
   */
  @SuppressWarnings("unchecked")
  public final static Property<BackupRecordTable>[] __ALL_PROPERTIES = new Property[] {
      id,
      path,
      dbId,
      dataSource,
      modifiedTime,
      addedTime,
      takenTime,
      uploadTime,
      dbType,
      hadBeenCleaned,
      uploaded,
      md5,
      migratedToGen2
  };
  public final static Property<BackupRecordTable> __ID_PROPERTY = id;
  // endregion

  public static final int __ENTITY_ID = 25;
  public static final String __ENTITY_NAME = "BackupRecordTable";
  public static final String __DB_NAME = "BackupRecordTable";

  static final class BackupRecordTableIdGetter implements IdGetter<BackupRecordTable> {
    @Override
    public long getId(BackupRecordTable object) {
      return object.getId();
    }
  }

  @Override
  public int getEntityId() { return __ENTITY_ID; }

  @Override
  public String getEntityName() { return __ENTITY_NAME; }

  @Override
  public Class<BackupRecordTable> getEntityClass() { return __ENTITY_CLASS; }

  @Override
  public String getDbName() { return __DB_NAME; }

  @Override
  public Property<BackupRecordTable>[] getAllProperties() { return __ALL_PROPERTIES; }

  @Override
  public Property<BackupRecordTable> getIdProperty() { return __ID_PROPERTY; }

  @Override
  public IdGetter<BackupRecordTable> getIdGetter() { return __ID_GETTER; }

  @Override
  public CursorFactory<BackupRecordTable> getCursorFactory() { return __CURSOR_FACTORY; }
}
