/*
 * Tells ObjectBox how AddressTable is laid out: one Property per column, which one is the key, the
 * entity id and names, and how to get an id and a cursor. Every getter below returns a static
 * built when the class loads, so all callers share one instance. Static fields initialize top to
 * bottom, so __INSTANCE comes before the properties that point at it, and the array comes after
 * them.
 */
package com.zalvono.projectkailash.datasource.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox metadata for AddressTable. The numeric property ids are what the store knows each column by,
 * so they must not be renumbered or reused for another field.
 */
public final class AddressTable_ implements EntityInfo<AddressTable> {

  // region Internal API
  public static final Class<AddressTable> __ENTITY_CLASS = AddressTable.class;

  /**
   * Each createCursor call on this factory wraps the given transaction and native cursor handle in
   * a new AddressTableCursor.
   */
  public static final CursorFactory<AddressTable> __CURSOR_FACTORY = new AddressTableCursor.Factory();
  /**
   * AddressTableCursor copies this same getter into its ID_GETTER.
   */
  static final AddressTableIdGetter __ID_GETTER = new AddressTableIdGetter();
  // endregion

  public final static AddressTable_ __INSTANCE = new AddressTable_();

  // region Members
  public final static Property<AddressTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  /**
   * The first number is the field's place in __ALL_PROPERTIES and the second its property id, so
   * country sits at 1 with id 2.
   */
  public final static Property<AddressTable> country = new Property<>(__INSTANCE, 1, 2, String.class, "country");
  public final static Property<AddressTable> state = new Property<>(__INSTANCE, 2, 3, String.class, "state");
  public final static Property<AddressTable> county = new Property<>(__INSTANCE, 3, 4, String.class, "county");
  public final static Property<AddressTable> city = new Property<>(__INSTANCE, 4, 5, String.class, "city");
  public final static Property<AddressTable> town = new Property<>(__INSTANCE, 5, 6, String.class, "town");
  public final static Property<AddressTable> district = new Property<>(__INSTANCE, 6, 7, String.class, "district");
  public final static Property<AddressTable> village = new Property<>(__INSTANCE, 7, 8, String.class, "village");
  public final static Property<AddressTable> route = new Property<>(__INSTANCE, 8, 9, String.class, "route");
  public final static Property<AddressTable> landmark = new Property<>(__INSTANCE, 9, 10, String.class, "landmark");

  @SuppressWarnings("unchecked")
  public final static Property<AddressTable>[] __ALL_PROPERTIES = new Property[] {
      id,
      country,
      state,
      county,
      city,
      town,
      district,
      village,
      route,
      landmark
  };
  /**
   * Points at id, the one Property built with the id flag set to true.
   */
  public final static Property<AddressTable> __ID_PROPERTY = id;
  // endregion

  public static final int __ENTITY_ID = 2;
  public static final String __ENTITY_NAME = "AddressTable";
  public static final String __DB_NAME = "AddressTable";

  /**
   * Reads the key straight from the entity, so an AddressTable that was never put reports 0.
   */
  static final class AddressTableIdGetter implements IdGetter<AddressTable> {
    @Override
    public long getId(AddressTable object) {
      return object.getId();
    }
  }

  /**
   * These overrides only hand back the statics above, so changing a constant changes what the
   * store is told.
   */
  @Override
  public int getEntityId() { return __ENTITY_ID; }

  @Override
  public String getEntityName() { return __ENTITY_NAME; }

  @Override
  public Class<AddressTable> getEntityClass() { return __ENTITY_CLASS; }

  @Override
  public String getDbName() { return __DB_NAME; }

  @Override
  public Property<AddressTable>[] getAllProperties() { return __ALL_PROPERTIES; }

  @Override
  public Property<AddressTable> getIdProperty() { return __ID_PROPERTY; }

  @Override
  public IdGetter<AddressTable> getIdGetter() { return __ID_GETTER; }

  @Override
  public CursorFactory<AddressTable> getCursorFactory() { return __CURSOR_FACTORY; }
}
