package com.zalvono.projectkailash.datasource.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for SearchHistoryTable. As in UploadFavTableCursor, only the key goes through the collect call;
 * the store takes the property values, converters applied, from the entity itself.
 *
 * @see Cursor
 */
public final class SearchHistoryTableCursor extends Cursor<SearchHistoryTable> {
  private static final SearchHistoryTable_.SearchHistoryTableIdGetter ID_GETTER = SearchHistoryTable_.__ID_GETTER;

  public SearchHistoryTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, SearchHistoryTable_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(SearchHistoryTable entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public long put(SearchHistoryTable entity) {
    // A zero key makes the store assign the next id; any other key replaces the row with that id.
    long __assignedId = collect004000(cursor, entity.getPid(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, 0, 0, 0, 0, 0, 0, 0, 0);
    entity.setPid(__assignedId);
    return __assignedId;
  }

  @SuppressWarnings("unused")
  static final class Factory implements CursorFactory<SearchHistoryTable> {
    @Override
    public Cursor<SearchHistoryTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new SearchHistoryTableCursor(tx, cursor, boxStore);
    }
  }
}
