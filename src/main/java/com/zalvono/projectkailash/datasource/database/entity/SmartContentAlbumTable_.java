/*
 * Describes SmartContentAlbumTable to ObjectBox: four properties with their store ids, pid as the
 * key, a to-one album relation carried by albumId, and the factories the store uses for ids and
 * cursors. All fields are static and initialise in textual order when the class loads, so
 * __INSTANCE exists before any Property or RelationInfo that takes it. The EntityInfo methods only
 * return these static values.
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
 * ObjectBox metadata for SmartContentAlbumTable. The numeric property ids are what the store knows each column by,
 * so they must not be renumbered or reused for another field.
 */
public final class SmartContentAlbumTable_ implements EntityInfo<SmartContentAlbumTable> {

  // region Internal API
  public static final Class<SmartContentAlbumTable> __ENTITY_CLASS = SmartContentAlbumTable.class;

  /**
   * Creates the cursors for this entity; getCursorFactory hands it to the store.
   */
  public static final CursorFactory<SmartContentAlbumTable> __CURSOR_FACTORY = new SmartContentAlbumTableCursor.Factory();
  static final SmartContentAlbumTableIdGetter __ID_GETTER = new SmartContentAlbumTableIdGetter();
  // endregion

  public final static SmartContentAlbumTable_ __INSTANCE = new SmartContentAlbumTable_();

  // region Members
  public final static Property<SmartContentAlbumTable> pid = new Property<>(__INSTANCE, 0, 1, long.class, "pid", true, "pid");
  public final static Property<SmartContentAlbumTable> categoryId = new Property<>(__INSTANCE, 1, 2, long.class, "categoryId");
  /**
   * Kept as a String column: SmartAlbumTypeConverter writes the SmartAlbumType as its type string
   * and reads it back, so queries on this property compare type strings.
   */
  public final static Property<SmartContentAlbumTable> categoryType = new Property<>(__INSTANCE, 2, 3, String.class, "categoryType", false, "categoryType", SmartAlbumTypeConverter.class, SmartAlbumType.class);
  /**
   * Holds the AlbumTable id of the album relation below, which links through this property.
   */
  public final static Property<SmartContentAlbumTable> albumId = new Property<>(__INSTANCE, 3, 4, long.class, "albumId", true);

  /**
   * Java cannot create a generic array, so a raw one is assigned; its order matches the ordinals 0
   * to 3.
   */
  @SuppressWarnings("unchecked")
  public final static Property<SmartContentAlbumTable>[] __ALL_PROPERTIES = new Property[] {
      pid,
      categoryId,
      categoryType,
      albumId
  };
  public final static Property<SmartContentAlbumTable> __ID_PROPERTY = pid;

  /**
   * Targets AlbumTable_ through albumId; the getter lets the library reach an entity's album field
   * directly.
   */
  public final static RelationInfo<SmartContentAlbumTable, AlbumTable> album = new RelationInfo<>(__INSTANCE, AlbumTable_.__INSTANCE, albumId, new ToOneGetter<SmartContentAlbumTable, AlbumTable>() {
        @Override
        public ToOne<AlbumTable> getToOne(SmartContentAlbumTable entity) {
          return entity.album;
        }
      });
  // endregion

  public static final int __ENTITY_ID = 15;
  public static final String __ENTITY_NAME = "SmartContentAlbumTable";
  public static final String __DB_NAME = "SmartContentAlbumTable";

  static final class SmartContentAlbumTableIdGetter implements IdGetter<SmartContentAlbumTable> {
    @Override
    public long getId(SmartContentAlbumTable object) {
      return object.getPid();
    }
  }

  @Override
  public int getEntityId() { return __ENTITY_ID; }

  @Override
  public String getEntityName() { return __ENTITY_NAME; }

  @Override
  public Class<SmartContentAlbumTable> getEntityClass() { return __ENTITY_CLASS; }

  @Override
  public String getDbName() { return __DB_NAME; }

  /**
   * Returns the shared static array itself, not a copy.
   */
  @Override
  public Property<SmartContentAlbumTable>[] getAllProperties() { return __ALL_PROPERTIES; }

  @Override
  public Property<SmartContentAlbumTable> getIdProperty() { return __ID_PROPERTY; }

  @Override
  public IdGetter<SmartContentAlbumTable> getIdGetter() { return __ID_GETTER; }

  @Override
  public CursorFactory<SmartContentAlbumTable> getCursorFactory() { return __CURSOR_FACTORY; }
}
