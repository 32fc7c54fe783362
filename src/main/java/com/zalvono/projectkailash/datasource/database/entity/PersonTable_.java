/*
 * Describes PersonTable to ObjectBox: its entity id and table name, one Property handle per stored
 * field, the key property, a getter that reads the key, and the factory that makes
 * PersonTableCursor. PersonTableCursor takes __INSTANCE and __ID_GETTER from here, and the store
 * reaches the rest through the EntityInfo getters at the end. __INSTANCE is declared before the
 * properties because each Property constructor receives it, and Java runs static initializers top
 * down.
 */
package com.zalvono.projectkailash.datasource.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox metadata for PersonTable. The numeric property ids are what the store knows each column by,
 * so they must not be renumbered or reused for another field.
 */
public final class PersonTable_ implements EntityInfo<PersonTable> {

  // region Internal API
  public static final Class<PersonTable> __ENTITY_CLASS = PersonTable.class;

  /**
   * The store gets cursors through this one shared factory; each createCursor call wraps a native
   * cursor handle in a new PersonTableCursor bound to that transaction.
   */
  public static final CursorFactory<PersonTable> __CURSOR_FACTORY = new PersonTableCursor.Factory();
  static final PersonTableIdGetter __ID_GETTER = new PersonTableIdGetter();
  // endregion

  public final static PersonTable_ __INSTANCE = new PersonTable_();

  // region Members
  public final static Property<PersonTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  /**
   * The Property arguments are the position in __ALL_PROPERTIES, the property id, the Java type
   * and the name; here each property id is its position plus one, as for the key.
   */
  public final static Property<PersonTable> inTeamLib = new Property<>(__INSTANCE, 1, 2, boolean.class, "inTeamLib");
  public final static Property<PersonTable> name = new Property<>(__INSTANCE, 2, 3, String.class, "name");
  public final static Property<PersonTable> itemCount = new Property<>(__INSTANCE, 3, 4, int.class, "itemCount");
  public final static Property<PersonTable> xlStatus = new Property<>(__INSTANCE, 4, 5, String.class, "xlStatus");
  public final static Property<PersonTable> mStatus = new Property<>(__INSTANCE, 5, 6, String.class, "mStatus");
  public final static Property<PersonTable> smStatus = new Property<>(__INSTANCE, 6, 7, String.class, "smStatus");
  public final static Property<PersonTable> cacheKey = new Property<>(__INSTANCE, 7, 8, String.class, "cacheKey");
  public final static Property<PersonTable> thumbUnitId = new Property<>(__INSTANCE, 8, 9, long.class, "thumbUnitId");
  /**
   * cover is Long.class, not long.class, because the Kotlin field is Long? and may be null, unlike
   * thumbUnitId.
   */
  public final static Property<PersonTable> cover = new Property<>(__INSTANCE, 9, 10, Long.class, "cover");
  public final static Property<PersonTable> isShow = new Property<>(__INSTANCE, 10, 11, boolean.class, "isShow");

  /**
   * Each entry sits at the index given as its Property's first argument.
   */
  @SuppressWarnings("unchecked")
  public final static Property<PersonTable>[] __ALL_PROPERTIES = new Property[] {
      id,
      inTeamLib,
      name,
      itemCount,
      xlStatus,
      mStatus,
      smStatus,
      cacheKey,
      thumbUnitId,
      cover,
      isShow
  };
  public final static Property<PersonTable> __ID_PROPERTY = id;
  // endregion

  public static final int __ENTITY_ID = 10;
  public static final String __ENTITY_NAME = "PersonTable";
  /**
   * The table name the store uses, equal to the entity name here.
   */
  public static final String __DB_NAME = "PersonTable";

  static final class PersonTableIdGetter implements IdGetter<PersonTable> {
    @Override
    public long getId(PersonTable object) {
      // The id is assignable, so this is the server's person id that fromSmartCategory copied from
      // categoryId.
      return object.getId();
    }
  }

  @Override
  public int getEntityId() { return __ENTITY_ID; }

  @Override
  public String getEntityName() { return __ENTITY_NAME; }

  @Override
  public Class<PersonTable> getEntityClass() { return __ENTITY_CLASS; }

  @Override
  public String getDbName() { return __DB_NAME; }

  @Override
  public Property<PersonTable>[] getAllProperties() { return __ALL_PROPERTIES; }

  @Override
  public Property<PersonTable> getIdProperty() { return __ID_PROPERTY; }

  @Override
  public IdGetter<PersonTable> getIdGetter() { return __ID_GETTER; }

  @Override
  public CursorFactory<PersonTable> getCursorFactory() { return __CURSOR_FACTORY; }
}
