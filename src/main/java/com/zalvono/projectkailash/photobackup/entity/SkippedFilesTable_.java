/*
 * Describes the SkippedFilesTable entity to ObjectBox in the same layout as BackupRecordTable_:
 * entity id 26, five properties with store ids 1 to 5, an id getter that reads the entity's id,
 * and a factory that makes SkippedFilesTableCursor. Static fields initialize in source order. So
 * __INSTANCE must stay above the Property fields, and those must stay above __ALL_PROPERTIES.
 */
package com.zalvono.projectkailash.photobackup.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox metadata for SkippedFilesTable. The numeric property ids are what the store knows each column by,
 * so they must not be renumbered or reused for another field.
 */
public final class SkippedFilesTable_ implements EntityInfo<SkippedFilesTable> {

  // region Internal API
  public static final Class<SkippedFilesTable> __ENTITY_CLASS = SkippedFilesTable.class;

  public static final CursorFactory<SkippedFilesTable> __CURSOR_FACTORY = new SkippedFilesTableCursor.Factory();
  /**
   * Shared with SkippedFilesTableCursor, which reads keys through it.
   */
  static final SkippedFilesTableIdGetter __ID_GETTER = new SkippedFilesTableIdGetter();
  // endregion

  public final static SkippedFilesTable_ __INSTANCE = new SkippedFilesTable_();

  // region Members
  public final static Property<SkippedFilesTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  public final static Property<SkippedFilesTable> uri = new Property<>(__INSTANCE, 1, 2, String.class, "uri");
  public final static Property<SkippedFilesTable> path = new Property<>(__INSTANCE, 2, 3, String.class, "path");
  /**
   * Stores the SkippedType ordinal as a plain int, and toLibItem maps rows back by enum position.
   * Reordering that enum changes what existing rows decode to.
   */
  public final static Property<SkippedFilesTable> type = new Property<>(__INSTANCE, 3, 4, int.class, "type");
  /**
   * A boxed Boolean to match the Kotlin Boolean? field, so the column can keep that field's null
   * default.
   */
  public final static Property<SkippedFilesTable> migratedToGen2 = new Property<>(__INSTANCE, 4, 5, Boolean.class, "migratedToGen2");

  /**
   * The order follows each property's position argument, 0 to 4.
   */
  @SuppressWarnings("unchecked")
  public final static Property<SkippedFilesTable>[] __ALL_PROPERTIES = new Property[] {
      id,
      uri,
      path,
      type,
      migratedToGen2
  };
  public final static Property<SkippedFilesTable> __ID_PROPERTY = id;
  // endregion

  public static final int __ENTITY_ID = 26;
  public static final String __ENTITY_NAME = "SkippedFilesTable";
  public static final String __DB_NAME = "SkippedFilesTable";

  static final class SkippedFilesTableIdGetter implements IdGetter<SkippedFilesTable> {
    @Override
    public long getId(SkippedFilesTable object) {
      return object.getId();
    }
  }

  @Override
  public int getEntityId() { return __ENTITY_ID; }

  @Override
  public String getEntityName() { return __ENTITY_NAME; }

  @Override
  public Class<SkippedFilesTable> getEntityClass() { return __ENTITY_CLASS; }

  @Override
  public String getDbName() { return __DB_NAME; }

  @Override
  public Property<SkippedFilesTable>[] getAllProperties() { return __ALL_PROPERTIES; }

  @Override
  public Property<SkippedFilesTable> getIdProperty() { return __ID_PROPERTY; }

  @Override
  public IdGetter<SkippedFilesTable> getIdGetter() { return __ID_GETTER; }

  @Override
  public CursorFactory<SkippedFilesTable> getCursorFactory() { return __CURSOR_FACTORY; }
}
