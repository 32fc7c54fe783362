/*
 * Describes the NormalContentImageTable entity to ObjectBox: an album link row keyed by pid, with
 * albumId, an optional providerUserId and a to-one link to ImageTable stored in imageId.
 * NormalContentImageTableCursor reads the key through __ID_GETTER and, on put, stores a new image
 * target before the row. Static fields initialize in textual order, so __INSTANCE precedes the
 * properties, and imageId precedes the image relation that captures it.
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
 * ObjectBox metadata for NormalContentImageTable. The numeric property ids are what the store knows each column by,
 * so they must not be renumbered or reused for another field.
 */
public final class NormalContentImageTable_ implements EntityInfo<NormalContentImageTable> {

  // region Internal API
  public static final Class<NormalContentImageTable> __ENTITY_CLASS = NormalContentImageTable.class;

  /**
   * Builds a NormalContentImageTableCursor bound to each transaction the store opens on this
   * entity.
   */
  public static final CursorFactory<NormalContentImageTable> __CURSOR_FACTORY = new NormalContentImageTableCursor.Factory();
  static final NormalContentImageTableIdGetter __ID_GETTER = new NormalContentImageTableIdGetter();
  // endregion

  public final static NormalContentImageTable_ __INSTANCE = new NormalContentImageTable_();

  // region Members
  public final static Property<NormalContentImageTable> pid = new Property<>(__INSTANCE, 0, 1, long.class, "pid", true, "pid");
  /**
   * albumId is a plain long column, so a row with no album reads as 0, not null.
   */
  public final static Property<NormalContentImageTable> albumId = new Property<>(__INSTANCE, 1, 2, long.class, "albumId");
  /**
   * Long.class: the field is boxed, so a row can have no provider user (null).
   */
  public final static Property<NormalContentImageTable> providerUserId = new Property<>(__INSTANCE, 2, 3, Long.class, "providerUserId");
  /**
   * Virtual column: no entity field holds it. It mirrors image.targetId, which is how
   * newWithImageId links an image by id alone without loading it.
   */
  public final static Property<NormalContentImageTable> imageId = new Property<>(__INSTANCE, 3, 4, long.class, "imageId", true);

  @SuppressWarnings("unchecked")
  public final static Property<NormalContentImageTable>[] __ALL_PROPERTIES = new Property[] {
      pid,
      albumId,
      providerUserId,
      imageId
  };
  public final static Property<NormalContentImageTable> __ID_PROPERTY = pid;

  /**
   * Ties the image ToOne to imageId. ObjectBox uses the getter to reach the entity's ToOne when it
   * resolves or sets the ImageTable target.
   */
  public final static RelationInfo<NormalContentImageTable, ImageTable> image = new RelationInfo<>(__INSTANCE, ImageTable_.__INSTANCE, imageId, new ToOneGetter<NormalContentImageTable, ImageTable>() {
        @Override
        public ToOne<ImageTable> getToOne(NormalContentImageTable entity) {
          return entity.image;
        }
      });
  // endregion

  public static final int __ENTITY_ID = 8;
  public static final String __ENTITY_NAME = "NormalContentImageTable";
  public static final String __DB_NAME = "NormalContentImageTable";

  static final class NormalContentImageTableIdGetter implements IdGetter<NormalContentImageTable> {
    @Override
    public long getId(NormalContentImageTable object) {
      // Returns pid, the key, not albumId. A 0 means the row is unsaved and makes the cursor's put
      // ask the store for a new key.
      return object.getPid();
    }
  }

  @Override
  public int getEntityId() { return __ENTITY_ID; }

  @Override
  public String getEntityName() { return __ENTITY_NAME; }

  @Override
  public Class<NormalContentImageTable> getEntityClass() { return __ENTITY_CLASS; }

  @Override
  public String getDbName() { return __DB_NAME; }

  /**
   * Returns the shared array itself, so callers must not modify it.
   */
  @Override
  public Property<NormalContentImageTable>[] getAllProperties() { return __ALL_PROPERTIES; }

  @Override
  public Property<NormalContentImageTable> getIdProperty() { return __ID_PROPERTY; }

  @Override
  public IdGetter<NormalContentImageTable> getIdGetter() { return __ID_GETTER; }

  @Override
  public CursorFactory<NormalContentImageTable> getCursorFactory() { return __CURSOR_FACTORY; }
}
