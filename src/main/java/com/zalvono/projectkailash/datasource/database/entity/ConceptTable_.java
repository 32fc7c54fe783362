/*
 * Gives ObjectBox the layout of ConceptTable: eleven Property objects in position order, which one
 * is the key, the entity id and name, and where ids and cursors come from. No column here goes
 * through a converter; each maps a plain Java type. Each getter returns a static created once at
 * class load.
 */
package com.zalvono.projectkailash.datasource.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox metadata for ConceptTable. The numeric property ids are what the store knows each column by,
 * so they must not be renumbered or reused for another field.
 */
public final class ConceptTable_ implements EntityInfo<ConceptTable> {

  // region Internal API
  public static final Class<ConceptTable> __ENTITY_CLASS = ConceptTable.class;

  /**
   * Creates one ConceptTableCursor per request, tied to the caller's transaction and native
   * cursor.
   */
  public static final CursorFactory<ConceptTable> __CURSOR_FACTORY = new ConceptTableCursor.Factory();
  /**
   * ConceptTableCursor reads this same instance as its ID_GETTER.
   */
  static final ConceptTableIdGetter __ID_GETTER = new ConceptTableIdGetter();
  // endregion

  public final static ConceptTable_ __INSTANCE = new ConceptTable_();

  // region Members
  public final static Property<ConceptTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  /**
   * The second and third numbers are position and property id, so inTeamLib is at 1 with id 2.
   */
  public final static Property<ConceptTable> inTeamLib = new Property<>(__INSTANCE, 1, 2, boolean.class, "inTeamLib");
  public final static Property<ConceptTable> name = new Property<>(__INSTANCE, 2, 3, String.class, "name");
  public final static Property<ConceptTable> itemCount = new Property<>(__INSTANCE, 3, 4, int.class, "itemCount");
  public final static Property<ConceptTable> xlStatus = new Property<>(__INSTANCE, 4, 5, String.class, "xlStatus");
  public final static Property<ConceptTable> mStatus = new Property<>(__INSTANCE, 5, 6, String.class, "mStatus");
  public final static Property<ConceptTable> smStatus = new Property<>(__INSTANCE, 6, 7, String.class, "smStatus");
  public final static Property<ConceptTable> cacheKey = new Property<>(__INSTANCE, 7, 8, String.class, "cacheKey");
  public final static Property<ConceptTable> thumbUnitId = new Property<>(__INSTANCE, 8, 9, long.class, "thumbUnitId");
  /**
   * sortIndex and displayThreshold are primitive int columns, so a row without them holds 0, not
   * null.
   */
  public final static Property<ConceptTable> sortIndex = new Property<>(__INSTANCE, 9, 10, int.class, "sortIndex");
  public final static Property<ConceptTable> displayThreshold = new Property<>(__INSTANCE, 10, 11, int.class, "displayThreshold");

  /**
   * The order here matches each Property's first number, and getAllProperties hands back this very
   * array.
   */
  @SuppressWarnings("unchecked")
  public final static Property<ConceptTable>[] __ALL_PROPERTIES = new Property[] {
      id,
      inTeamLib,
      name,
      itemCount,
      xlStatus,
      mStatus,
      smStatus,
      cacheKey,
      thumbUnitId,
      sortIndex,
      displayThreshold
  };
  /**
   * id is the only Property flagged as the key, and fromSmartCategory in ConceptTable fills it
   * from categoryId.
   */
  public final static Property<ConceptTable> __ID_PROPERTY = id;
  // endregion

  public static final int __ENTITY_ID = 9;
  public static final String __ENTITY_NAME = "ConceptTable";
  public static final String __DB_NAME = "ConceptTable";

  /**
   * Reads the key from the entity as is; with an assignable id, this is whatever the caller set.
   */
  static final class ConceptTableIdGetter implements IdGetter<ConceptTable> {
    @Override
    public long getId(ConceptTable object) {
      return object.getId();
    }
  }

  /**
   * These overrides return the statics above unchanged.
   */
  @Override
  public int getEntityId() { return __ENTITY_ID; }

  @Override
  public String getEntityName() { return __ENTITY_NAME; }

  @Override
  public Class<ConceptTable> getEntityClass() { return __ENTITY_CLASS; }

  @Override
  public String getDbName() { return __DB_NAME; }

  @Override
  public Property<ConceptTable>[] getAllProperties() { return __ALL_PROPERTIES; }

  @Override
  public Property<ConceptTable> getIdProperty() { return __ID_PROPERTY; }

  @Override
  public IdGetter<ConceptTable> getIdGetter() { return __ID_GETTER; }

  @Override
  public CursorFactory<ConceptTable> getCursorFactory() { return __CURSOR_FACTORY; }
}
