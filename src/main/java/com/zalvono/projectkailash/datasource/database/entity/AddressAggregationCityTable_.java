/*
 * Describes AddressAggregationCityTable to ObjectBox: its entity id and name, one Property per
 * field with its ids and type, which property is the key, how to read an entity's key, and how to
 * make a cursor for it. The store reads all of this through the EntityInfo getters at the end,
 * which only return these static fields. __INSTANCE is the owner passed to every Property, and the
 * cursor constructor passes it on to each cursor.
 */
package com.zalvono.projectkailash.datasource.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox metadata for AddressAggregationCityTable. The numeric property ids are what the store knows each column by,
 * so they must not be renumbered or reused for another field.
 */
public final class AddressAggregationCityTable_ implements EntityInfo<AddressAggregationCityTable> {

  // region Internal API
  public static final Class<AddressAggregationCityTable> __ENTITY_CLASS = AddressAggregationCityTable.class;

  public static final CursorFactory<AddressAggregationCityTable> __CURSOR_FACTORY = new AddressAggregationCityTableCursor.Factory();
  /**
   * AddressAggregationCityTableCursor copies this into its own static ID_GETTER, so the cursor and
   * this class read keys with the same object.
   */
  static final AddressAggregationCityTableIdGetter __ID_GETTER = new AddressAggregationCityTableIdGetter();
  // endregion

  public final static AddressAggregationCityTable_ __INSTANCE = new AddressAggregationCityTable_();

  // region Members
  public final static Property<AddressAggregationCityTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  /**
   * __INSTANCE is declared above, so each Property gets the built instance. The first number is
   * the property's index in __ALL_PROPERTIES and the second its column id. Here level1 to level4
   * have indexes 1 to 4 and ids 2 to 5.
   */
  public final static Property<AddressAggregationCityTable> level1 = new Property<>(__INSTANCE, 1, 2, String.class, "level1");
  public final static Property<AddressAggregationCityTable> level2 = new Property<>(__INSTANCE, 2, 3, String.class, "level2");
  public final static Property<AddressAggregationCityTable> level3 = new Property<>(__INSTANCE, 3, 4, String.class, "level3");
  public final static Property<AddressAggregationCityTable> level4 = new Property<>(__INSTANCE, 4, 5, String.class, "level4");

  /**
   * The unchecked warning comes from creating a generic array; the order must match each
   * property's index, and getAllProperties hands this array to the store.
   */
  @SuppressWarnings("unchecked")
  public final static Property<AddressAggregationCityTable>[] __ALL_PROPERTIES = new Property[] {
      id,
      level1,
      level2,
      level3,
      level4
  };
  public final static Property<AddressAggregationCityTable> __ID_PROPERTY = id;
  // endregion

  public static final int __ENTITY_ID = 4;
  public static final String __ENTITY_NAME = "AddressAggregationCityTable";
  public static final String __DB_NAME = "AddressAggregationCityTable";

  static final class AddressAggregationCityTableIdGetter implements IdGetter<AddressAggregationCityTable> {
    @Override
    public long getId(AddressAggregationCityTable object) {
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
  public Class<AddressAggregationCityTable> getEntityClass() { return __ENTITY_CLASS; }

  @Override
  public String getDbName() { return __DB_NAME; }

  @Override
  public Property<AddressAggregationCityTable>[] getAllProperties() { return __ALL_PROPERTIES; }

  @Override
  public Property<AddressAggregationCityTable> getIdProperty() { return __ID_PROPERTY; }

  @Override
  public IdGetter<AddressAggregationCityTable> getIdGetter() { return __ID_GETTER; }

  /**
   * The same Factory object created at the top; the store asks it for a cursor on this entity
   * within a transaction.
   */
  @Override
  public CursorFactory<AddressAggregationCityTable> getCursorFactory() { return __CURSOR_FACTORY; }
}
