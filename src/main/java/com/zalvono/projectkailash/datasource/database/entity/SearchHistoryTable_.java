/*
 * Describes SearchHistoryTable to ObjectBox: entity id, table name, seven Property handles, pid as
 * the key, the key getter and the SearchHistoryTableCursor factory. The type column goes through
 * SuggestionTypeConverter, turning the entity's SuggestionType into a stored String and back,
 * while the other columns map directly.
 */
package com.zalvono.projectkailash.datasource.database.entity;

import com.zalvono.projectkailash.datasource.database.entity.propertyconverter.SuggestionTypeConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox metadata for SearchHistoryTable. The numeric property ids are what the store knows each column by,
 * so they must not be renumbered or reused for another field.
 */
public final class SearchHistoryTable_ implements EntityInfo<SearchHistoryTable> {

  // region Internal API
  public static final Class<SearchHistoryTable> __ENTITY_CLASS = SearchHistoryTable.class;

  public static final CursorFactory<SearchHistoryTable> __CURSOR_FACTORY = new SearchHistoryTableCursor.Factory();
  static final SearchHistoryTableIdGetter __ID_GETTER = new SearchHistoryTableIdGetter();
  // endregion

  public final static SearchHistoryTable_ __INSTANCE = new SearchHistoryTable_();

  // region Members
  public final static Property<SearchHistoryTable> pid = new Property<>(__INSTANCE, 0, 1, long.class, "pid", true, "pid");
  /**
   * The extra arguments mark type as not the id, name its column, and give the converter class and
   * the entity-side type, SearchHistoryTable.SuggestionType; the stored type is String.
   */
  public final static Property<SearchHistoryTable> type = new Property<>(__INSTANCE, 1, 2, String.class, "type", false, "type", SuggestionTypeConverter.class, SearchHistoryTable.SuggestionType.class);
  /**
   * This id is an ordinary long column, not the key; the key is pid.
   */
  public final static Property<SearchHistoryTable> id = new Property<>(__INSTANCE, 2, 3, long.class, "id");
  public final static Property<SearchHistoryTable> keyword = new Property<>(__INSTANCE, 3, 4, String.class, "keyword");
  public final static Property<SearchHistoryTable> passphrase = new Property<>(__INSTANCE, 4, 5, String.class, "passphrase");
  public final static Property<SearchHistoryTable> inTeamLib = new Property<>(__INSTANCE, 5, 6, boolean.class, "inTeamLib");
  public final static Property<SearchHistoryTable> time = new Property<>(__INSTANCE, 6, 7, long.class, "time");

  /**
   * Order matches each Property's first argument, 0 through 6.
   */
  @SuppressWarnings("unchecked")
  public final static Property<SearchHistoryTable>[] __ALL_PROPERTIES = new Property[] {
      pid,
      type,
      id,
      keyword,
      passphrase,
      inTeamLib,
      time
  };
  /**
   * __ID_PROPERTY is pid, not the column named id, so key lookups and removes go by pid.
   */
  public final static Property<SearchHistoryTable> __ID_PROPERTY = pid;
  // endregion

  public static final int __ENTITY_ID = 21;
  public static final String __ENTITY_NAME = "SearchHistoryTable";
  public static final String __DB_NAME = "SearchHistoryTable";

  static final class SearchHistoryTableIdGetter implements IdGetter<SearchHistoryTable> {
    @Override
    public long getId(SearchHistoryTable object) {
      // Reads pid, the store-assigned key; a new row reports 0 until it is put.
      return object.getPid();
    }
  }

  @Override
  public int getEntityId() { return __ENTITY_ID; }

  @Override
  public String getEntityName() { return __ENTITY_NAME; }

  @Override
  public Class<SearchHistoryTable> getEntityClass() { return __ENTITY_CLASS; }

  @Override
  public String getDbName() { return __DB_NAME; }

  @Override
  public Property<SearchHistoryTable>[] getAllProperties() { return __ALL_PROPERTIES; }

  @Override
  public Property<SearchHistoryTable> getIdProperty() { return __ID_PROPERTY; }

  @Override
  public IdGetter<SearchHistoryTable> getIdGetter() { return __ID_GETTER; }

  /**
   * Returns the single factory created above, so every cursor for this table is a
   * SearchHistoryTableCursor.
   */
  @Override
  public CursorFactory<SearchHistoryTable> getCursorFactory() { return __CURSOR_FACTORY; }
}
