/*
 * Describes FolderImageTable to ObjectBox: its class, three long columns, which column is the key,
 * and a to-one link to ImageTable through the imageId column. FolderImageTableCursor takes its ids
 * through __ID_GETTER, and getCursorFactory hands the store the factory that builds that cursor.
 * Java runs these static initializers top to bottom, so __INSTANCE must exist before the
 * properties that take it, and imageId before the RelationInfo that takes it.
 */
package com.zalvono.projectkailash.datasource.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

/**
 * ObjectBox metadata for FolderImageTable. The numeric property ids are what the store knows each column by,
 * so they must not be renumbered or reused for another field.
 */
public final class FolderImageTable_ implements EntityInfo<FolderImageTable> {

  // region Internal API
  public static final Class<FolderImageTable> __ENTITY_CLASS = FolderImageTable.class;

  /**
   * Returned by getCursorFactory; its createCursor wraps the transaction and native cursor handle
   * in a new FolderImageTableCursor.
   */
  public static final CursorFactory<FolderImageTable> __CURSOR_FACTORY = new FolderImageTableCursor.Factory();
  /**
   * One shared instance: FolderImageTableCursor copies this reference into its ID_GETTER, so both
   * read the key through getPid.
   */
  static final FolderImageTableIdGetter __ID_GETTER = new FolderImageTableIdGetter();
  // endregion

  public final static FolderImageTable_ __INSTANCE = new FolderImageTable_();

  // region Members
  public final static Property<FolderImageTable> pid = new Property<>(__INSTANCE, 0, 1, long.class, "pid", true, "pid");
  public final static Property<FolderImageTable> folderId = new Property<>(__INSTANCE, 1, 2, long.class, "folderId");
  /**
   * Holds the ImageTable id that the image relation points at; the RelationInfo below names this
   * column as its target-id column.
   */
  public final static Property<FolderImageTable> imageId = new Property<>(__INSTANCE, 2, 3, long.class, "imageId", true);

  /**
   * Java cannot create an array of a generic type, so a raw Property[] is built and the unchecked
   * warning is suppressed; each entry sits at the index passed as its ordinal.
   */
  @SuppressWarnings("unchecked")
  public final static Property<FolderImageTable>[] __ALL_PROPERTIES = new Property[] {
      pid,
      folderId,
      imageId
  };
  public final static Property<FolderImageTable> __ID_PROPERTY = pid;

  /**
   * Declared after imageId and __INSTANCE on purpose: placed above either, it would receive null
   * during static initialization.
   */
  public final static RelationInfo<FolderImageTable, ImageTable> image = new RelationInfo<>(__INSTANCE, ImageTable_.__INSTANCE, imageId, new ToOneGetter<FolderImageTable, ImageTable>() {
        @Override
        public ToOne<ImageTable> getToOne(FolderImageTable entity) {
          return entity.image;
        }
      });
  // endregion

  public static final int __ENTITY_ID = 18;
  public static final String __ENTITY_NAME = "FolderImageTable";
  public static final String __DB_NAME = "FolderImageTable";

  static final class FolderImageTableIdGetter implements IdGetter<FolderImageTable> {
    @Override
    public long getId(FolderImageTable object) {
      // Same key that FolderImageTableCursor.put sends to the store and then overwrites with the
      // assigned id.
      return object.getPid();
    }
  }

  @Override
  public int getEntityId() { return __ENTITY_ID; }

  @Override
  public String getEntityName() { return __ENTITY_NAME; }

  @Override
  public Class<FolderImageTable> getEntityClass() { return __ENTITY_CLASS; }

  @Override
  public String getDbName() { return __DB_NAME; }

  /**
   * Returns the shared static array itself, not a copy.
   */
  @Override
  public Property<FolderImageTable>[] getAllProperties() { return __ALL_PROPERTIES; }

  @Override
  public Property<FolderImageTable> getIdProperty() { return __ID_PROPERTY; }

  @Override
  public IdGetter<FolderImageTable> getIdGetter() { return __ID_GETTER; }

  @Override
  public CursorFactory<FolderImageTable> getCursorFactory() { return __CURSOR_FACTORY; }
}
