/*
 * Describes ImageAddressTable to ObjectBox: nine columns, id as the key, and four to-one
 * relations, each with its own target-id column. ImageAddressTableCursor.put stores any new
 * relation targets first, then writes the row, taking its key through __ID_GETTER. Every
 * RelationInfo gets a ToOneGetter that returns the matching @JvmField ToOne from the entity. Java
 * runs static initializers top to bottom, so __INSTANCE must be set before the properties, and the
 * four id columns before the RelationInfos that take them.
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
 * ObjectBox metadata for ImageAddressTable. The numeric property ids are what the store knows each column by,
 * so they must not be renumbered or reused for another field.
 */
public final class ImageAddressTable_ implements EntityInfo<ImageAddressTable> {

  // region Internal API
  public static final Class<ImageAddressTable> __ENTITY_CLASS = ImageAddressTable.class;

  /**
   * Returned by getCursorFactory; createCursor builds an ImageAddressTableCursor on the given
   * transaction and native cursor handle.
   */
  public static final CursorFactory<ImageAddressTable> __CURSOR_FACTORY = new ImageAddressTableCursor.Factory();
  /**
   * ImageAddressTableCursor copies this same reference into its ID_GETTER.
   */
  static final ImageAddressTableIdGetter __ID_GETTER = new ImageAddressTableIdGetter();
  // endregion

  public final static ImageAddressTable_ __INSTANCE = new ImageAddressTable_();

  // region Members
  public final static Property<ImageAddressTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  /**
   * Plain long column with no relation attached; the store does not check it against any image
   * row.
   */
  public final static Property<ImageAddressTable> itemId = new Property<>(__INSTANCE, 1, 2, long.class, "itemId");
  public final static Property<ImageAddressTable> inTeamLib = new Property<>(__INSTANCE, 2, 3, boolean.class, "inTeamLib");
  /**
   * Primitive long, 0 unless the entity was given a value.
   */
  public final static Property<ImageAddressTable> time = new Property<>(__INSTANCE, 3, 4, long.class, "time");
  /**
   * Part of what a row stands for, so one image can have a row per language, each with its own id.
   */
  public final static Property<ImageAddressTable> language = new Property<>(__INSTANCE, 4, 5, String.class, "language");
  /**
   * The four target-id columns are separate, even though the secondary constructor sets them all
   * to one addressId; changing one ToOne later changes only its own column.
   */
  public final static Property<ImageAddressTable> addressId = new Property<>(__INSTANCE, 5, 6, long.class, "addressId", true);
  public final static Property<ImageAddressTable> cityAddressId = new Property<>(__INSTANCE, 6, 7, long.class, "cityAddressId", true);
  public final static Property<ImageAddressTable> countryAddressId = new Property<>(__INSTANCE, 7, 8, long.class, "countryAddressId", true);
  public final static Property<ImageAddressTable> fullAddressId = new Property<>(__INSTANCE, 8, 9, long.class, "fullAddressId", true);

  /**
   * Raw array because Java cannot create a generic one; ordinals 0 to 8 match the positions here.
   */
  @SuppressWarnings("unchecked")
  public final static Property<ImageAddressTable>[] __ALL_PROPERTIES = new Property[] {
      id,
      itemId,
      inTeamLib,
      time,
      language,
      addressId,
      cityAddressId,
      countryAddressId,
      fullAddressId
  };
  public final static Property<ImageAddressTable> __ID_PROPERTY = id;

  /**
   * Needs addressId and __INSTANCE above it; moved higher, it would be built with null during
   * static initialization.
   */
  public final static RelationInfo<ImageAddressTable, AddressAggregationTable> address = new RelationInfo<>(__INSTANCE, AddressAggregationTable_.__INSTANCE, addressId, new ToOneGetter<ImageAddressTable, AddressAggregationTable>() {
        @Override
        public ToOne<AddressAggregationTable> getToOne(ImageAddressTable entity) {
          return entity.address;
        }
      });

  /**
   * Same pattern as address, pointing at AddressAggregationCityTable through cityAddressId.
   */
  public final static RelationInfo<ImageAddressTable, AddressAggregationCityTable> cityAddress = new RelationInfo<>(__INSTANCE, AddressAggregationCityTable_.__INSTANCE, cityAddressId, new ToOneGetter<ImageAddressTable, AddressAggregationCityTable>() {
        @Override
        public ToOne<AddressAggregationCityTable> getToOne(ImageAddressTable entity) {
          return entity.cityAddress;
        }
      });

  /**
   * Points at AddressAggregationCountryTable through countryAddressId; the getter returns the
   * entity's countryAddress field.
   */
  public final static RelationInfo<ImageAddressTable, AddressAggregationCountryTable> countryAddress = new RelationInfo<>(__INSTANCE, AddressAggregationCountryTable_.__INSTANCE, countryAddressId, new ToOneGetter<ImageAddressTable, AddressAggregationCountryTable>() {
        @Override
        public ToOne<AddressAggregationCountryTable> getToOne(ImageAddressTable entity) {
          return entity.countryAddress;
        }
      });

  /**
   * Points at AddressTable through fullAddressId, the fourth and last relation the cursor puts
   * before the row.
   */
  public final static RelationInfo<ImageAddressTable, AddressTable> fullAddress = new RelationInfo<>(__INSTANCE, AddressTable_.__INSTANCE, fullAddressId, new ToOneGetter<ImageAddressTable, AddressTable>() {
        @Override
        public ToOne<AddressTable> getToOne(ImageAddressTable entity) {
          return entity.fullAddress;
        }
      });
  // endregion

  public static final int __ENTITY_ID = 6;
  public static final String __ENTITY_NAME = "ImageAddressTable";
  public static final String __DB_NAME = "ImageAddressTable";

  /**
   * Returns the same id that ImageAddressTableCursor.put sends as the key and then replaces with
   * the one the store assigns.
   */
  static final class ImageAddressTableIdGetter implements IdGetter<ImageAddressTable> {
    @Override
    public long getId(ImageAddressTable object) {
      return object.getId();
    }
  }

  @Override
  public int getEntityId() { return __ENTITY_ID; }

  @Override
  public String getEntityName() { return __ENTITY_NAME; }

  @Override
  public Class<ImageAddressTable> getEntityClass() { return __ENTITY_CLASS; }

  @Override
  public String getDbName() { return __DB_NAME; }

  /**
   * Returns the shared static array itself, not a copy.
   */
  @Override
  public Property<ImageAddressTable>[] getAllProperties() { return __ALL_PROPERTIES; }

  @Override
  public Property<ImageAddressTable> getIdProperty() { return __ID_PROPERTY; }

  @Override
  public IdGetter<ImageAddressTable> getIdGetter() { return __ID_GETTER; }

  @Override
  public CursorFactory<ImageAddressTable> getCursorFactory() { return __CURSOR_FACTORY; }
}
