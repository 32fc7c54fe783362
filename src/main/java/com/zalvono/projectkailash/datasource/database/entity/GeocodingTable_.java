/*
 * Describes GeocodingTable to ObjectBox: fourteen columns with id as the key, the class, and its
 * stored names. GeocodingTableCursor reads keys through __ID_GETTER and is created by the factory
 * getCursorFactory returns. Because Java initializes static fields in textual order, __INSTANCE
 * sits above the properties that take it.
 */
package com.zalvono.projectkailash.datasource.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox metadata for GeocodingTable. The numeric property ids are what the store knows each column by,
 * so they must not be renumbered or reused for another field.
 */
public final class GeocodingTable_ implements EntityInfo<GeocodingTable> {

  // region Internal API
  public static final Class<GeocodingTable> __ENTITY_CLASS = GeocodingTable.class;

  /**
   * Returned by getCursorFactory; createCursor builds a GeocodingTableCursor on the given
   * transaction and native cursor handle.
   */
  public static final CursorFactory<GeocodingTable> __CURSOR_FACTORY = new GeocodingTableCursor.Factory();
  /**
   * GeocodingTableCursor copies this same reference into its ID_GETTER.
   */
  static final GeocodingTableIdGetter __ID_GETTER = new GeocodingTableIdGetter();
  // endregion

  public final static GeocodingTable_ __INSTANCE = new GeocodingTable_();

  // region Members
  public final static Property<GeocodingTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  /**
   * Primitive boolean column; fromSmartCategory fills it from its inTeamLib argument.
   */
  public final static Property<GeocodingTable> inTeamLib = new Property<>(__INSTANCE, 1, 2, boolean.class, "inTeamLib");
  public final static Property<GeocodingTable> name = new Property<>(__INSTANCE, 2, 3, String.class, "name");
  /**
   * Primitive int; 0 when the server sends no count.
   */
  public final static Property<GeocodingTable> itemCount = new Property<>(__INSTANCE, 3, 4, int.class, "itemCount");
  /**
   * These four String columns may hold null, because the entity fields are nullable and are copied
   * straight from the thumbnail.
   */
  public final static Property<GeocodingTable> xlStatus = new Property<>(__INSTANCE, 4, 5, String.class, "xlStatus");
  public final static Property<GeocodingTable> mStatus = new Property<>(__INSTANCE, 5, 6, String.class, "mStatus");
  public final static Property<GeocodingTable> smStatus = new Property<>(__INSTANCE, 6, 7, String.class, "smStatus");
  public final static Property<GeocodingTable> cacheKey = new Property<>(__INSTANCE, 7, 8, String.class, "cacheKey");
  /**
   * A long, 0 when no thumbnail was given to fromSmartCategory.
   */
  public final static Property<GeocodingTable> thumbUnitId = new Property<>(__INSTANCE, 8, 9, long.class, "thumbUnitId");
  /**
   * The only place string column left null when absent; the three below it hold "" instead.
   */
  public final static Property<GeocodingTable> countryId = new Property<>(__INSTANCE, 9, 10, String.class, "countryId");
  public final static Property<GeocodingTable> country = new Property<>(__INSTANCE, 10, 11, String.class, "country");
  /**
   * With secondLevelLocale, this feeds displayName, which is built in code and has no column of
   * its own.
   */
  public final static Property<GeocodingTable> firstLevelLocale = new Property<>(__INSTANCE, 11, 12, String.class, "firstLevelLocale");
  public final static Property<GeocodingTable> secondLevelLocale = new Property<>(__INSTANCE, 12, 13, String.class, "secondLevelLocale");
  /**
   * Holds the caller's position; sorting a query on it returns places in that order.
   */
  public final static Property<GeocodingTable> serverOrder = new Property<>(__INSTANCE, 13, 14, int.class, "serverOrder");

  /**
   * Raw array because Java cannot create a generic one; each ordinal, 0 to 13, equals the entry's
   * index here.
   */
  @SuppressWarnings("unchecked")
  public final static Property<GeocodingTable>[] __ALL_PROPERTIES = new Property[] {
      id,
      inTeamLib,
      name,
      itemCount,
      xlStatus,
      mStatus,
      smStatus,
      cacheKey,
      thumbUnitId,
      countryId,
      country,
      firstLevelLocale,
      secondLevelLocale,
      serverOrder
  };
  /**
   * Key column that GeocodingTableCursor.put writes; its values come from server category ids.
   */
  public final static Property<GeocodingTable> __ID_PROPERTY = id;
  // endregion

  public static final int __ENTITY_ID = 11;
  public static final String __ENTITY_NAME = "GeocodingTable";
  public static final String __DB_NAME = "GeocodingTable";

  /**
   * Returns the same id GeocodingTableCursor.put sends as the key.
   */
  static final class GeocodingTableIdGetter implements IdGetter<GeocodingTable> {
    @Override
    public long getId(GeocodingTable object) {
      return object.getId();
    }
  }

  @Override
  public int getEntityId() { return __ENTITY_ID; }

  @Override
  public String getEntityName() { return __ENTITY_NAME; }

  @Override
  public Class<GeocodingTable> getEntityClass() { return __ENTITY_CLASS; }

  @Override
  public String getDbName() { return __DB_NAME; }

  /**
   * Returns the shared static array itself, not a copy.
   */
  @Override
  public Property<GeocodingTable>[] getAllProperties() { return __ALL_PROPERTIES; }

  @Override
  public Property<GeocodingTable> getIdProperty() { return __ID_PROPERTY; }

  @Override
  public IdGetter<GeocodingTable> getIdGetter() { return __ID_GETTER; }

  @Override
  public CursorFactory<GeocodingTable> getCursorFactory() { return __CURSOR_FACTORY; }
}
