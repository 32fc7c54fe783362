package com.zalvono.projectkailash.datasource.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for GeneralTagTable. As in UploadFavTableCursor, only the key goes through the collect call;
 * the store takes the property values, converters applied, from the entity itself.
 *
 * @see Cursor
 */
public final class GeneralTagTableCursor extends Cursor<GeneralTagTable> {
  private static final GeneralTagTable_.GeneralTagTableIdGetter ID_GETTER = GeneralTagTable_.__ID_GETTER;

  public GeneralTagTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, GeneralTagTable_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(GeneralTagTable entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public long put(GeneralTagTable entity) {
    // A zero key makes the store assign the next id; any other key replaces the row with that id.
    long __assignedId = collect004000(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, 0, 0, 0, 0, 0, 0, 0, 0);
    entity.setId(__assignedId);
    return __assignedId;
  }

  @SuppressWarnings("unused")
  static final class Factory implements CursorFactory<GeneralTagTable> {
    @Override
    public Cursor<GeneralTagTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new GeneralTagTableCursor(tx, cursor, boxStore);
    }
  }
}
