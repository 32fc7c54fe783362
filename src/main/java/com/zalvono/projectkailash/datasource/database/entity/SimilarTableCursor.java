package com.zalvono.projectkailash.datasource.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for SimilarTable. As in UploadFavTableCursor, only the key goes through the collect call;
 * the store takes the property values, converters applied, from the entity itself.
 *
 * @see Cursor
 */
public final class SimilarTableCursor extends Cursor<SimilarTable> {
  private static final SimilarTable_.SimilarTableIdGetter ID_GETTER = SimilarTable_.__ID_GETTER;

  public SimilarTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, SimilarTable_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(SimilarTable entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public long put(SimilarTable entity) {
    // A zero key makes the store assign the next id; any other key replaces the row with that id.
    long __assignedId = collect004000(cursor, entity.getGroupId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, 0, 0, 0, 0, 0, 0, 0, 0);
    entity.setGroupId(__assignedId);
    return __assignedId;
  }

  @SuppressWarnings("unused")
  static final class Factory implements CursorFactory<SimilarTable> {
    @Override
    public Cursor<SimilarTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new SimilarTableCursor(tx, cursor, boxStore);
    }
  }
}
