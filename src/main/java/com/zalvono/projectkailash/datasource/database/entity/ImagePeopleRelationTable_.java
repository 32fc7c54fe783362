/*
 * Describes the ImagePeopleRelationTable entity to ObjectBox: its columns, its pid key, its link
 * to ImageTable, how to make cursors and how to read keys. The store reads all of this through the
 * EntityInfo getters at the bottom. ImagePeopleRelationTableCursor reads keys through __ID_GETTER,
 * and ImageTable_.peopleRelation uses imageId to find the rows that point at an image. Static
 * fields initialize in textual order, so each field here comes after the fields it refers to.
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
 * ObjectBox metadata for ImagePeopleRelationTable. The numeric property ids are what the store knows each column by,
 * so they must not be renumbered or reused for another field.
 */
public final class ImagePeopleRelationTable_ implements EntityInfo<ImagePeopleRelationTable> {

  // region Internal API
  public static final Class<ImagePeopleRelationTable> __ENTITY_CLASS = ImagePeopleRelationTable.class;

  /**
   * Every cursor the store opens for this entity comes from this factory, which binds a new
   * ImagePeopleRelationTableCursor to the given transaction.
   */
  public static final CursorFactory<ImagePeopleRelationTable> __CURSOR_FACTORY = new ImagePeopleRelationTableCursor.Factory();
  static final ImagePeopleRelationTableIdGetter __ID_GETTER = new ImagePeopleRelationTableIdGetter();
  // endregion

  public final static ImagePeopleRelationTable_ __INSTANCE = new ImagePeopleRelationTable_();

  // region Members
  public final static Property<ImagePeopleRelationTable> pid = new Property<>(__INSTANCE, 0, 1, long.class, "pid", true, "pid");
  /**
   * Property arguments are the ordinal (the entry's index in __ALL_PROPERTIES), then the model id,
   * Java type and name. Here id is a plain column, not the key; the key is pid.
   */
  public final static Property<ImagePeopleRelationTable> id = new Property<>(__INSTANCE, 1, 2, long.class, "id");
  public final static Property<ImagePeopleRelationTable> inTeamLib = new Property<>(__INSTANCE, 2, 3, boolean.class, "inTeamLib");
  /**
   * The trailing true marks imageId as virtual: no entity field holds it, and its value is the
   * target id of the image ToOne. Both the image relation below and ImageTable_.peopleRelation use
   * this column.
   */
  public final static Property<ImagePeopleRelationTable> imageId = new Property<>(__INSTANCE, 3, 4, long.class, "imageId", true);

  @SuppressWarnings("unchecked")
  public final static Property<ImagePeopleRelationTable>[] __ALL_PROPERTIES = new Property[] {
      pid,
      id,
      inTeamLib,
      imageId
  };
  public final static Property<ImagePeopleRelationTable> __ID_PROPERTY = pid;

  /**
   * Ties the image ToOne to the imageId column. It must come after imageId, or it would capture
   * null while the class initializes.
   */
  public final static RelationInfo<ImagePeopleRelationTable, ImageTable> image = new RelationInfo<>(__INSTANCE, ImageTable_.__INSTANCE, imageId, new ToOneGetter<ImagePeopleRelationTable, ImageTable>() {
        @Override
        public ToOne<ImageTable> getToOne(ImagePeopleRelationTable entity) {
          // Hands ObjectBox the entity's own ToOne, so the store can read or set the ImageTable
          // target id.
          return entity.image;
        }
      });
  // endregion

  public static final int __ENTITY_ID = 22;
  public static final String __ENTITY_NAME = "ImagePeopleRelationTable";
  public static final String __DB_NAME = "ImagePeopleRelationTable";

  static final class ImagePeopleRelationTableIdGetter implements IdGetter<ImagePeopleRelationTable> {
    @Override
    public long getId(ImagePeopleRelationTable object) {
      // Returns pid. A 0 here marks an unsaved row, and the cursor's put writes the store-assigned
      // key back.
      return object.getPid();
    }
  }

  @Override
  public int getEntityId() { return __ENTITY_ID; }

  @Override
  public String getEntityName() { return __ENTITY_NAME; }

  @Override
  public Class<ImagePeopleRelationTable> getEntityClass() { return __ENTITY_CLASS; }

  @Override
  public String getDbName() { return __DB_NAME; }

  @Override
  public Property<ImagePeopleRelationTable>[] getAllProperties() { return __ALL_PROPERTIES; }

  @Override
  public Property<ImagePeopleRelationTable> getIdProperty() { return __ID_PROPERTY; }

  @Override
  public IdGetter<ImagePeopleRelationTable> getIdGetter() { return __ID_GETTER; }

  /**
   * The same shared factory is handed out on every call.
   */
  @Override
  public CursorFactory<ImagePeopleRelationTable> getCursorFactory() { return __CURSOR_FACTORY; }
}
