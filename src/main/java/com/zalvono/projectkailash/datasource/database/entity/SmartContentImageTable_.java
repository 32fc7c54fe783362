/*
 * Describes SmartContentImageTable to ObjectBox: the pid key, categoryId, categoryType and
 * imageId, plus a to-one image relation through imageId. SmartContentImageTableCursor uses this
 * metadata as its entity info and shares __ID_GETTER. Its put stores a new image target before the
 * row itself. Static fields initialise in textual order, so __INSTANCE is set before the
 * properties and the relation that take it.
 */
package com.zalvono.projectkailash.datasource.database.entity;

import com.zalvono.projectkailash.datasource.AlbumRepository.SmartAlbumType;
import com.zalvono.projectkailash.datasource.database.entity.propertyconverter.SmartAlbumTypeConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

/**
 * ObjectBox metadata for SmartContentImageTable. The numeric property ids are what the store knows each column by,
 * so they must not be renumbered or reused for another field.
 */
public final class SmartContentImageTable_ implements EntityInfo<SmartContentImageTable> {

  // region Internal API
  public static final Class<SmartContentImageTable> __ENTITY_CLASS = SmartContentImageTable.class;

  /**
   * Builds a SmartContentImageTableCursor for each transaction and cursor handle the store passes
   * in.
   */
  public static final CursorFactory<SmartContentImageTable> __CURSOR_FACTORY = new SmartContentImageTableCursor.Factory();
  /**
   * SmartContentImageTableCursor copies this into its own ID_GETTER and answers getId through it.
   */
  static final SmartContentImageTableIdGetter __ID_GETTER = new SmartContentImageTableIdGetter();
  // endregion

  public final static SmartContentImageTable_ __INSTANCE = new SmartContentImageTable_();

  // region Members
  public final static Property<SmartContentImageTable> pid = new Property<>(__INSTANCE, 0, 1, long.class, "pid", true, "pid");
  public final static Property<SmartContentImageTable> categoryId = new Property<>(__INSTANCE, 1, 2, long.class, "categoryId");
  /**
   * SmartAlbumTypeConverter stores the type string; a null or unknown string reads back as
   * RECENTLY_ADDED.
   */
  public final static Property<SmartContentImageTable> categoryType = new Property<>(__INSTANCE, 2, 3, String.class, "categoryType", false, "categoryType", SmartAlbumTypeConverter.class, SmartAlbumType.class);
  /**
   * Target id of the image relation below; once put has stored a new ImageTable, this holds that
   * row's id.
   */
  public final static Property<SmartContentImageTable> imageId = new Property<>(__INSTANCE, 3, 4, long.class, "imageId", true);

  @SuppressWarnings("unchecked")
  public final static Property<SmartContentImageTable>[] __ALL_PROPERTIES = new Property[] {
      pid,
      categoryId,
      categoryType,
      imageId
  };
  public final static Property<SmartContentImageTable> __ID_PROPERTY = pid;

  /**
   * SmartContentImageTableCursor.put reads the same entity.image field as this getter.
   */
  public final static RelationInfo<SmartContentImageTable, ImageTable> image = new RelationInfo<>(__INSTANCE, ImageTable_.__INSTANCE, imageId, new ToOneGetter<SmartContentImageTable, ImageTable>() {
        @Override
        public ToOne<ImageTable> getToOne(SmartContentImageTable entity) {
          return entity.image;
        }
      });
  // endregion

  public static final int __ENTITY_ID = 14;
  public static final String __ENTITY_NAME = "SmartContentImageTable";
  public static final String __DB_NAME = "SmartContentImageTable";

  static final class SmartContentImageTableIdGetter implements IdGetter<SmartContentImageTable> {
    @Override
    public long getId(SmartContentImageTable object) {
      // Gives the key as the entity holds it; the cursor's put then sets it to the id the store
      // returned.
      return object.getPid();
    }
  }

  @Override
  public int getEntityId() { return __ENTITY_ID; }

  @Override
  public String getEntityName() { return __ENTITY_NAME; }

  @Override
  public Class<SmartContentImageTable> getEntityClass() { return __ENTITY_CLASS; }

  @Override
  public String getDbName() { return __DB_NAME; }

  /**
   * Returns the shared array itself, ordered pid, categoryId, categoryType, imageId.
   */
  @Override
  public Property<SmartContentImageTable>[] getAllProperties() { return __ALL_PROPERTIES; }

  @Override
  public Property<SmartContentImageTable> getIdProperty() { return __ID_PROPERTY; }

  @Override
  public IdGetter<SmartContentImageTable> getIdGetter() { return __ID_GETTER; }

  @Override
  public CursorFactory<SmartContentImageTable> getCursorFactory() { return __CURSOR_FACTORY; }
}
