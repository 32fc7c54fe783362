/*
 * Describes GeneralTagTable to ObjectBox: ten columns with id as the key, the class, and the names
 * the store uses for it. GeneralTagTableCursor reads keys through __ID_GETTER and is created by
 * the factory getCursorFactory returns. __INSTANCE is declared above the properties because Java
 * initializes static fields in textual order and every property takes it.
 */
package com.zalvono.projectkailash.datasource.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox metadata for GeneralTagTable. The numeric property ids are what the store knows each column by,
 * so they must not be renumbered or reused for another field.
 */
public final class GeneralTagTable_ implements EntityInfo<GeneralTagTable> {

  // region Internal API
  public static final Class<GeneralTagTable> __ENTITY_CLASS = GeneralTagTable.class;

  /**
   * Returned by getCursorFactory; each createCursor call wraps the given transaction and native
   * cursor handle in a new GeneralTagTableCursor.
   */
  public static final CursorFactory<GeneralTagTable> __CURSOR_FACTORY = new GeneralTagTableCursor.Factory();
  /**
   * GeneralTagTableCursor copies this same reference into its ID_GETTER.
   */
  static final GeneralTagTableIdGetter __ID_GETTER = new GeneralTagTableIdGetter();
  // endregion

  public final static GeneralTagTable_ __INSTANCE = new GeneralTagTable_();

  // region Members
  public final static Property<GeneralTagTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  /**
   * A primitive boolean column; it holds the inTeamLib flag passed to fromSmartCategory, never
   * null.
   */
  public final static Property<GeneralTagTable> inTeamLib = new Property<>(__INSTANCE, 1, 2, boolean.class, "inTeamLib");
  public final static Property<GeneralTagTable> name = new Property<>(__INSTANCE, 2, 3, String.class, "name");
  /**
   * Primitive int; fromSmartCategory stores 0 here when the server sends no count.
   */
  public final static Property<GeneralTagTable> itemCount = new Property<>(__INSTANCE, 3, 4, int.class, "itemCount");
  /**
   * These four String columns may hold null, since the entity fields are nullable and are copied
   * as they come from the thumbnail.
   */
  public final static Property<GeneralTagTable> xlStatus = new Property<>(__INSTANCE, 4, 5, String.class, "xlStatus");
  public final static Property<GeneralTagTable> mStatus = new Property<>(__INSTANCE, 5, 6, String.class, "mStatus");
  public final static Property<GeneralTagTable> smStatus = new Property<>(__INSTANCE, 6, 7, String.class, "smStatus");
  public final static Property<GeneralTagTable> cacheKey = new Property<>(__INSTANCE, 7, 8, String.class, "cacheKey");
  public final static Property<GeneralTagTable> thumbUnitId = new Property<>(__INSTANCE, 8, 9, long.class, "thumbUnitId");
  /**
   * Holds the position passed to fromSmartCategory; a query can sort on this property to read tags
   * back in that order.
   */
  public final static Property<GeneralTagTable> serverOrder = new Property<>(__INSTANCE, 9, 10, int.class, "serverOrder");

  /**
   * Raw array because Java cannot create a generic one; each property's ordinal equals its index
   * here, 0 to 9.
   */
  @SuppressWarnings("unchecked")
  public final static Property<GeneralTagTable>[] __ALL_PROPERTIES = new Property[] {
      id,
      inTeamLib,
      name,
      itemCount,
      xlStatus,
      mStatus,
      smStatus,
      cacheKey,
      thumbUnitId,
      serverOrder
  };
  /**
   * The key column written by GeneralTagTableCursor.put; its values come from the server's
   * category ids.
   */
  public final static Property<GeneralTagTable> __ID_PROPERTY = id;
  // endregion

  public static final int __ENTITY_ID = 12;
  public static final String __ENTITY_NAME = "GeneralTagTable";
  public static final String __DB_NAME = "GeneralTagTable";

  /**
   * Reads the same id that GeneralTagTableCursor.put sends as the key.
   */
  static final class GeneralTagTableIdGetter implements IdGetter<GeneralTagTable> {
    @Override
    public long getId(GeneralTagTable object) {
      return object.getId();
    }
  }

  @Override
  public int getEntityId() { return __ENTITY_ID; }

  @Override
  public String getEntityName() { return __ENTITY_NAME; }

  @Override
  public Class<GeneralTagTable> getEntityClass() { return __ENTITY_CLASS; }

  @Override
  public String getDbName() { return __DB_NAME; }

  /**
   * Returns the shared static array itself, not a copy.
   */
  @Override
  public Property<GeneralTagTable>[] getAllProperties() { return __ALL_PROPERTIES; }

  @Override
  public Property<GeneralTagTable> getIdProperty() { return __ID_PROPERTY; }

  @Override
  public IdGetter<GeneralTagTable> getIdGetter() { return __ID_GETTER; }

  @Override
  public CursorFactory<GeneralTagTable> getCursorFactory() { return __CURSOR_FACTORY; }
}
