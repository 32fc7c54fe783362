/*
 * Describes AddressAggregationTable to ObjectBox: its entity id and name, seven properties with
 * their ids and types, which one is the key, how to read an entity's key, and how to make a cursor
 * for it. The store reads all of this through the EntityInfo getters at the end, which only return
 * these static fields. __INSTANCE is the owner given to every Property and, through the cursor
 * constructor, to each cursor.
 */
package com.zalvono.projectkailash.datasource.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox metadata for AddressAggregationTable. The numeric property ids are what the store knows each column by,
 * so they must not be renumbered or reused for another field.
 */
public final class AddressAggregationTable_ implements EntityInfo<AddressAggregationTable> {

  // region Internal API
  public static final Class<AddressAggregationTable> __ENTITY_CLASS = AddressAggregationTable.class;

  public static final CursorFactory<AddressAggregationTable> __CURSOR_FACTORY = new AddressAggregationTableCursor.Factory();
  /**
   * AddressAggregationTableCursor copies this getter into its own static field, so both read keys
   * through the same object.
   */
  static final AddressAggregationTableIdGetter __ID_GETTER = new AddressAggregationTableIdGetter();
  // endregion

  public final static AddressAggregationTable_ __INSTANCE = new AddressAggregationTable_();

  // region Members
  public final static Property<AddressAggregationTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  /**
   * __INSTANCE is declared above, so each Property gets the built instance. The first number is
   * the index in __ALL_PROPERTIES and the second the column id. Here level1 to level6 have indexes
   * 1 to 6 and ids 2 to 7.
   */
  public final static Property<AddressAggregationTable> level1 = new Property<>(__INSTANCE, 1, 2, String.class, "level1");
  public final static Property<AddressAggregationTable> level2 = new Property<>(__INSTANCE, 2, 3, String.class, "level2");
  public final static Property<AddressAggregationTable> level3 = new Property<>(__INSTANCE, 3, 4, String.class, "level3");
  public final static Property<AddressAggregationTable> level4 = new Property<>(__INSTANCE, 4, 5, String.class, "level4");
  public final static Property<AddressAggregationTable> level5 = new Property<>(__INSTANCE, 5, 6, String.class, "level5");
  public final static Property<AddressAggregationTable> level6 = new Property<>(__INSTANCE, 6, 7, String.class, "level6");

  /**
   * Generic array creation needs the unchecked suppression. The array order must match each
   * property's index, since getAllProperties hands it to the store as is.
   */
  @SuppressWarnings("unchecked")
  public final static Property<AddressAggregationTable>[] __ALL_PROPERTIES = new Property[] {
      id,
      level1,
      level2,
      level3,
      level4,
      level5,
      level6
  };
  public final static Property<AddressAggregationTable> __ID_PROPERTY = id;
  // endregion

  public static final int __ENTITY_ID = 3;
  public static final String __ENTITY_NAME = "AddressAggregationTable";
  public static final String __DB_NAME = "AddressAggregationTable";

  static final class AddressAggregationTableIdGetter implements IdGetter<AddressAggregationTable> {
    @Override
    public long getId(AddressAggregationTable object) {
      // Returns the raw id field, which stays 0 until the cursor's put writes back the key the
      // store used.
      return object.getId();
    }
  }

  @Override
  public int getEntityId() { return __ENTITY_ID; }

  @Override
  public String getEntityName() { return __ENTITY_NAME; }

  @Override
  public Class<AddressAggregationTable> getEntityClass() { return __ENTITY_CLASS; }

  @Override
  public String getDbName() { return __DB_NAME; }

  @Override
  public Property<AddressAggregationTable>[] getAllProperties() { return __ALL_PROPERTIES; }

  @Override
  public Property<AddressAggregationTable> getIdProperty() { return __ID_PROPERTY; }

  @Override
  public IdGetter<AddressAggregationTable> getIdGetter() { return __ID_GETTER; }

  /**
   * The same Factory object created at the top, from which the store gets cursors for this entity.
   */
  @Override
  public CursorFactory<AddressAggregationTable> getCursorFactory() { return __CURSOR_FACTORY; }
}
