/*
 * Describes AddressAggregationCountryTable to ObjectBox: its entity id and name, its two
 * properties with their ids and types, which one is the key, how to read an entity's key, and how
 * to make a cursor for it. The store reads all of this through the EntityInfo getters at the end,
 * which only return these static fields. __INSTANCE is the owner given to both properties and,
 * through the cursor constructor, to each cursor.
 */
package com.zalvono.projectkailash.datasource.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox metadata for AddressAggregationCountryTable. The numeric property ids are what the store knows each column by,
 * so they must not be renumbered or reused for another field.
 */
public final class AddressAggregationCountryTable_ implements EntityInfo<AddressAggregationCountryTable> {

  // region Internal API
  public static final Class<AddressAggregationCountryTable> __ENTITY_CLASS = AddressAggregationCountryTable.class;

  public static final CursorFactory<AddressAggregationCountryTable> __CURSOR_FACTORY = new AddressAggregationCountryTableCursor.Factory();
  /**
   * AddressAggregationCountryTableCursor copies this getter into its own static field, so both
   * read keys the same way.
   */
  static final AddressAggregationCountryTableIdGetter __ID_GETTER = new AddressAggregationCountryTableIdGetter();
  // endregion

  public final static AddressAggregationCountryTable_ __INSTANCE = new AddressAggregationCountryTable_();

  // region Members
  public final static Property<AddressAggregationCountryTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  /**
   * __INSTANCE is declared above, so the Property gets the built instance. level1 is at index 1 in
   * __ALL_PROPERTIES, with column id 2.
   */
  public final static Property<AddressAggregationCountryTable> level1 = new Property<>(__INSTANCE, 1, 2, String.class, "level1");

  /**
   * Generic array creation needs the unchecked suppression; the order follows each property's
   * index.
   */
  @SuppressWarnings("unchecked")
  public final static Property<AddressAggregationCountryTable>[] __ALL_PROPERTIES = new Property[] {
      id,
      level1
  };
  public final static Property<AddressAggregationCountryTable> __ID_PROPERTY = id;
  // endregion

  public static final int __ENTITY_ID = 5;
  public static final String __ENTITY_NAME = "AddressAggregationCountryTable";
  public static final String __DB_NAME = "AddressAggregationCountryTable";

  static final class AddressAggregationCountryTableIdGetter implements IdGetter<AddressAggregationCountryTable> {
    @Override
    public long getId(AddressAggregationCountryTable object) {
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
  public Class<AddressAggregationCountryTable> getEntityClass() { return __ENTITY_CLASS; }

  @Override
  public String getDbName() { return __DB_NAME; }

  @Override
  public Property<AddressAggregationCountryTable>[] getAllProperties() { return __ALL_PROPERTIES; }

  @Override
  public Property<AddressAggregationCountryTable> getIdProperty() { return __ID_PROPERTY; }

  @Override
  public IdGetter<AddressAggregationCountryTable> getIdGetter() { return __ID_GETTER; }

  /**
   * The same Factory object created at the top, from which the store gets cursors for this entity.
   */
  @Override
  public CursorFactory<AddressAggregationCountryTable> getCursorFactory() { return __CURSOR_FACTORY; }
}
